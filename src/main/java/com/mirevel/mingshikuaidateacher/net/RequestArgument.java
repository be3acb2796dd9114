/*
 * Builds the name/value parameter lists for the app's HTTP requests. Each public static method
 * takes the caller's values, wraps each one in a BasicNameValuePair under a fixed key, and returns
 * them in a new ArrayList. Calls share no state, and each call allocates its own list, so a caller
 * may add to or reorder the result without affecting any other request. Values are placed into the
 * pairs exactly as given (no trimming, checking or encoding), except for the answer text in
 * getAnswerQuestionsParam. The same identifier is sent under different keys (user_id, teacher_id,
 * teacherId, userid, id) depending on the request, so check each key against the request it is
 * meant for.
 */
package com.mirevel.mingshikuaidateacher.net;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The builders are static, so callers use them directly without creating an instance.
 */
public class RequestArgument {
	 List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	/**
	 *
	 * @param StrContent
	 *         字符质
	 * @return
	 *         转换后的字节
	 */
	private static byte[] convertStringToByte(String StrContent)
    {
        byte[] b = null;
        try
        {
            b = StrContent.getBytes("UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }

	/**
	 *
	 * @param streamContent
	 *         将字节流进行URL编码
	 * @return
	 *         URL编码后数据
	 */
	private static String encodeURLParam(String streamContent)
	{
		String decoderMessage="";
		try
		{
			decoderMessage=URLEncoder.encode(streamContent, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return decoderMessage;
	}

	public static  List<NameValuePair> forApplyMoney(String questionid,String user_id,String money)
	{
		// The list order differs from both the creation order and the argument order. The list
		// holds question_id, then id (filled from user_id), then subsidy_money. Here the user's
		// value goes under the plain key id rather than user_id.
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		BasicNameValuePair id = new BasicNameValuePair("id", user_id);
		BasicNameValuePair question_id = new BasicNameValuePair("question_id", questionid);
		BasicNameValuePair subsidy_money = new BasicNameValuePair("subsidy_money", money);
		pairList.add(question_id);
		pairList.add(id);
		pairList.add(subsidy_money);
		return pairList;
	}
	
	public static List<NameValuePair> getSecondUploadUserpic(String user_id,String Pic)
	{
		// The picture arrives as a plain string and is stored as is. Any conversion of image data
		// into text must happen before this call.
		BasicNameValuePair id = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair image = new BasicNameValuePair("pic", Pic);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(id);
		pairList.add(image);
		return pairList;
	}
	
	public static List<NameValuePair> getSecondUploadCJPpic(String ques_id,String answered,String created,String remark,String rpic)
	{
		// The five keys match the parameter names one to one and are added in argument order. The
		// question therefore travels under ques_id here, not question_id.
		BasicNameValuePair question = new BasicNameValuePair("ques_id", ques_id);
		BasicNameValuePair answer = new BasicNameValuePair("answered", answered);
		BasicNameValuePair create = new BasicNameValuePair("created", created);
		BasicNameValuePair remarking = new BasicNameValuePair("remark", remark);
		BasicNameValuePair Rpics = new BasicNameValuePair("rpic", rpic);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(question);
		pairList.add(answer);
		pairList.add(create);
		pairList.add(remarking);
		pairList.add(Rpics);
		return pairList;
	}
	
	public static List<NameValuePair> getQestionContentParams(String questioned_id,String user_id)
	{
		// Builds the same two pairs, questioned_id then user_id, as getQestionSquareInfoParams and
		// getQustionrContentParams. These are three separate copies, so editing one does not
		// change the others.
		BasicNameValuePair id = new BasicNameValuePair("questioned_id", questioned_id);
		BasicNameValuePair user = new BasicNameValuePair("user_id", user_id);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(id);
		pairList.add(user);
		return pairList;
	}
	public static List<NameValuePair> getCaiZanParams(String questioned_id,String answer,String teacher_id,String user_id,String type)
	{
		// The question id is sent under ques_id and the answer under answer_id. Both of these keys
		// differ from the parameter names, while teacher_id, user_id and type match theirs.
		BasicNameValuePair id = new BasicNameValuePair("ques_id", questioned_id);
		BasicNameValuePair answeridval = new BasicNameValuePair("answer_id", answer);
		BasicNameValuePair teacher = new BasicNameValuePair("teacher_id", teacher_id);
		BasicNameValuePair user = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair typeString = new BasicNameValuePair("type", type);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(id);
		pairList.add(answeridval);
		pairList.add(teacher);
		pairList.add(user);
		pairList.add(typeString);
		return pairList;
	}
	public static List<NameValuePair> getQestionSquareInfoParams(String questioned_id,String user_id)
	{
		BasicNameValuePair id = new BasicNameValuePair("questioned_id", questioned_id);
		BasicNameValuePair user = new BasicNameValuePair("user_id", user_id);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(id);
		pairList.add(user);
		return pairList;
	}
	public static List<NameValuePair> getQuestionSquareListParams(String status,String page_num)
	{
		// Both values stay strings, so a page number such as "1" must be formatted by the caller.
		// Compare getMoneyRecord, which takes an int.
		BasicNameValuePair statusString = new BasicNameValuePair("status", status);
		BasicNameValuePair page = new BasicNameValuePair("page_num", page_num);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(statusString);
		pairList.add(page);
		return pairList;
	}
	/**
	 * 获取默认参数
	 * @return
	 */
	public static List<NameValuePair> getDefaultParams()
	{
		// Takes no arguments and always yields the single fixed pair image_type=getCourseTJ. Every
		// call therefore builds a list with identical content.
		BasicNameValuePair imageType = new BasicNameValuePair("image_type", "getCourseTJ");
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(imageType);
		return pairList;
	}
	
	/**
	 * 课程列表
	 * @return
	 */
	public static List<NameValuePair> getCourseParams()
	{
		// Like getDefaultParams, this is one constant pair, here category=getCategoryGroup, with
		// nothing supplied by the caller.
		BasicNameValuePair category = new BasicNameValuePair("category", "getCategoryGroup");
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(category);
		return pairList;
	}
	
	/**
	 * 老师登录
	 * @param phone
	 * @param pwd
	 * @return
	 */
	public static List<NameValuePair> getTeacherLoginParams(String phone,String pwd)
	{
		// The password goes under u_pass. The two fixed values equipment="2" and type="2" are
		// added after the caller's phone and password, in that order.
		BasicNameValuePair phoneNum = new BasicNameValuePair("phone", phone);
		BasicNameValuePair password = new BasicNameValuePair("u_pass", pwd);
		BasicNameValuePair equipment = new BasicNameValuePair("equipment", "2");
		BasicNameValuePair tag = new BasicNameValuePair("type","2");
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(phoneNum);
		pairList.add(password);
		pairList.add(equipment);
		pairList.add(tag);
		return pairList;
	}
	/**
	 * 获取验证码
	 * @param phone
	 * @return
	 */
	public static List<NameValuePair> getCodeParams( String phone  )
	{
		BasicNameValuePair phoneNum = new BasicNameValuePair("phone", phone);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(phoneNum);
		return pairList;
	}
	
	
	/**
	 * 提交老师注册信息
	 * @param phone
	 * @param code
	 * @param passwrod
	 * @return
	 */
	public static List<NameValuePair> getTeacherRegisterParams( String phone  ,String code ,  String passwrod)
	{
		// Uses the same constants as login but adds them in the reverse order: type before
		// equipment. The verification code sits between u_pass and type, even though it is the
		// second argument.
		BasicNameValuePair phoneNum = new BasicNameValuePair("phone", phone);
		BasicNameValuePair password = new BasicNameValuePair("u_pass", passwrod);
		BasicNameValuePair codeNo = new BasicNameValuePair("code", code);
		BasicNameValuePair userType = new BasicNameValuePair("type", "2");
		BasicNameValuePair deviceType = new BasicNameValuePair("equipment", "2");
		
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(phoneNum);
		pairList.add(password);
		pairList.add(codeNo);
		pairList.add(userType);
		pairList.add(deviceType);
		
		return pairList;
	}
	/**
	 * 教师未解答获取的列表
	 * @param userid
	 * @return
	 */
	public static List<NameValuePair> getTeacherNotAnswerParams(String userid)
	{
		// Sends only user_id with no page number. The answered list built by
		// getTeacherYesAnswerParams adds page_num.
		BasicNameValuePair id = new BasicNameValuePair("user_id", userid);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(id);
		return pairList;
	}
	/**
	 * 教师已解答的数据
	 * @param userid
	 * @param page_num
	 * @return
	 */
	public static List<NameValuePair> getTeacherYesAnswerParams(String userid,String page_num)
	{
		// The page number is passed through as a string. An empty or non-numeric value is not
		// rejected here.
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		BasicNameValuePair id = new BasicNameValuePair("user_id", userid);
		BasicNameValuePair page = new BasicNameValuePair("page_num", page_num);
		pairList.add(id);
		pairList.add(page);
		return pairList;
	}
	
	/**
	 * 教师加时表的请求参数
	 * @param userid
	 * @param page_num
	 * @return
	 */
	public static List<NameValuePair> getAddTimeListParams(String userid,String page_num)
	{
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		// The userid argument is sent under teacher_id, not user_id, unlike the answered-list
		// builder just above.
		BasicNameValuePair id = new BasicNameValuePair("teacher_id", userid);
		BasicNameValuePair page = new BasicNameValuePair("page_num", page_num);
		pairList.add(id);
		pairList.add(page);
		return pairList;
	}
	
	/**
	 * 老师进入问题列表
	 * @return
	 */
	public  static List<NameValuePair> getQustionrContentParams(String questionid,String user_id)
	{
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		BasicNameValuePair id = new BasicNameValuePair("questioned_id", questionid);
		BasicNameValuePair user = new BasicNameValuePair("user_id", user_id);
		pairList.add(id);
		pairList.add(user);
		return pairList;
	}
	
	/**
	 * 根据-页数-类型 读取消息表
	 * @param type
	 * @param page_num
	 * @return
	 */
	public static  List<NameValuePair> getSystemMessageParams(String type,String page_num)
	{
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		// Pairs go in the order type, page_num, matching the argument order.
		BasicNameValuePair typeString = new BasicNameValuePair("type", type);
		BasicNameValuePair page = new BasicNameValuePair("page_num", page_num);
		pairList.add(typeString);
		pairList.add(page);
		return pairList;
	}
	
	public static  List<NameValuePair> getCuoZanCaiSumParams(String teacher)
	{
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		// The key is camel-case teacherId. Every other builder in this class spells it teacher_id,
		// so the two spellings are not interchangeable.
		BasicNameValuePair id = new BasicNameValuePair("teacherId", teacher);
		pairList.add(id);
		return pairList;
	}
	/**
	 * 举报表人风格请求数据
	 * @return
	 */
	public static List<NameValuePair> getJuBaoParams(String question_id,String user_id, String delete_user_id)
	{
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		// All three ids pass through unchanged, in argument order: question_id, user_id,
		// delete_user_id.
		BasicNameValuePair  question = new BasicNameValuePair("question_id", question_id);
		BasicNameValuePair  user = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair  delete = new BasicNameValuePair("delete_user_id", delete_user_id);
		pairList.add(question);
		pairList.add(user);
		pairList.add(delete);
		return pairList;
	}
	
	
	
	
	/**
	 * 应约  拒绝
	 * @return
	 */
	public static List<NameValuePair> getAddOrDeleteOnlineTeacherParams(String user_id)
	{
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		// The key is userid with no underscore, which differs from user_id used elsewhere.
		BasicNameValuePair  userid = new BasicNameValuePair("userid", user_id);
		pairList.add(userid);
		return pairList;
	}
	
	public static List<NameValuePair> getupdate()
	{
		// Takes no arguments and always sends the fixed pair type="2".
		BasicNameValuePair  typeString = new BasicNameValuePair("type", "2");
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(typeString);
		return pairList;
	}
	/**
	 * 忘记密码
	 * @return
	 */
	public static List<NameValuePair> getForgetPasswordParams(String phone,String code,	String passwrod)
	{
		// The argument order is phone, code, password, but the list order is phone, u_pass, code.
		// Unlike registration, no type or equipment constants are added.
		BasicNameValuePair phoneNum = new BasicNameValuePair("phone", phone);
		BasicNameValuePair password = new BasicNameValuePair("u_pass", passwrod);
		BasicNameValuePair codeNo = new BasicNameValuePair("code", code);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(phoneNum);
		pairList.add(password);
		pairList.add(codeNo);
		return pairList;
	}
	
	/**
	 * 修改教师昵称
	 * @return
	 */
	public static List<NameValuePair> getUpdateTeacherInforNameParams(String user_id,String nickname)
	{
		// The teacher's id goes under teacher_id and the new name under u_nickname.
		BasicNameValuePair id  = new BasicNameValuePair("teacher_id", user_id);
		BasicNameValuePair  u_nickname = new BasicNameValuePair("u_nickname", nickname);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(id);
		pairList.add(u_nickname);
		return pairList;
	}
	/**
	 * 修改教师密码
	 * @return
	 */
	public static List<NameValuePair> getUpdateTeacherInforPassParams(String user_id,String pass_old,String new_pass)
	{
		// The old password goes under u_pass_old and the new one under u_pass. u_pass is the same
		// key that login and registration use for the password being submitted.
		BasicNameValuePair id  = new BasicNameValuePair("teacher_id", user_id);
		BasicNameValuePair  oldpass = new BasicNameValuePair("u_pass_old", pass_old);
		BasicNameValuePair  newpass = new BasicNameValuePair("u_pass", new_pass);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(id);
		pairList.add(oldpass);
		pairList.add(newpass);
		return pairList;
	}
	
	/**
	 * 教师修改资料
	 * @return
	 */
	public static List<NameValuePair> getUpdateTeacherInforParams(String user_id,String live,String jobname_title,String jobagr,String signature)
	{
		// Sends five profile fields at once. teacher_live, teacher_title, teacher_school_age and
		// signature are the same keys that the single-field builders further down send one at a
		// time, always alongside teacher_id.
		BasicNameValuePair teacher_id = new BasicNameValuePair("teacher_id", user_id);
		BasicNameValuePair  teacher_live = new BasicNameValuePair("teacher_live", live);
		BasicNameValuePair  teacher_title = new BasicNameValuePair("teacher_title", jobname_title);
		BasicNameValuePair  teacher_school_age = new BasicNameValuePair("teacher_school_age", jobagr);
		BasicNameValuePair  signatureString = new BasicNameValuePair("signature", signature);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(teacher_id);
		pairList.add(teacher_live);
		pairList.add(teacher_title);
		pairList.add(teacher_school_age);
		pairList.add(signatureString);
		return pairList;
	}
	
	/**
	 *  获得年级
	 * @return
	 */
	public static List<NameValuePair> getGradeCategory()
	{
		// Returns a new, empty, mutable list, so the request carries no parameters unless the
		// caller adds some.
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		return pairList;
	}
	/**
	 * 修改用户擅长科目
	 * @param id
	 * @param good_subject
	 * @return
	 */
	public static List<NameValuePair> getUptateGoodSubject(String id,String good_subject)
	{
		// The first argument is sent under the plain key id, as in forApplyMoney, and the subject
		// list goes under good_subject.
		BasicNameValuePair usersId = new BasicNameValuePair("id", id);
		BasicNameValuePair goodSubject = new BasicNameValuePair("good_subject", good_subject);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(usersId);
		pairList.add(goodSubject);
		return pairList;
	}
	
	/**
	 * 请求推送详细问题数据
	 * @param id 问题ID
	 * @return
	 */
	public static List<NameValuePair> getPushQuestionContent(String  id) {
		
		// A single pair holds the question id under question_id.
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		BasicNameValuePair quesiontId = new BasicNameValuePair("question_id", id);
		pairList.add(quesiontId);
		return pairList;
		
	}
	
	/**
	 * 老师还未解答时加时
	 * @param question
	 * @param user_id
	 * @param locked_time
	 * @return
	 */
	public static List<NameValuePair> getLockQuestion(String question,String user_id,String locked_time)
	{
		// The question goes under the key question, not question_id. The locked_time string is
		// passed as given, so any unit or format is up to the caller.
		BasicNameValuePair question_id = new BasicNameValuePair("question", question);
		BasicNameValuePair id = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair time = new BasicNameValuePair("locked_time", locked_time);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(question_id);
		pairList.add(id);
		pairList.add(time);
		return pairList;
	}
	
	
	public static List<NameValuePair> getLockNoQuestion(String user_id)
	{
		// Only the teacher's id is sent, under teacher_id.
		BasicNameValuePair teacher = new BasicNameValuePair("teacher_id", user_id);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(teacher);
		return pairList;
	}
	
	//我的钱包中的充值记录
	public static List<NameValuePair> getMoneyRecord(String teacher_id,int page)
	{
		BasicNameValuePair teacher_Id = new BasicNameValuePair("user_id", teacher_id);
		// The int page is turned into its decimal text with string concatenation. For example, 3
		// becomes "3" and 0 becomes "0". Despite the parameter name, the id is sent under user_id.
		BasicNameValuePair page_string = new BasicNameValuePair("page_num",page+"");
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(teacher_Id);
		pairList.add(page_string);
		return pairList;
	}
	
	/**
	 * 拒绝用户
	 * @param teacherId
	 * @param questionId
	 * @return
	 */
	public static List<NameValuePair> getBackOrderParams(String teacherId,String questionId,String gradeId)
	{
		// Pairs follow the argument order: teacher_id, question_id, grade_class.
		BasicNameValuePair teacher = new BasicNameValuePair("teacher_id", teacherId);
		BasicNameValuePair questionid = new BasicNameValuePair("question_id", questionId);
		BasicNameValuePair grade_class = new BasicNameValuePair("grade_class", gradeId);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(teacher);
		pairList.add(questionid);
		pairList.add(grade_class);
		
		return pairList;
	}
	
	public static List<NameValuePair> getflowingParams(String extraTimeNum,String questionId,String gradeClass)
	{
		// The list order is grade_class, question_id, extra_time_num, which is the reverse of the
		// argument order. The ArrayList keeps this insertion order.
		BasicNameValuePair grade_class = new BasicNameValuePair("grade_class", gradeClass);
		BasicNameValuePair questionid = new BasicNameValuePair("question_id", questionId);
		BasicNameValuePair extra_time = new BasicNameValuePair("extra_time_num", extraTimeNum);
		
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(grade_class);
		pairList.add(questionid);
		pairList.add(extra_time);
		
		return pairList;
	}
	
	/**
	 * 反馈信息
	 * @param titlestring
	 * @param userid
	 * @param messageString
	 * @param contect
	 * @param emailString
	 * @return
	 */
	public static List<NameValuePair> getFeedBackParams(String titlestring,String userid,String messageString,String contect,String emailString)
	{
		// Five pairs in argument order. The fourth argument, contect, is stored under a key unlike
		// its name, and email goes under email.
		BasicNameValuePair title = new BasicNameValuePair("title", titlestring);
		BasicNameValuePair user_id = new BasicNameValuePair("user_id", userid);
		BasicNameValuePair message = new BasicNameValuePair("message", messageString);
		BasicNameValuePair qqstring = new BasicNameValuePair("qq", contect);
		BasicNameValuePair email = new BasicNameValuePair("email", emailString);
		
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(title);
		pairList.add(user_id);
		pairList.add(message);
		pairList.add(qqstring);
		pairList.add(email);
		
		return pairList;
	}
	
	/**
	 * 提现
	 * @param userId
	 * @param money
	 * @return
	 */
	public static List<NameValuePair> getWithdrawscashParams(String userId,String money)
	{
		// The amount is kept as the caller's string. No numeric parsing or range check happens
		// here.
		BasicNameValuePair teacher_Id = new BasicNameValuePair("user_id", userId);
		BasicNameValuePair monstring = new BasicNameValuePair("money", money);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(teacher_Id);
		pairList.add(monstring);
		return pairList;
	}
	
/**
 * 修改性别
 * @param id
 * @param state
 * @return
 */
public static List<NameValuePair> getUpdateSexParams(String id,String state)
{
	// The state argument becomes the sex value. Its allowed codes are not set by this method.
	BasicNameValuePair teacherIdString = new BasicNameValuePair("teacher_id", id);
	BasicNameValuePair sex = new BasicNameValuePair("sex", state);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(teacherIdString);
	pairList.add(sex);
	return pairList;
}

/**
 * 修改个性签名
 * @param user_id
 * @param signature
 * @return
 */
public static List<NameValuePair> getUpdateSignatureParams(String user_id,String signature)
{
	// Sends the same teacher_id and signature keys as getUpdateTeacherInforParams, but only these
	// two.
	BasicNameValuePair teacherIdString = new BasicNameValuePair("teacher_id", user_id);
	BasicNameValuePair signatureString = new BasicNameValuePair("signature", signature);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(teacherIdString);
	pairList.add(signatureString);
	return pairList;
}

/**
 * 学力记录
 * @param userid
 * @param pageNum
 * @return
 */
public static List<NameValuePair> getLearnPowerRecord(String userid,String pageNum)
{
	// Same shape as getTeacherYesAnswerParams: user_id then page_num, both as strings.
	BasicNameValuePair CurrentUserId = new BasicNameValuePair("user_id", userid);
	BasicNameValuePair page_string = new BasicNameValuePair("page_num", pageNum);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(CurrentUserId);
	pairList.add(page_string);
	return pairList;
}


/**
 * 搜索问题记录
 * @param key
 * @return
 */
public static List<NameValuePair> getSearchQuestionsRecord(String key)
{
	// One pair carrying the search text under keywords, unchanged.
	BasicNameValuePair keywords = new BasicNameValuePair("keywords", key);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(keywords);
	return pairList;
}

public static List<NameValuePair> getAnswerQuestionsParam(String answer_user_id, String user_id, String question_id, String words, String pic,
		String audio)
{
	BasicNameValuePair answerIdString = new BasicNameValuePair("answer_user_id", answer_user_id);
	BasicNameValuePair userId = new BasicNameValuePair("user_id", user_id);
	BasicNameValuePair question = new BasicNameValuePair("question_id", question_id);
	// Every '=' in the answer text is replaced by 等于 ("equals"). For example, "1+1=2" becomes
	// "1+1等于2". Because words is dereferenced here, a null words throws NullPointerException
	// before the list exists. No other value in this class gets this replacement.
	BasicNameValuePair word = new BasicNameValuePair("words",words.replace("=", "等于"));
	BasicNameValuePair picString = new BasicNameValuePair("pic", pic);
	BasicNameValuePair audioString = new BasicNameValuePair("audio", audio);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(answerIdString);
	pairList.add(userId);
	pairList.add(question);
	pairList.add(word);
	pairList.add(picString);
	pairList.add(audioString);
	return pairList;
}



/**
 * 上传用户照片
 * @param useridString
 * @param pic
 * @return
 */
public static List<NameValuePair> UpUserPicsAgain(String useridString, String pic)
{
	// Builds the same two pairs, user_id then pic, as getSecondUploadUserpic, as a separate copy.
	BasicNameValuePair userId = new BasicNameValuePair("user_id", useridString);
	BasicNameValuePair picString = new BasicNameValuePair("pic", pic);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(userId);
	pairList.add(picString);
	return pairList;
}

public static List<NameValuePair> UpThreePicsAgin(String useridString, String lifePhoto)
{
	// The list holds life_photo before teacher_id, the reverse of the creation order.
	BasicNameValuePair userId = new BasicNameValuePair("teacher_id", useridString);
	BasicNameValuePair picString = new BasicNameValuePair("life_photo", lifePhoto);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(picString);
	pairList.add(userId);
	return pairList;
}

/**
 * 绑定支付宝
 * @param user_id
 * @param alipayAccount
 * @return
 */
public static List<NameValuePair> BoundMyAlipay(String user_id,String alipayAccount)
{
	// The account text is stored under alipay_account exactly as entered.
	BasicNameValuePair user_ids = new BasicNameValuePair("user_id", user_id);
	BasicNameValuePair alipayAccounts = new BasicNameValuePair("alipay_account", alipayAccount);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(user_ids);
	pairList.add(alipayAccounts);
	return pairList;
}

public static List<NameValuePair> getAskTeacherInfor(String teacherId)
{
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	// The teacher's id is sent under user_id, not teacher_id.
	pairList.add(new BasicNameValuePair("user_id", teacherId));
	return pairList;
}


public static List<NameValuePair> getUpInfojobAge(String user_id,String teacherSchoolAge)
{
	// A single-field update of teacher_school_age, keyed by teacher_id.
	BasicNameValuePair teacher_id = new BasicNameValuePair("teacher_id", user_id);
	BasicNameValuePair teacher_school_age = new BasicNameValuePair("teacher_school_age", teacherSchoolAge);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(teacher_id);
	pairList.add(teacher_school_age);
	return pairList;
}

public static List<NameValuePair>  getUpInfojobCall(String user_id,String teacherTitle)
{
	// A single-field update of teacher_title, keyed by teacher_id.
	BasicNameValuePair teacher_id = new BasicNameValuePair("teacher_id", user_id);
	BasicNameValuePair teacherTitle2 = new BasicNameValuePair("teacher_title", teacherTitle);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(teacher_id);
	pairList.add(teacherTitle2);
	return  pairList;
	
}

public static List<NameValuePair> getUpdateWorkExporesParams(String user_id,String teacherLive)
{
	// A single-field update of teacher_live, keyed by teacher_id.
	BasicNameValuePair teacher_id = new BasicNameValuePair("teacher_id", user_id);
	BasicNameValuePair teacher_live = new BasicNameValuePair("teacher_live", teacherLive);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(teacher_id);
	pairList.add(teacher_live);
	return  pairList;
}

public static List<NameValuePair> getUpZhunWenParams(String ask_id,String question_id,String words,String pic,String audio)
{
	// Unlike getAnswerQuestionsParam, words is passed through without the '=' replacement, and a
	// null value is stored rather than throwing.
	BasicNameValuePair askId = new BasicNameValuePair("ask_id", ask_id);
	BasicNameValuePair questionId = new BasicNameValuePair("question_id", question_id);
	BasicNameValuePair wordsString = new BasicNameValuePair("words", words);
	BasicNameValuePair picString = new BasicNameValuePair("pic", pic);
	BasicNameValuePair audioString = new BasicNameValuePair("audio", audio);
	List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	pairList.add(askId);
	pairList.add(questionId);
	pairList.add(wordsString);
	pairList.add(picString);
	pairList.add(audioString);
	
	
	return  pairList;
}


 private static String URL(String addTimeParam) {
	return null;
}

}
