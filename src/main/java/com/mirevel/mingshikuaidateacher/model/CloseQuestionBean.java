/*
 * Stores one question entry as eight private String fields, with getters, setters and one
 * constructor that takes all eight.
 */
package com.mirevel.mingshikuaidateacher.model;

public class CloseQuestionBean {
	private String user_id;
	private String question_id;
	private String words;
	private String grade_class;
	/**
	 * Kept as text exactly as received; nothing here parses or orders it.
	 */
	private String createtime;
	private String user_pic;
	private String question_pic;
	private String nickname;
	/**
	 * Getters and setters read and overwrite the fields with no checks, so null is accepted and
	 * returned.
	 */
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public String getWords() {
		return words;
	}
	public void setWords(String words) {
		this.words = words;
	}
	public String getGrade_class() {
		return grade_class;
	}
	public void setGrade_class(String grade_class) {
		this.grade_class = grade_class;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public String getQuestion_pic() {
		return question_pic;
	}
	public void setQuestion_pic(String question_pic) {
		this.question_pic = question_pic;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * Needs all eight values in declaration order, user_id first and nickname last. Since they are
	 * all Strings, swapped arguments compile but land in the wrong fields.
	 */
	public CloseQuestionBean(String user_id, String question_id, String words,
			String grade_class, String createtime, String user_pic,
			String question_pic, String nickname) {
		super();
		this.user_id = user_id;
		this.question_id = question_id;
		this.words = words;
		this.grade_class = grade_class;
		this.createtime = createtime;
		this.user_pic = user_pic;
		this.question_pic = question_pic;
		this.nickname = nickname;
	}
	
	
	

}
