/*
 * Mutable holder of a company profile, every field a String, so each starts null and each getter
 * returns exactly what its setter last stored.
 */
package com.belmevia.model;

public class Company {
	
	private String name;
	private String category;
	/**
	 * Kept as a String, so no date parsing or format check happens here.
	 */
	private String build_time;
	private String person;
	private String email;
	private String phone;
	private String place;
	/**
	 * Only a path string; nothing in this class resolves or loads it.
	 */
	private String head_path;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getBuild_time() {
		return build_time;
	}
	
	public void setBuild_time(String build_time) {
		this.build_time = build_time;
	}
	
	public String getPerson() {
		return person;
	}
	
	public void setPerson(String person) {
		this.person = person;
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
	
	public String getPlace() {
		return place;
	}
	
	public void setPlace(String place) {
		this.place = place;
	}
	
	public String getHead_path() {
		return head_path;
	}
	
	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}
	
}
