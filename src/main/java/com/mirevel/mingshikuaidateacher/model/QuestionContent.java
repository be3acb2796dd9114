/*
 * Carries one question together with its answer as text. The student_q_ fields hold the question's
 * words, picture, grade class and time, and the teacher_q_ fields with answerid hold the answer's.
 * It also holds tops, steps, isdoubt, the student's id, both sides' email and phone, and
 * Actiontype. All fields are public Strings, so values can be set directly or through setters, and
 * no setter validates. The single constructor needs all eighteen values at once, so there is no
 * empty instance to fill later.
 */
package com.mirevel.mingshikuaidateacher.model;

public class QuestionContent {

	/**
	 * ques_id and answerid are separate text ids; nothing in this class ties one to the other.
	 */
	public String ques_id;              // 问题id

	public String student_q_words;

	public String student_q_pic;

	public String student_q_grade_class;

	public String student_q_create_time;
	public String answerid;

	public String teacher_q_words;




	public String teacher_q_pic;




	public String teacher_q_create_time;

	public String isdoubt;

	public String tops;

	public String steps;

	public String student_id;

	public String student_u_email;

	public String student_u_phone;


	public String teacher_u_email;

	public String teacher_u_phone;
	/**
	 * Unlike the other fields, Actiontype begins with a capital letter. Its accessors are still
	 * named getActiontype and setActiontype.
	 */
	public  String Actiontype;



	public String getQues_id() {
		return ques_id;
	}

	public void setQues_id(String ques_id) {
		this.ques_id = ques_id;
	}

	public String getStudent_q_words() {
		return student_q_words;
	}

	public void setStudent_q_words(String student_q_words) {
		this.student_q_words = student_q_words;
	}

	public String getStudent_q_pic() {
		return student_q_pic;
	}

	public void setStudent_q_pic(String student_q_pic) {
		this.student_q_pic = student_q_pic;
	}

	public String getStudent_q_grade_class() {
		return student_q_grade_class;
	}

	public void setStudent_q_grade_class(String student_q_grade_class) {
		this.student_q_grade_class = student_q_grade_class;
	}

	public String getStudent_q_create_time() {
		return student_q_create_time;
	}

	public void setStudent_q_create_time(String student_q_create_time) {
		this.student_q_create_time = student_q_create_time;
	}

	public String getAnswerid() {
		return answerid;
	}

	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}

	public String getTeacher_q_words() {
		return teacher_q_words;
	}

	public void setTeacher_q_words(String teacher_q_words) {
		this.teacher_q_words = teacher_q_words;
	}

	public String getTeacher_q_pic() {
		return teacher_q_pic;
	}

	public void setTeacher_q_pic(String teacher_q_pic) {
		this.teacher_q_pic = teacher_q_pic;

	}

	public String getTeacher_q_create_time() {
		return teacher_q_create_time;
	}

	public void setTeacher_q_create_time(String teacher_q_create_time) {
		this.teacher_q_create_time = teacher_q_create_time;
	}

	public String getIsdoubt() {
		return isdoubt;
	}

	public void setIsdoubt(String isdoubt) {
		this.isdoubt = isdoubt;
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

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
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

	public String getTeacher_u_email() {
		return teacher_u_email;
	}

	public void setTeacher_u_email(String teacher_u_email) {
		this.teacher_u_email = teacher_u_email;
	}

	public String getTeacher_u_phone() {
		return teacher_u_phone;
	}

	public void setTeacher_u_phone(String teacher_u_phone) {
		this.teacher_u_phone = teacher_u_phone;
	}

	public String getActiontype() {
		return Actiontype;
	}

	/**
	 * The parameter actiontype differs in case from the field Actiontype, so this bare assignment
	 * writes the field without needing this.
	 */
	public void setActiontype(String actiontype) {
		Actiontype = actiontype;
	}

	/**
	 * Takes eighteen Strings in field declaration order and stores each one as given, including
	 * null. They all share one type, so a misplaced argument compiles silently, and call sites
	 * must follow this order exactly.
	 */
	public QuestionContent(String ques_id, String student_q_words, String student_q_pic, String student_q_grade_class, String student_q_create_time, String answerid, String teacher_q_words, String teacher_q_pic, String teacher_q_create_time, String isdoubt, String tops, String steps, String student_id, String student_u_email, String student_u_phone,   String teacher_u_email, String teacher_u_phone, String actiontype) {
		this.ques_id = ques_id;
		this.student_q_words = student_q_words;
		this.student_q_pic = student_q_pic;
		this.student_q_grade_class = student_q_grade_class;
		this.student_q_create_time = student_q_create_time;
		this.answerid = answerid;
		this.teacher_q_words = teacher_q_words;
		this.teacher_q_pic = teacher_q_pic;
		this.teacher_q_create_time = teacher_q_create_time;
		this.isdoubt = isdoubt;
		this.tops = tops;
		this.steps = steps;
		this.student_id = student_id;
		this.student_u_email = student_u_email;
		this.student_u_phone = student_u_phone;
		this.teacher_u_email = teacher_u_email;
		this.teacher_u_phone = teacher_u_phone;
		Actiontype = actiontype;
	}
}
