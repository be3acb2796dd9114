/*
 * Carries one question-and-answer record as twenty-seven String fields, including paired student
 * and teacher profile fields. Every field is public and also has a getter and setter, so direct
 * field access and the accessors read and write the same storage. The single constructor takes all
 * twenty-seven values in declaration order and stores them unchanged.
 */
package com.mirevel.mingshikuaidateacher.model;

public class AnswerQuestionContent {
	/**
	 * Because the fields are public, any code can change them without going through a setter, so
	 * setters are not a place for checks that must always hold.
	 */
	public String answerid;
	public String apic;
	public String awords;
	public String create_time;
	public String grade_class;
	public String id;
	/**
	 * Held as text like every field here; testing it needs equals on the expected string, since ==
	 * compares references.
	 */
	public String isdoubt;
	public String tops;
	public String steps;
	public String student_id;
	public String student_q_pic;
	public String student_u_email;
	public String student_u_nickname;
	public String student_u_phone;
	public String student_user_pic;
	public String teacher_id;
	public String teacher_u_email;
	public String teacher_u_nickname;
	public String teacher_u_phone;
	public String teacher_user_pic;
	/**
	 * Kept apart from usetime below, so the two can hold different values; the constructor fills
	 * them from separate arguments.
	 */
	public String teacher_usetime;
	public String user_id;
	public String usetime;
	public String words;
	/**
	 * Capitalised, unlike the other fields. Its accessors are getActiontype and setActiontype, and
	 * the constructor takes it as actiontype.
	 */
	public String Actiontype;
	/**
	 * teacher_audio and student_audio are separate fields, filled by the last two constructor
	 * arguments in that order.
	 */
	public String teacher_audio;
	public String student_audio;
	public String getStudent_audio() {
		return student_audio;
	}
	public void setStudent_audio(String student_audio) {
		this.student_audio = student_audio;
	}
	public String getTeacher_audio() {
		return teacher_audio;
	}
	public void setTeacher_audio(String teacher_audio) {
		this.teacher_audio = teacher_audio;
	}
	/**
	 * Accessors only pass the reference in and out, so a null given to the constructor comes back
	 * as null.
	 */
	public String getAnswerid() {
		return answerid;
	}
	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}
	public String getApic() {
		return apic;
	}
	public void setApic(String apic) {
		this.apic = apic;
	}
	public String getAwords() {
		return awords;
	}
	public void setAwords(String awords) {
		this.awords = awords;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getGrade_class() {
		return grade_class;
	}
	public void setGrade_class(String grade_class) {
		this.grade_class = grade_class;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getStudent_user_pic() {
		return student_user_pic;
	}
	public void setStudent_user_pic(String student_user_pic) {
		this.student_user_pic = student_user_pic;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public String getTeacher_u_email() {
		return teacher_u_email;
	}
	public void setTeacher_u_email(String teacher_u_email) {
		this.teacher_u_email = teacher_u_email;
	}
	public String getTeacher_u_nickname() {
		return teacher_u_nickname;
	}
	public void setTeacher_u_nickname(String teacher_u_nickname) {
		this.teacher_u_nickname = teacher_u_nickname;
	}
	public String getTeacher_u_phone() {
		return teacher_u_phone;
	}
	public void setTeacher_u_phone(String teacher_u_phone) {
		this.teacher_u_phone = teacher_u_phone;
	}
	public String getTeacher_user_pic() {
		return teacher_user_pic;
	}
	public void setTeacher_user_pic(String teacher_user_pic) {
		this.teacher_user_pic = teacher_user_pic;
	}
	public String getTeacher_usetime() {
		return teacher_usetime;
	}
	public void setTeacher_usetime(String teacher_usetime) {
		this.teacher_usetime = teacher_usetime;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUsetime() {
		return usetime;
	}
	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}
	public String getWords() {
		return words;
	}
	public void setWords(String words) {
		this.words = words;
	}
	public String getActiontype() {
		return Actiontype;
	}
	/**
	 * Assigns without this. because the parameter differs from the field only in case. Renaming
	 * the parameter to Actiontype would shadow the field and turn this line into a
	 * self-assignment.
	 */
	public void setActiontype(String actiontype) {
		Actiontype = actiontype;
	}
	
	/**
	 * All twenty-seven arguments are required and all are Strings. A misplaced argument, for
	 * example teacher_u_phone swapped with student_u_phone, compiles and stores each value in the
	 * other's field.
	 */
	public AnswerQuestionContent(String answerid, String apic, String awords,
			String create_time, String grade_class, String id, String isdoubt,
			String tops, String steps, String student_id,
			String student_q_pic, String student_u_email,
			String student_u_nickname, String student_u_phone,
			String student_user_pic, String teacher_id,
			String teacher_u_email, String teacher_u_nickname,
			String teacher_u_phone, String teacher_user_pic,
			String teacher_usetime, String user_id, String usetime,
			String words, String actiontype, String teacher_audio,
			String student_audio) {
		super();
		this.answerid = answerid;
		this.apic = apic;
		this.awords = awords;
		this.create_time = create_time;
		this.grade_class = grade_class;
		this.id = id;
		this.isdoubt = isdoubt;
		this.tops = tops;
		this.steps = steps;
		this.student_id = student_id;
		this.student_q_pic = student_q_pic;
		this.student_u_email = student_u_email;
		this.student_u_nickname = student_u_nickname;
		this.student_u_phone = student_u_phone;
		this.student_user_pic = student_user_pic;
		this.teacher_id = teacher_id;
		this.teacher_u_email = teacher_u_email;
		this.teacher_u_nickname = teacher_u_nickname;
		this.teacher_u_phone = teacher_u_phone;
		this.teacher_user_pic = teacher_user_pic;
		this.teacher_usetime = teacher_usetime;
		this.user_id = user_id;
		this.usetime = usetime;
		this.words = words;
		// Uses the same case difference as setActiontype: the field is reached unqualified because
		// the parameter is lowercase.
		Actiontype = actiontype;
		this.teacher_audio = teacher_audio;
		this.student_audio = student_audio;
	}
	
	
	

}
