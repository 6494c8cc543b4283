/*
 * Mutable holder of a student profile: name, sex code, birthday, email, phone, two school numbers
 * and a head_path. It has Resume's personal fields but none of its id, title, intension,
 * evaluation or is_default.
 */
package com.belmevia.model;

public class Student {
	
	private String name;
	/**
	 * An int code that reads 0 until set; no values are defined here.
	 */
	private int sex;
	private String birthday;
	private String email;
	private String phone;
	private int school1;
	private int school2;
	private String head_path;
	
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
	
	public String getHead_path() {
		return head_path;
	}
	
	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}
	
}
