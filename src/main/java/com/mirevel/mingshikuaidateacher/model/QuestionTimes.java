/*
 * Pairs a question_id with a times value, held as text with a row id. The three constants hold
 * matching key names, and Id maps to "_id" rather than "id".
 */
package com.mirevel.mingshikuaidateacher.model;

public class QuestionTimes {
	public  static final String Id="_id";
	public  static final String  Question_Id = "question_id";
	public  static final String Times = "times";
	private String id;
	private String question_id;
	private String times;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	
	/**
	 * Arguments run id, question_id, times; the body assigns times before question_id, which has
	 * no effect on the result.
	 */
	public QuestionTimes(String id, String question_id, String times) {
		super();
		this.id = id;
		this.times = times;
		this.question_id = question_id;
	}
	
	public QuestionTimes() {
		super();
	}
	
	
	

}
