/*
 * Holds one record of twelve String values, with a getter and setter for each and a single
 * constructor that takes all of them. Nothing is parsed or checked, so nulls pass through and
 * numeric-looking values such as subsidy_money stay text.
 */
package com.mirevel.mingshikuaidateacher.model;

public class AddTimeBean {
	private String id;
	private String user_id;
	private String words;
	private String audio;
	/**
	 * Kept as text, so any arithmetic or comparison of the amount needs parsing by the caller, and
	 * an empty or null value will fail that parse.
	 */
	private String subsidy_money;
	private String subsidy_status;
	private String subsidy_create_time;
	private String student_id;
	private String student_q_pic;
	private String student_user_pic;
	private String student_sex;
	private String student_u_nickname;
	/**
	 * Getters return exactly what the constructor or setter stored, null included.
	 */
	public String getId() {
		return id;
	}
	/**
	 * Setters overwrite the value with no check, so a bean can be changed after construction.
	 */
	public void setId(String id) {
		this.id = id;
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
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getSubsidy_money() {
		return subsidy_money;
	}
	public void setSubsidy_money(String subsidy_money) {
		this.subsidy_money = subsidy_money;
	}
	public String getSubsidy_status() {
		return subsidy_status;
	}
	public void setSubsidy_status(String subsidy_status) {
		this.subsidy_status = subsidy_status;
	}
	public String getSubsidy_create_time() {
		return subsidy_create_time;
	}
	public void setSubsidy_create_time(String subsidy_create_time) {
		this.subsidy_create_time = subsidy_create_time;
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
	 * This is the only constructor, so every instance needs all twelve arguments. Since all are
	 * Strings, swapping two, say words and audio, still compiles and stores them in the wrong
	 * fields. The order follows the field declarations.
	 */
	public AddTimeBean(String id, String user_id, String words, String audio,
			String subsidy_money, String subsidy_status,
			String subsidy_create_time, String student_id,
			String student_q_pic, String student_user_pic, String student_sex,
			String student_u_nickname) {
		super();
		this.id = id;
		this.user_id = user_id;
		this.words = words;
		this.audio = audio;
		this.subsidy_money = subsidy_money;
		this.subsidy_status = subsidy_status;
		this.subsidy_create_time = subsidy_create_time;
		this.student_id = student_id;
		this.student_q_pic = student_q_pic;
		this.student_user_pic = student_user_pic;
		this.student_sex = student_sex;
		this.student_u_nickname = student_u_nickname;
	}
	
	

}
