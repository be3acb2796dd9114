/*
 * Holds a question prepared for display: the asker's head image, nickname, grade and sex, the
 * question's time, Status, description, image and audio, and ids for the user, the question, and
 * an answer or an askeid. Three constructors fill different subsets of these fields. Anything the
 * chosen constructor does not take stays null until a setter or direct write fills it. The fields
 * are public Strings, and no accessor checks values.
 */
package com.mirevel.mingshikuaidateacher.model;

public class QuestionContentStandardData {
	public  String headImage;								   //用户头像
	public  String nickname;                                  //昵称
	public  String grade;									   //年级
	public  String time;									   //问题的发出时间
	public  String Status;                                     //问题的发出的状态
	public  String questiondescribe;						   //问题的描述内容
	public  String questionimage;						       //问题的图片描述
    public  String audio;
    public  String user_id;
    public  String sex;
    public  String question_id;
    /**
     * askeid is set only by the 12-argument constructor, and answer_id and isdoubt only by the
     * 13-argument one. After construction, an instance holds one side or the other, and setters
     * can later fill the rest.
     */
    public  String askeid;
	public  String answer_id;                                  // 答案id
    public  String isdoubt;
	public String getAskeid() {
		return askeid;
	}
	public void setAskeid(String askeid) {
		this.askeid = askeid;
	}
	/**
	 * Takes thirteen arguments: the eight display fields, then user_id, sex, question_id,
	 * answer_id and isdoubt, and leaves askeid null. Java tells it apart from the twelve-argument
	 * form only by count. For example, a call with twelve values meant for this form binds the
	 * twelfth to askeid, and answer_id and isdoubt stay null.
	 */
	public QuestionContentStandardData(String headImage, String nickname, String grade, String time, String status, String questiondescribe, String questionimage, String audio, String user_id, String sex, String question_id, String answer_id, String isdoubt) {
		this.headImage = headImage;
		this.nickname = nickname;
		this.grade = grade;
		this.time = time;
		// The field Status is capitalised and the parameter status is not, so this bare assignment
		// writes the field.
		Status = status;
		this.questiondescribe = questiondescribe;
		this.questionimage = questionimage;
		this.audio = audio;
		this.user_id = user_id;
		this.sex = sex;
		this.question_id = question_id;
		this.answer_id = answer_id;
		this.isdoubt = isdoubt;
	}

	public String getAnswer_id() {
		return answer_id;
	}
	public void setAnswer_id(String answer_id) {
		this.answer_id = answer_id;
	}
	public String getIsdoubt() {
		return isdoubt;
	}
	public void setIsdoubt(String isdoubt) {
		this.isdoubt = isdoubt;
	}
	/**
	 * Takes twelve arguments: the eight display fields, then user_id, sex, question_id and askeid.
	 * answer_id and isdoubt stay null.
	 */
	public QuestionContentStandardData(String headImage, String nickname, String grade, String time, String status, String questiondescribe, String questionimage, String audio, String user_id, String sex, String question_id, String askeid) {
		this.headImage = headImage;
		this.nickname = nickname;
		this.grade = grade;
		this.time = time;
		Status = status;
		this.questiondescribe = questiondescribe;
		this.questionimage = questionimage;
		this.audio = audio;
		this.user_id = user_id;
		this.sex = sex;
		this.question_id = question_id;
		this.askeid = askeid;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public String getHeadImage() {
		return headImage;
	}
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getQuestiondescribe() {
		return questiondescribe;
	}
	public void setQuestiondescribe(String questiondescribe) {
		this.questiondescribe = questiondescribe;
	}
	public String getQuestionimage() {
		return questionimage;
	}
	public void setQuestionimage(String questionimage) {
		this.questionimage = questionimage;
	}
	   public String getAudio() {
			return audio;
		}
		public void setAudio(String audio) {
			this.audio = audio;
		}
	
	/**
	 * Takes the eight display fields only, so user_id, sex, question_id, askeid, answer_id and
	 * isdoubt all stay null until set.
	 */
	public QuestionContentStandardData(String headImage, String nickname, String grade, String time, String status, String questiondescribe, String questionimage, String audio) {
		super();
		this.headImage = headImage;
		this.nickname = nickname;
		this.grade = grade;
		this.time = time;
		Status = status;
		this.questiondescribe = questiondescribe;
		this.questionimage = questionimage;
		this.audio = audio;
	}
	

}
