/*
 * Holds one search result as four private Strings: a question's image link and words, and an
 * answer's words and image link. These are reachable only through the getters and setters.
 */
package com.mirevel.mingshikuaidateacher.model;

public class SearchQuestionBean {
	
	private String question_img;         //问题的链接
	private String question_words;        //问题的内容
	private String answer_words;          //答案的内容
	private String answer_img;            //答案的链接
	public String getQuestion_img() {
		return question_img;
	}
	public void setQuestion_img(String question_img) {
		this.question_img = question_img;
	}
	public String getQuestion_words() {
		return question_words;
	}
	public void setQuestion_words(String question_words) {
		this.question_words = question_words;
	}
	public String getAnswer_words() {
		return answer_words;
	}
	public void setAnswer_words(String answer_words) {
		this.answer_words = answer_words;
	}
	public String getAnswer_img() {
		return answer_img;
	}
	public void setAnswer_img(String answer_img) {
		this.answer_img = answer_img;
	}
	
	
	/**
	 * Parameter order is question_img, question_words, answer_words, answer_img, so the image and
	 * words positions are mirrored between question and answer. All four are Strings, so a mix-up
	 * still compiles.
	 */
	public SearchQuestionBean(String question_img, String question_words, String answer_words, String answer_img) {
		super();
		this.question_img = question_img;
		this.question_words = question_words;
		this.answer_words = answer_words;
		this.answer_img = answer_img;
	}
	
	
	

}
