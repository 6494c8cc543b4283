/*
 * Mutable holder of a version code and its description text; code reads 0 until setCode is called.
 */
package com.belmevia.model;

public class AppVersion {
	
	private int code;
	private String description;
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
}
