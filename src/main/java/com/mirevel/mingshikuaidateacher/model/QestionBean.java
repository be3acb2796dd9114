/*
 * Holds one question record as plain text: the question's id, words, grade_class, create_time and
 * status, the asking student's id, picture, nickname and contact fields, and either lock details
 * or answer details, depending on which constructor built it. Every field is a public String, so
 * callers may read and write a field directly or through its getter and setter, and neither path
 * checks or converts the value. A field that the chosen constructor does not take stays null until
 * something assigns it.
 */
package com.mirevel.mingshikuaidateacher.model;

public class QestionBean {
	
	/**
	 * No constructor sets applymenoyString, so it is null until setApplymenoyString or a direct
	 * field write fills it.
	 */
	public String applymenoyString;
	
	   
		/**
		 * Ids such as id, user_id, student_id, locled_userid and answer_user_id are held as text,
		 * so comparing two of them needs equals rather than ==.
		 */
		public String id;
		
		public String u_nickname;
		
		public String grade_class;
		public String user_id;
		public String words;
		public String create_time;
		public String status;
		public String locled_userid;
		public String student_id;
		public String student_q_pic;
		public String student_user_pic;
		public String student_u_nickname;
		public String student_u_email;
		public String student_u_phone;
		
		
		
		
		
		
		/**
		 * Only the 17-argument constructor fills these three fields; the 19-argument and
		 * no-argument constructors leave them null.
		 */
		public String student_audio;    //语音
		public String locked_time;       //加锁时间
		public String grade_class_1;     //年级科目
		
		
		
		
		/**
		 * Only the 19-argument constructor fills these five fields; after the 17-argument or
		 * no-argument constructor they stay null until set.
		 */
		public String answer_user_id;
		public String usetime;
		public String tops;
		public String steps;
		public String isdoubt;
		
	    
		
		
		/**
		 * Each getter returns the stored reference unchanged, and each setter overwrites it with
		 * any text or null. Because the fields are public, these accessors are not the only way to
		 * change the state.
		 */
		public String getApplymenoyString() {
			return applymenoyString;
		}
		public void setApplymenoyString(String applymenoyString) {
			this.applymenoyString = applymenoyString;
		}
		public String getGrade_class_1() {
			return grade_class_1;
		}
		public void setGrade_class_1(String grade_class_1) {
			this.grade_class_1 = grade_class_1;
		}
		public String getLocked_time() {
			return locked_time;
		}
		public void setLocked_time(String locked_time) {
			this.locked_time = locked_time;
		}
		public String getStudent_audio() {
			return student_audio;
		}
		public void setStudent_audio(String student_audio) {
			this.student_audio = student_audio;
		}
		public String getAnswer_user_id() {
			return answer_user_id;
		}
		public void setAnswer_user_id(String answer_user_id) {
			this.answer_user_id = answer_user_id;
		}
		public String getUsetime() {
			return usetime;
		}
		public void setUsetime(String usetime) {
			this.usetime = usetime;
		}
		public String getTops() {
			return tops;
		}
		public void setTops(String tops) {
			this.tops = tops;
		}
		public String getSteps() {
			return steps;
		}
		public void setSteps(String steps) {
			this.steps = steps;
		}
		public String getIsdoubt() {
			return isdoubt;
		}
		public void setIsdoubt(String isdoubt) {
			this.isdoubt = isdoubt;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getU_nickname() {
			return u_nickname;
		}
		public void setU_nickname(String u_nickname) {
			this.u_nickname = u_nickname;
		}
		public String getGrade_class() {
			return grade_class;
		}
		public void setGrade_class(String grade_class) {
			this.grade_class = grade_class;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getWords() {
			return words;
		}
		public void setWords(String words) {
			this.words = words;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getLocled_userid() {
			return locled_userid;
		}
		public void setLocled_userid(String locled_userid) {
			this.locled_userid = locled_userid;
		}
		public String getStudent_id() {
			return student_id;
		}
		public void setStudent_id(String student_id) {
			this.student_id = student_id;
		}
		public String getStudent_q_pic() {
			return student_q_pic;
		}
		public void setStudent_q_pic(String student_q_pic) {
			this.student_q_pic = student_q_pic;
		}
		public String getStudent_user_pic() {
			return student_user_pic;
		}
		public void setStudent_user_pic(String student_user_pic) {
			this.student_user_pic = student_user_pic;
		}
		public String getStudent_u_nickname() {
			return student_u_nickname;
		}
		public void setStudent_u_nickname(String student_u_nickname) {
			this.student_u_nickname = student_u_nickname;
		}
		public String getStudent_u_email() {
			return student_u_email;
		}
		public void setStudent_u_email(String student_u_email) {
			this.student_u_email = student_u_email;
		}
		public String getStudent_u_phone() {
			return student_u_phone;
		}
		public void setStudent_u_phone(String student_u_phone) {
			this.student_u_phone = student_u_phone;
		}
		
		
		
		
		/**
		 * Takes 17 Strings by position: the 14 shared leading fields, then student_audio,
		 * locked_time and grade_class_1. Every parameter is a String, so swapping two arguments
		 * still compiles, and call sites must keep this exact order. answer_user_id, usetime,
		 * tops, steps, isdoubt and applymenoyString remain null.
		 */
		public QestionBean(String id, String u_nickname, String grade_class,
				String user_id, String words, String create_time,
				String status, String locled_userid,

				String student_id,

				String student_q_pic, String student_user_pic,
				String student_u_nickname, String student_u_email,
				String student_u_phone, String student_audio,
				String locked_time, String grade_class_1) {
			super();
			this.id = id;
			this.u_nickname = u_nickname;
			this.grade_class = grade_class;
			this.user_id = user_id;
			this.words = words;
			this.create_time = create_time;
			this.status = status;
			this.locled_userid = locled_userid;
			this.student_id = student_id;
			this.student_q_pic = student_q_pic;
			this.student_user_pic = student_user_pic;
			this.student_u_nickname = student_u_nickname;
			this.student_u_email = student_u_email;
			this.student_u_phone = student_u_phone;
			this.student_audio = student_audio;
			this.locked_time = locked_time;
			this.grade_class_1 = grade_class_1;
		}
		/**
		 * Takes 19 Strings: the same 14 leading fields as the other full constructor, then
		 * answer_user_id, usetime, tops, steps and isdoubt. Java chooses between the two full
		 * constructors only by argument count. Here student_audio, locked_time, grade_class_1 and
		 * applymenoyString remain null.
		 */
		public QestionBean(String id, String u_nickname, String grade_class,
				String user_id, String words, String create_time,
				String status, String locled_userid,
				String student_id,
				 String student_q_pic, String student_user_pic,
				String student_u_nickname, String student_u_email,
				String student_u_phone,String answer_user_id, String usetime,
				String tops, String steps, String isdoubt) {
			super();
			this.id = id;
			this.u_nickname = u_nickname;
			this.grade_class = grade_class;
			this.user_id = user_id;
			this.words = words;
			this.create_time = create_time;
			this.status = status;
			this.locled_userid = locled_userid;
			this.student_id = student_id;
			this.student_q_pic = student_q_pic;

			this.student_user_pic = student_user_pic;
			this.student_u_nickname = student_u_nickname;
			this.student_u_email = student_u_email;
			this.student_u_phone = student_u_phone;
			this.answer_user_id = answer_user_id;
			this.usetime = usetime;
			this.tops = tops;
			this.steps = steps;
			this.isdoubt = isdoubt;
		}
		
		/**
		 * Leaves every field null so that a caller can fill the record one field at a time through
		 * setters or direct writes.
		 */
		public QestionBean() {
			super();
			
		}
		
		
		
		

}
