/*
 * Turns server JSON arrays and objects into the teacher app's model objects and Android Bundles:
 * question lists, answers and returned answers, system messages, course categories, money records,
 * recruitment records and search results. Each static method builds a new result, walks the input
 * with org.json getters, copies named fields into a model constructor or setters, and returns the
 * result; no state is kept between calls, so they can be called in any order. Required fields are
 * read with getString, which throws when a key is absent. Optional fields use optString, or a
 * has() check with a default. Every method catches any exception and returns whatever it had built
 * up to that point.
 */
package com.mirevel.mingshikuaidateacher.net;

import android.os.Bundle;
import android.util.Log;

import com.mirevel.mingshikuaidateacher.model.AddTimeBean;
import com.mirevel.mingshikuaidateacher.model.AnswerQuestionContent;
import com.mirevel.mingshikuaidateacher.model.CloseQuestionBean;
import com.mirevel.mingshikuaidateacher.model.CourseCategory;
import com.mirevel.mingshikuaidateacher.model.ImageAndTextBean;
import com.mirevel.mingshikuaidateacher.model.QestionBean;
import com.mirevel.mingshikuaidateacher.model.QuestionContentCJP;
import com.mirevel.mingshikuaidateacher.model.QuestionContentStandardData;
import com.mirevel.mingshikuaidateacher.model.SearchQuestionBean;
import com.mirevel.mingshikuaidateacher.model.SystemMessage;
import com.mirevel.mingshikuaidateacher.model.backanswerBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holder of static parsers only; nothing here reads or writes instance state.
 */
