/*
 * Holds ten String fields describing one user entry, with accessors for each, and can be built
 * either with all ten values or empty. It implements Serializable, so instances can be written out
 * by Java serialization.
 */
package com.mirevel.mingshikuaidateacher.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * members changes it, and earlier serialized copies then fail to read back.
 */
public class ImageAndTextBean implements Serializable {
	private String name;
	private String imageurl;
	private String followtime;
	private String createtime;
	private String phone;
	private String moneyString;
	private String phone_type;
	private String school;
	private String classstr;
	private String userid;

	/**
	 * Argument order matches field order, name first and userid last.
	 */
	public ImageAndTextBean(String name, String imageurl, String followtime,
			String createtime, String phone, String moneyString,
			String phone_type, String school, String classstr, String userid) {
		super();
		this.name = name;
		this.imageurl = imageurl;
		this.followtime = followtime;
		this.createtime = createtime;
		this.phone = phone;
		this.moneyString = moneyString;
		this.phone_type = phone_type;
		this.school = school;
		this.classstr = classstr;
		this.userid = userid;
	}

	/**
	 * Leaves every field null until setters fill them.
	 */
	public ImageAndTextBean() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getFollowtime() {
		return followtime;
	}

	public void setFollowtime(String followtime) {
		this.followtime = followtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMoneyString() {
		return moneyString;
	}

	public void setMoneyString(String moneyString) {
		this.moneyString = moneyString;
	}

	public String getPhone_type() {
		return phone_type;
	}

	public void setPhone_type(String phone_type) {
		this.phone_type = phone_type;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * Spelled getclassstr and setclassstr with a lowercase c, so callers must use these exact
	 * names.
	 */
	public String getclassstr() {
		return classstr;
	}

	public void setclassstr(String classstr) {
		this.classstr = classstr;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
