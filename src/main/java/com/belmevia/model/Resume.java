/*
 * Mutable holder of one resume: its own id and title, the candidate's personal and contact
 * details, graduation time, the intension and evaluation texts, two school numbers, an is_default
 * flag and a head_path string. Every int reads 0 and every String null until its setter runs, and
 * each getter returns the stored value unchanged.
 */
package com.belmevia.model;

public class Resume {
	
	private int id;
	private String title;
	private String name;
	/**
	 * Stored as an int code; this class gives its values no meaning.
	 */
	private int sex;
	private String birthday;
	private String email;
	private String phone;
	private String graduation_time;
	private String intension;
	private String evaluation;
	/**
	 * school1 and school2 are numbers, not names, and both read 0 until set.
	 */
	private int school1;
	private int school2;
	/**
	 * An int rather than a boolean, so values other than 0 and 1 can also be stored.
	 */
	private int is_default;
	private String head_path;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getSex() {
		return sex;
	}
	
	public void setSex(int sex) {
		this.sex = sex;
	}
	
	public String getBirthday() {
		return birthday;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getGraduation_time() {
		return graduation_time;
	}
	
	public void setGraduation_time(String graduation_time) {
		this.graduation_time = graduation_time;
	}
	
	public String getIntension() {
		return intension;
	}
	
	public void setIntension(String intension) {
		this.intension = intension;
	}
	
	public String getEvaluation() {
		return evaluation;
	}
	
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	
	public int getSchool1() {
		return school1;
	}
	
	public void setSchool1(int school1) {
		this.school1 = school1;
	}
	
	public int getSchool2() {
		return school2;
	}
	
	public void setSchool2(int school2) {
		this.school2 = school2;
	}
	
	public int getIs_default() {
		return is_default;
	}
	
	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}
	
	public String getHead_path() {
		return head_path;
	}
	
	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}
	
}