public class Response {
	/**
	 * 提问广场list
	 * @param data
	 * @return
	 */
	public static ArrayList<QestionBean> getQuestionSquareList(JSONArray data)
	{
		// The list is created before the try so the catch can still return it; if element 3 of 5
		// lacks "words", the caller gets elements 0 to 2 and no error.
		ArrayList<QestionBean> list= new ArrayList<QestionBean>();
		try {
			// A null array throws NullPointerException here, which the catch turns into an empty
			// list.
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				String status = child.getString("status");
				String u_nickname = child.getString("u_nickname");
				String grade_class = child.getString("grade_class");
				String user_id = child.getString("user_id");
				String words = child.getString("words");
				String pic = child.getString("pic");
				String create_time = child.getString("create_time");
				String questionId = child.getString("questionId");
				// optString yields an empty string for a missing key, so a question without a
				// teacher gets "" as its answer user id instead of ending the whole parse.
				String teacherId = child.optString("teacherId"); // 还没有老师接的问题没有这一项
				String user_pic = child.getString("user_pic");
				String money = child.getString("money");
				// Built through setters rather than a constructor; the server key "pic" goes into
				// the student question picture and "money" into the apply-money string.
				QestionBean qBean = new QestionBean();
				qBean.setStatus(status);
				qBean.setU_nickname(u_nickname);
				qBean.setGrade_class(grade_class);
				qBean.setUser_id(user_id);
				qBean.setWords(words);
				qBean.setStudent_q_pic(pic);
				qBean.setCreate_time(create_time);
				qBean.setId(questionId);
				qBean.setAnswer_user_id(teacherId);
				qBean.setStudent_user_pic(user_pic);
				qBean.setApplymenoyString(money);
				list.add(qBean);
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	/**
	  * 问题list
	  * @param data
	  * @return
	  */
	public static ArrayList<QestionBean> getQuestionList(JSONArray data)
	{
		ArrayList<QestionBean> list= new ArrayList<QestionBean>();
		try {
			int len = data.length();
			// Logs the array size at verbose level under the tag "len".
			Log.v("len", ""+len);
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				String id = child.getString("id");
				String grade_class = child.getString("grade_class");
				String user_id = child.getString("user_id");
				String words = child.getString("words");
				String create_time = child.getString("create_time");
				String status = child.getString("status");
				// locled_userid and student_q_pic may be absent; optString turns that into ""
				// instead of throwing.
				String locled_userid = child.optString("locled_userid");
				String student_id = child.getString("student_id");
				String student_q_pic = child.optString("student_q_pic");
				String student_user_pic = child.getString("student_user_pic");
				String student_u_nickname = child.getString("student_u_nickname");
				// Audio comes from student_q_audio when present, otherwise from student_audio;
				// with neither key the value stays null, unlike the empty-string defaults below.
				String student_audio = null;
				if(child.has("student_q_audio")){
					
					student_audio = child.getString("student_q_audio");
				}else if(child.has("student_audio")){
					student_audio = child.getString("student_audio");
					
				}
				// locked_time and grade_class_1 default to "" when the server omits them.
				String locked_time = "";
				if(child.has("locked_time")){
					locked_time = child.getString("locked_time");
					}
				String grade_class_1 = "";
				if(child.has("grade_class_1")){
					grade_class_1 = child.getString("grade_class_1");
					}
				
				// Argument order must match the 17-parameter QestionBean constructor; the literal
				// "" values fill slots that this response does not carry.
				list.add(new QestionBean(id, "", grade_class, user_id, words, create_time, status, locled_userid, student_id, student_q_pic, student_user_pic, student_u_nickname, "", "", student_audio, locked_time,grade_class_1));
			}
			return list;
		} catch (Exception e) {
			return list;
		}	
	}
	/**
	  * 待定list
	  * @param data
	  * @return
	  */
	public static ArrayList<QestionBean> getAnsweredQuestionList(JSONArray data)
	{
		ArrayList<QestionBean> list= new ArrayList<QestionBean>();
		try {
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				// Every field here is required through getString, so one missing key in any
				// element ends parsing and keeps only the earlier elements.
				String id = child.getString("id");
				String grade_class = child.getString("grade_class");
				String user_id = child.getString("user_id");
				String words = child.getString("words");
				String create_time = child.getString("create_time");
				String student_id = child.getString("student_id");
				String student_q_pic = child.getString("student_q_pic");
				String student_user_pic = child.getString("student_user_pic");
				String student_u_nickname = child.getString("student_u_nickname");
				String student_u_email = child.getString("student_u_email");
				String student_u_phone = child.getString("student_u_phone");
				String answer_user_id = child.getString("answer_user_id");
				String usetime = child.getString("usetime");
				String tops = child.getString("tops");
				String steps = child.getString("steps");
				String isdoubt = child.getString("isdoubt");
				// Uses the 19-parameter QestionBean constructor; the status and locked-user slots
				// get "" because this response has no such fields.
				list.add(new QestionBean(id, "", grade_class, user_id, words, create_time, "","",student_id, student_q_pic, student_user_pic, student_u_nickname, student_u_email, student_u_phone, answer_user_id, usetime, tops, steps, isdoubt));
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	/**
	  * 加时待定list
	  * @param data
	  * @return
	  */
	public static ArrayList<AddTimeBean> getAddTimeQuestionList(JSONArray data)
	{
		ArrayList<AddTimeBean> list= new ArrayList<AddTimeBean>();
		try {
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				String id = child.getString("id");
				String user_id = child.getString("user_id");
				String words = child.getString("words");
				// The creation time is taken from subsidy_create_time, not create_time.
				String create_time = child.getString("subsidy_create_time");
				String audio;
				// Audio and the question picture are optional and default to "" when absent.
				if(!child.has("audio")){
					 audio = "";
				}else{
					 audio = child.getString("audio");// 问题语音
				}
				
				String subsidy_money = child.getString("subsidy_money");
				String subsidy_status = child.getString("subsidy_status");
				String student_id = child.getString("student_id");
				String student_q_pic;
				if(child.has("student_q_pic")){
					 student_q_pic= child.getString("student_q_pic");
				}else{
					student_q_pic="";
				}
				
				String student_user_pic = child.getString("student_user_pic");
				String student_u_nickname = child.getString("student_u_nickname"); 
				String student_sex = child.getString("student_sex");
				// AddTimeBean takes sex before nickname, so the argument order here must stay as
				// written.
				list.add(new AddTimeBean(id, user_id, words, audio, subsidy_money, subsidy_status, create_time, student_id, student_q_pic, student_user_pic,student_sex, student_u_nickname));
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	/**
	  * 已回答list
	  * @param data
	  * @return
	  */
	public static ArrayList<backanswerBean> getBackAnswerQuestionList(JSONArray data)
	{
		ArrayList<backanswerBean> list= new ArrayList<backanswerBean>();
		try {
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				String question_id = child.getString("question_id");
				String user_id = child.getString("user_id");
				String teacher_id = child.getString("teacher_id");
				String words = child.getString("words");
				// The creation time comes from order_create_time for this list.
				String create_time = child.getString("order_create_time");
				String grade_class = child.getString("grade_class");
				String audio;
				// Question audio and picture are optional and default to "" when the key is
				// missing.
				if(!child.has("student_q_audio")){
					 audio = "";
				}else{
					 audio = child.getString("student_q_audio");// 问题语音
				}
				String student_id = child.getString("student_id");
				String student_q_pic;
				if(child.has("student_q_pic")){
					 student_q_pic= child.getString("student_q_pic");
				}else{
					student_q_pic="";
				}
				String student_user_pic = child.getString("student_user_pic");
				String student_u_nickname = child.getString("student_u_nickname");
				String student_sex = child.getString("student_sex");
				list.add(new backanswerBean(question_id, user_id, teacher_id, words, audio, create_time, grade_class, student_id, student_q_pic, student_user_pic, student_sex, student_u_nickname));
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	
	/**
	  * 已关闭问题list
	  * @param data
	  * @return
	  */
	public static ArrayList<CloseQuestionBean> getClosedQuestionList(JSONArray data)
	{
		ArrayList<CloseQuestionBean> list= new ArrayList<CloseQuestionBean>();
		try {
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				String user_id = child.getString("user_id");		
				String grade_class = child.getString("grade_class");
				String words = child.getString("words");
				String create_time = child.getString("create_time");
				// The question picture is read from the key "pic" and the avatar from
				// student_user_pic.
				String question_pic = child.getString("pic");
				String user_pic = child.getString("student_user_pic");
				String student_u_nickname = child.getString("student_u_nickname");
				String question_id = child.getString("question_id");
				// CloseQuestionBean takes question_id second, after user_id, and the avatar before
				// the question picture.
				list.add(new CloseQuestionBean(user_id, question_id, words, grade_class, create_time, user_pic, question_pic, student_u_nickname));
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	/**
	 * 问题回答list
	 * @param child
	 * @return
	 */
	public static ArrayList<AnswerQuestionContent> getQuestionContentList(JSONObject child)
	{
			// The result holds at most one entry, built from the single object passed in.
			ArrayList<AnswerQuestionContent> list= new ArrayList<AnswerQuestionContent>();
		try {
			// All getString reads happen before the add, so a missing key leaves the list empty;
			// the catch prints the stack trace and falls through to the final return.
			String answer_user_id = child.getString("answer_user_id");
			String apic = child.getString("apic");
			String awords = child.getString("awords");
			String create_time = child.getString("create_time");
			String grade_class = child.getString("grade_class");
			String id = child.getString("id");
			String isdoubt = child.getString("isdoubt");
			String tops = child.getString("tops");
			String steps = child.getString("steps");
			String student_id = child.getString("student_id");
			String student_q_pic = child.getString("student_q_pic");
			String student_u_email = child.getString("student_u_email");
			String student_u_nickname = child.getString("student_u_nickname");
			String student_u_phone = child.getString("student_u_phone");
			String student_user_pic = child.getString("student_user_pic");
			String teacher_id = child.getString("teacher_id");
			String teacher_u_email = child.getString("teacher_u_email");
			String teacher_u_nickname = child.getString("teacher_u_nickname");
			String teacher_u_phone = child.getString("teacher_u_phone");
			String teacher_user_pic = child.getString("teacher_user_pic");
			String teacher_usetime = child.getString("teacher_usetime");
			String user_id = child.getString("user_id");
			String usetime = child.getString("usetime");
			String words = child.getString("words");
			// Text-only answers have no teacher_audio, so optString gives "" there instead of
			// failing the whole parse.
			String teacher_audio = child.optString("teacher_audio"); // 只有文字的回答没有语音
			String student_audio = child.optString("student_audio");
			// 27 arguments in constructor order; the 25th position is passed null.
			list.add(new AnswerQuestionContent(answer_user_id,apic,awords,create_time,grade_class,id,isdoubt,tops,
					steps,student_id,student_q_pic,student_u_email,student_u_nickname,student_u_phone,student_user_pic, teacher_id,
					teacher_u_email,teacher_u_nickname,teacher_u_phone,teacher_user_pic,teacher_usetime,user_id,
					usetime,words,null,teacher_audio,student_audio));
			return list;
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return list;
	}
	/**
	 * 问题回答，打回list
	 * @param data
	 * @return
	 */
	public static ArrayList<QuestionContentCJP> getQuestionContentCJPList(JSONObject data)
	{
		ArrayList<QuestionContentCJP> list= new ArrayList<QuestionContentCJP>();
		try {
			// Without a "Cjp" key the loop is skipped and the final return hands back an empty
			// list.
			if(data.has("Cjp")){
				JSONArray data_cjp =data.getJSONArray("Cjp");
				int len = data_cjp.length();
				for(int i=0;i<len;i++)
				{
					JSONObject child = data_cjp.getJSONObject(i);
					// Each entry needs every one of these keys; the first missing one ends the
					// loop and the catch returns the entries parsed so far.
					String admin_id = child.getString("admin_id");
					String admin_u_email = child.getString("admin_u_email");
					String admin_u_nickname = child.getString("admin_u_nickname");
					String admin_u_phone = child.getString("admin_u_phone");
					String ansTeacherId = child.getString("ansTeacherId");
					String deal_user_id = child.getString("deal_user_id");
					String deal_words = child.getString("deal_words");
					String disposeTime = child.getString("disposeTime");
					String ques_id = child.getString("ques_id");
					String remark = child.getString("remark");
					String rpic = child.getString("rpic");
					String student_id = child.getString("student_id");
					String student_q_pic = child.getString("student_q_pic");
					String student_u_nickname = child.getString("student_u_nickname");
					String submitTime = child.getString("submitTime");
					
					String admin_user_pic = child.getString("admin_user_pic");
					String student_user_pic = child.getString("student_user_pic");
					// null is passed in the 14th, 16th and 18th of the 20 constructor positions.
					list.add(new QuestionContentCJP(admin_id, admin_u_email, admin_u_nickname, admin_u_phone, ansTeacherId, deal_user_id, deal_words, disposeTime, ques_id, remark, rpic, student_id, student_q_pic, null, student_u_nickname, null, submitTime, null, admin_user_pic, student_user_pic));
				}
				return list;
			}
		} catch (Exception e) {
			return list;
		}
		return list;
	}
	/**
	  * 系统消息list
	  * @param data
	  * @return
	  */
	public static ArrayList<SystemMessage> getSystemMessageList(JSONArray data)
	{
		ArrayList<SystemMessage> list= new ArrayList<SystemMessage>();
		try {
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				String id = child.getString("id");		
				String ntitle = child.getString("ntitle");
				String ncontent = child.getString("ncontent");
				String type = child.getString("type");
				String create_time = child.getString("create_time");
				String create_user_id = child.getString("create_user_id");
				// Arguments follow the SystemMessage order: id, title, content, type, time,
				// creator.
				list.add(new SystemMessage(id, ntitle, ncontent, type, create_time, create_user_id));
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	/**
	  * 问题类别
	  * @param data
	  * @return
	  */
	public static ArrayList<CourseCategory> getCourseCategoryList(JSONArray data)
	{
		ArrayList<CourseCategory> list= new ArrayList<CourseCategory>();
		try {
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				String id = child.getString("id");		
				String name = child.getString("name");
				String parentId = child.getString("parentId");
				// Every top-level category must carry a childs array, which may be empty; one
				// without it ends the parse and keeps only the earlier categories.
				JSONArray childs = child.getJSONArray("childs");
				ArrayList<CourseCategory> second_list= new ArrayList<CourseCategory>();
				for(int y=0;y<childs.length();y++)
				{
					JSONObject secondchild = childs.getJSONObject(y);
					String second_id = secondchild.getString("id");		
					String second_name = secondchild.getString("name");
					String second_parentId = secondchild.getString("parentId");
					// Second-level entries get null children, so the tree is exactly two levels
					// deep.
					second_list.add(new CourseCategory(second_id, second_name, second_parentId, null));
				}
				list.add(new CourseCategory(id, name, parentId, second_list));
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	/**
	 * 得到推荐问题信息（只取第一条）
	 * @param data
	 * @return
	 */
	public static Bundle getPushQuestionContent(JSONArray data)
	{
		// The Bundle stays empty when the array is empty or null.
		Bundle bundle = new Bundle();
		try {
			int len = data.length();
			if(len>0)
			{
				// Only element 0 is read; any later elements are ignored.
				JSONObject child = data.getJSONObject(0);
				String id = child.getString("id");		
				String words = child.getString("words");
				String student_q_pic = child.getString("student_q_pic");
				// optString gives "" for questions without audio.
				String student_q_audio = child.optString("student_q_audio"); // 没有语音的问题没有这一项
				String grade_class = child.getString("grade_class");
				String create_time = child.getString("create_time");
				String student_u_nickname = child.getString("student_u_nickname");
				String student_id = child.getString("user_id");
				// All puts follow the reads, so a missing required key throws before anything is
				// stored and the caller gets an empty Bundle rather than a partial one. Some keys
				// are renamed: student_q_pic becomes "pic", student_q_audio becomes "audio", and
				// user_id becomes "student_id".
				bundle.putString("id", id);
				bundle.putString("words", words);
				bundle.putString("pic", student_q_pic);
				bundle.putString("audio", student_q_audio);
				bundle.putString("grade_class", grade_class);
				bundle.putString("create_time", create_time);
				bundle.putString("student_u_nickname", student_u_nickname);
				bundle.putString("student_id", student_id);
				// The avatar is read with optString at put time, so a missing student_user_pic
				// stores "".
				bundle.putString("student_user_pic", child.optString("student_user_pic"));
			}
			return bundle;
		} catch (Exception e) {
			return bundle;
		}
	}
	/**
	 * 得到问题答案列表
	 * @param data
	 * @return
	 */
	public static ArrayList<QuestionContentStandardData> getQuestionContentStandardDataList(JSONObject data)
	{
		ArrayList<QuestionContentStandardData> list= new ArrayList<QuestionContentStandardData>();
		try {
			// "questioned" is required; without it the list comes back empty.
			JSONArray data_questioned = data.getJSONArray("questioned");
			for (int i = 0; i < data_questioned.length(); i++) {
				JSONObject child_questioned = data_questioned.getJSONObject(i);
				// Each field prefers the student-prefixed key and falls back to the
				// teacher-prefixed one; the fallback uses getString, so an entry with neither key
				// stops the parse.
				String nickname;
				if (child_questioned.has("student_u_nickname")) {
					nickname = child_questioned.getString("student_u_nickname");
				}else {
					nickname = child_questioned.getString("teacher_u_nickname");
				}
				String user_id;
				if(child_questioned.has("student_id")){
					user_id = child_questioned.getString("student_id");
				}else{
					user_id = child_questioned.getString("teacher_id");
				}
				String question_id;
				// The question id is read from questionid_id when present, otherwise from
				// question_id.
				if(child_questioned.has("questionid_id")){
					question_id = child_questioned.getString("questionid_id");
				}else{
					question_id = child_questioned.getString("question_id");
				}
				String headimage;
				if (child_questioned.has("student_user_pic")) {
					headimage = child_questioned.getString("student_user_pic");
				}else {
					headimage = child_questioned.getString("teacher_user_pic");
				}
				// Grade is optional and defaults to "".
				String grade = "";
				if (child_questioned.has("grade_class")) {
					grade = child_questioned.getString("grade_class");	
				}
				
				String time = child_questioned.getString("create_time");
				String questiondescribe = child_questioned.getString("words");
				String questionimage;
				if (child_questioned.has("student_q_pic")) {
					questionimage = child_questioned.getString("student_q_pic");
				}else {
					questionimage = child_questioned.getString("teacher_q_pic");
				}
				String audio;
				if (child_questioned.has("student_audio")) {
					audio = child_questioned.getString("student_audio");
				}else {
					audio = child_questioned.getString("teacher_audio");
				}
				
				// Sex falls back to the plain key "sex" in this array, while the askReplied branch
				// below falls back to teacher_sex.
				String sex;
				if(child_questioned.has("student_sex")){
					sex = child_questioned.getString("student_sex");
				}else{
					sex = child_questioned.getString("sex");
				}
				// answer_id and isdoubt default to "" when absent.
				String answer_id = "";
				if (child_questioned.has("answer_id")) {
					answer_id = child_questioned.getString("answer_id"); 
				}
				String isdoubt = "";
				if (child_questioned.has("isdoubt")) {
					isdoubt = child_questioned.getString("isdoubt"); 
				}
				// Uses the 13-argument constructor; the status position is always "" for these
				// entries.
				list.add(new QuestionContentStandardData(headimage, nickname, grade, time, "", questiondescribe, questionimage, audio, user_id, sex, question_id,answer_id,isdoubt));
			}
			// askReplied is read only after every questioned entry has been added; if it is
			// missing, the throw is caught and the list keeps just the questioned entries, for
			// example two questioned entries and no askReplied key give a list of 2.
			JSONArray data_askReplied = data.getJSONArray("askReplied");
			if (data_askReplied.length() > 0) {
				for (int i = 0; i < data_askReplied.length(); i++) {
					JSONObject child_askReplied = data_askReplied.getJSONObject(i);
					String nickname;
					if (child_askReplied.has("student_u_nickname")) {
						nickname = child_askReplied.getString("student_u_nickname");
					}else {
						nickname = child_askReplied.getString("teacher_u_nickname");
					}
					String user_id;
					if (child_askReplied.has("student_id")) {
						user_id = child_askReplied.getString("student_id");
					}else {
						user_id = child_askReplied.getString("teacher_id");
					}
					String question_id;
					if (child_askReplied.has("question_id")) {
						question_id = child_askReplied.getString("question_id");
					}else{
						question_id = child_askReplied.getString("question_id");
					}
					String headimage;
					if (child_askReplied.has("student_user_pic")) {
						headimage = child_askReplied.getString("student_user_pic");
					}else {
						headimage = child_askReplied.getString("teacher_user_pic");
					}
					String grade = "";
					if (child_askReplied.has("grade_class")) {
						grade = child_askReplied.getString("grade_class");	
					}
					String time = child_askReplied.getString("create_time");
					String questiondescribe = child_askReplied.getString("words");
					// Picture and audio come from the keys "pic" and "audio" through optString,
					// giving "" when absent.
					String questionimage = child_askReplied.optString("pic");
					String audio = child_askReplied.optString("audio");
					String sex;
					if (child_askReplied.has("student_sex")) {
						sex = child_askReplied.getString("student_sex");
					}else {
						sex = child_askReplied.getString("teacher_sex");
					}
					String status;
					// Status defaults to "0" when the reply has no status key.
					if (child_askReplied.has("status")) {
						status = child_askReplied.getString("status");
					}else {
						status = "0";
					}
					
					// The reply id defaults to "" when absent.
					String id;
					if(child_askReplied.has("id")){
						id = child_askReplied.getString("id");
					}else{
						id = "";
					}
					// Uses the 12-argument constructor, with the reply id last.
					list.add(new QuestionContentStandardData(headimage, nickname, grade, time, status, questiondescribe, questionimage, audio, user_id, sex, question_id,id));
				}
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	/**
	 * 得到问题答案，打回列表
	 * @param data
	 * @return
	 */
	public static ArrayList<QuestionContentStandardData> getQuestionContentStandardDataCJPList(JSONObject data)
	{
		ArrayList<QuestionContentStandardData> list= new ArrayList<QuestionContentStandardData>();
		try {
			
			// "Cjp" is required; without it the list is empty.
			JSONArray data_Cjp = data.getJSONArray("Cjp");
			for (int i = 0; i < data_Cjp.length(); i++) {
				JSONObject child_Cjp = data_Cjp.getJSONObject(i);
				String nickname ;
				// Entries without a student nickname are shown under the fixed "管理员" label.
				if (child_Cjp.has("student_u_nickname")) {
					nickname = child_Cjp.getString("student_u_nickname");
				}else {
					nickname = "管理员";	
				}
				String question_id ;
				if (child_Cjp.has("ques_id")) {
					question_id = child_Cjp.getString("ques_id");
				}else {
					question_id = child_Cjp.getString("ques_id");	
				}
				// The avatar defaults to "" when student_user_pic is absent.
				String headimage = "";
				if (child_Cjp.has("student_user_pic")) {
					headimage = child_Cjp.getString("student_user_pic");
				}
				// create_time is required for every entry.
				String time = child_Cjp.getString("create_time");
				String questiondescribe ;
				// The text comes from remark when present, otherwise from deal_words, which is
				// then required.
				if(child_Cjp.has("remark")){
					questiondescribe = child_Cjp.getString("remark");
				}else{
					questiondescribe = child_Cjp.getString("deal_words");
				}
				// The picture comes from rpic and defaults to "".
				String questionimage = "";
				if(child_Cjp.has("rpic")){
					questionimage = child_Cjp.getString("rpic");
				}
				// Grade, status, audio, user id, sex and the last position are all "" for these
				// entries.
				list.add(new QuestionContentStandardData(headimage, nickname, "", time, "", questiondescribe, questionimage, "","","",question_id,""));
			}
			return list;
		
		} catch (Exception e) {
			return list;
		}
	}
	/**
	 * 流水记录list
	 * @param data
	 * @return
	 */
	public static ArrayList<SystemMessage> getMoneyRecordList(JSONArray data)
	{
		ArrayList<SystemMessage> list= new ArrayList<SystemMessage>();
		try {
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				// Money records reuse SystemMessage: the amount goes into the content slot
				// alongside type and time, and the id, title and creator slots are "".
				String type = child.getString("type");		
				String content = child.getString("money");
				String create_time = child.getString("create_time");
				list.add(new SystemMessage("", "", content, type, create_time, ""));
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	/**
	 * 学长招募list
	 * @param data
	 * @return
	 */
	public static ArrayList<ImageAndTextBean> getRewardRecord(JSONArray data)
	{
		ArrayList<ImageAndTextBean> list= new ArrayList<ImageAndTextBean>();
		try {
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				// All nine keys are required; a missing one ends the loop and keeps only the
				// earlier records.
				JSONObject child = data.getJSONObject(i);
				String name = child.getString("name");		
				String imageurl = child.getString("pic");
				String follow_time = child.getString("follow_time");
				String phone = child.getString("phone");
				String create_time = child.getString("create_time");
				String money = child.getString("money");
				String phone_type = child.getString("phone_type");
				String school  = child.getString("school");
				String classstr  = child.getString("classes");
				// The key "pic" becomes the image URL and "classes" the class string.
				ImageAndTextBean iab = new ImageAndTextBean();
				iab.setName(name);
				iab.setImageurl(imageurl);
				iab.setFollowtime(follow_time);
				iab.setCreatetime(create_time);
				iab.setPhone(phone);
				iab.setPhone_type(phone_type);
				iab.setMoneyString(money);
				iab.setSchool(school);
				iab.setclassstr(classstr);
				list.add(iab);
			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
	
	/**
	 * 搜索问题广场 数据
	 * @param data
	 * @return
	 */
	public static ArrayList<SearchQuestionBean> getSearchQuestions(JSONArray data)
	{
		ArrayList<SearchQuestionBean> list= new ArrayList<SearchQuestionBean>();
		try {
			int len = data.length();
			for(int i=0;i<len;i++)
			{
				JSONObject child = data.getJSONObject(i);
				// All four keys are required for each result.
				String question_img = child.getString("question_img");		
				String question_words = child.getString("question_words");
				String answer_words = child.getString("answer_words");
				String answer_img = child.getString("answer_img");
				// Constructor order is question image, question words, answer words, answer image.
				list.add(new SearchQuestionBean(question_img,question_words,answer_words,answer_img));

			}
			return list;
		} catch (Exception e) {
			return list;
		}
	}
}
