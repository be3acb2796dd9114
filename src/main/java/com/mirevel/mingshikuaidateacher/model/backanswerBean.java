/*
 * Holds one answered-question record as twelve private Strings. It covers the question id, words,
 * audio, grade class and order creation time, the user_id and teacher_id on it, and the asking
 * student's id, pictures, sex and nickname. State changes only through the setters, which store
 * any value including null, or through the single constructor, which needs all twelve. Times and
 * ids stay text, so a caller must parse them before comparing or ordering them numerically.
 */
package com.mirevel.mingshikuaidateacher.model;

public class backanswerBean {
	
	private String question_id;
	private String user_id;
	private String teacher_id;
	private String words;
	private String audio;
	/**
	 * order_create_time is kept as received text. Sorting records by it as strings follows time
	 * order only when every value shares one fixed-width format.
	 */
	private String order_create_time;
	private String grade_class;
	private String student_id;
	private String student_q_pic;
	private String student_user_pic;
	private String student_sex;
	private String student_u_nickname;
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public String getWords() {
		return words;
	}
	public void setWords(String words) {
		this.words = words;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getOrder_create_time() {
		return order_create_time;
	}
	public void setOrder_create_time(String order_create_time) {
		this.order_create_time = order_create_time;
	}
	public String getGrade_class() {
		return grade_class;
	}
	public void setGrade_class(String grade_class) {
		this.grade_class = grade_class;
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
	public String getStudent_sex() {
		return student_sex;
	}
	public void setStudent_sex(String student_sex) {
		this.student_sex = student_sex;
	}
	public String getStudent_u_nickname() {
		return student_u_nickname;
	}
	public void setStudent_u_nickname(String student_u_nickname) {
		this.student_u_nickname = student_u_nickname;
	}
	
	/**
	 * Takes twelve Strings in field declaration order. There is no no-argument constructor, so
	 * every instance is built complete. Because every parameter is a String, a misplaced value
	 * still compiles.
	 */
	public backanswerBean(String question_id, String user_id, String teacher_id, String words, String audio, String order_create_time, String grade_class, String student_id, String student_q_pic, String student_user_pic, String student_sex, String student_u_nickname) {
		super();
		this.question_id = question_id;
		this.user_id = user_id;
		this.teacher_id = teacher_id;
		this.words = words;
		this.audio = audio;
		this.order_create_time = order_create_time;
		this.grade_class = grade_class;
		this.student_id = student_id;
		this.student_q_pic = student_q_pic;
		this.student_user_pic = student_user_pic;
		this.student_sex = student_sex;
		this.student_u_nickname = student_u_nickname;
	}
	
	
	
	

}
