/*
 * Groups one question's handling record as text. It holds the question id and picture, the asking
 * student's id, nickname, contact and picture fields, and an admin's id, nickname, contact and
 * picture fields. It also holds ansTeacherId, deal_user_id with deal_words, remark with rpic, and
 * submitTime and disposeTime. The fields carry no access modifier, so only classes in the same
 * package can touch them directly, and all other code goes through the getters and setters. The
 * only constructor takes all twenty values, and no setter checks what it stores.
 */
package com.mirevel.mingshikuaidateacher.model;

public class QuestionContentCJP {
	
	     /**
	      * These are package-private fields. Code outside the model package sees them only through
	      * the accessors, while classes inside the package can bypass the setters.
	      */
	     String admin_id;
	     String admin_u_email;
	     String admin_u_nickname;
		 String admin_u_phone;
	     String ansTeacherId;
		 String deal_user_id;
		 String deal_words;
		 /**
		  * disposeTime and submitTime are stored as text, so a caller must parse them before
		  * ordering them or doing arithmetic on them.
		  */
		 String disposeTime;
		 String ques_id;//问题id
		 String remark;
		 String rpic;
		 String student_id;
		 String student_q_pic;
		 String student_u_email;
		 String student_u_nickname;
	     String student_u_phone;
		 String submitTime;
		 String user_id;
		 String admin_user_pic;
		 String student_user_pic;
		 
	     
	     
	     
		/**
		 * The accessors start with the two picture fields and then follow the field order. Each
		 * getter returns the stored value as is, and each setter overwrites it, null included.
		 */
		public String getAdmin_user_pic() {
			return admin_user_pic;
		}
		public void setAdmin_user_pic(String admin_user_pic) {
			this.admin_user_pic = admin_user_pic;
		}
		public String getStudent_user_pic() {
			return student_user_pic;
		}
		public void setStudent_user_pic(String student_user_pic) {
			this.student_user_pic = student_user_pic;
		}
		public String getAdmin_id() {
			return admin_id;
		}
		public void setAdmin_id(String admin_id) {
			this.admin_id = admin_id;
		}
		public String getAdmin_u_email() {
			return admin_u_email;
		}
		public void setAdmin_u_email(String admin_u_email) {
			this.admin_u_email = admin_u_email;
		}
		public String getAdmin_u_nickname() {
			return admin_u_nickname;
		}
		public void setAdmin_u_nickname(String admin_u_nickname) {
			this.admin_u_nickname = admin_u_nickname;
		}
		public String getAdmin_u_phone() {
			return admin_u_phone;
		}
		public void setAdmin_u_phone(String admin_u_phone) {
			this.admin_u_phone = admin_u_phone;
		}
		public String getAnsTeacherId() {
			return ansTeacherId;
		}
		public void setAnsTeacherId(String ansTeacherId) {
			this.ansTeacherId = ansTeacherId;
		}
		public String getDeal_user_id() {
			return deal_user_id;
		}
		public void setDeal_user_id(String deal_user_id) {
			this.deal_user_id = deal_user_id;
		}
		public String getDeal_words() {
			return deal_words;
		}
		public void setDeal_words(String deal_words) {
			this.deal_words = deal_words;
		}
		public String getDisposeTime() {
			return disposeTime;
		}
		public void setDisposeTime(String disposeTime) {
			this.disposeTime = disposeTime;
		}
		public String getQues_id() {
			return ques_id;
		}
		public void setQues_id(String ques_id) {
			this.ques_id = ques_id;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getRpic() {
			return rpic;
		}
		public void setRpic(String rpic) {
			this.rpic = rpic;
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
		public String getStudent_u_email() {
			return student_u_email;
		}
		public void setStudent_u_email(String student_u_email) {
			this.student_u_email = student_u_email;
		}
		public String getStudent_u_nickname() {
			return student_u_nickname;
		}
		public void setStudent_u_nickname(String student_u_nickname) {
			this.student_u_nickname = student_u_nickname;
		}
		public String getStudent_u_phone() {
			return student_u_phone;
		}
		public void setStudent_u_phone(String student_u_phone) {
			this.student_u_phone = student_u_phone;
		}
		public String getSubmitTime() {
			return submitTime;
		}
		public void setSubmitTime(String submitTime) {
			this.submitTime = submitTime;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		

		/**
		 * Parameters follow the field declaration order exactly, twenty Strings in all. Because
		 * they share one type, a swapped pair compiles silently, so call sites must keep this
		 * order. There is no no-argument constructor, so every instance starts fully specified,
		 * even if some of its values are null.
		 */
		public QuestionContentCJP(String admin_id, String admin_u_email,
				String admin_u_nickname, String admin_u_phone,
				String ansTeacherId, String deal_user_id, String deal_words,
				String disposeTime, String ques_id, String remark, String rpic,
				String student_id, String student_q_pic,
				String student_u_email, String student_u_nickname,
				String student_u_phone, String submitTime, String user_id,
				String admin_user_pic, String student_user_pic) {
			super();
			this.admin_id = admin_id;
			this.admin_u_email = admin_u_email;
			this.admin_u_nickname = admin_u_nickname;
			this.admin_u_phone = admin_u_phone;
			this.ansTeacherId = ansTeacherId;
			this.deal_user_id = deal_user_id;
			this.deal_words = deal_words;
			this.disposeTime = disposeTime;
			this.ques_id = ques_id;
			this.remark = remark;
			this.rpic = rpic;
			this.student_id = student_id;
			this.student_q_pic = student_q_pic;
			this.student_u_email = student_u_email;
			this.student_u_nickname = student_u_nickname;
			this.student_u_phone = student_u_phone;
			this.submitTime = submitTime;
			this.user_id = user_id;
			this.admin_user_pic = admin_user_pic;
			this.student_user_pic = student_user_pic;
		}	 
	     	     
	     

	
}
