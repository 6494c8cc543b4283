/*
 * Mutable holder of a user's id, name, username, head_path, an int type and an sid string; the
 * ints read 0 and the strings null until set.
 */
package com.belmevia.model;

public class User {
	
	private int id;
	private String name;
	private String username;
	private String head_path;
	private int type;
	/**
	 * A plain string field; nothing in this class copies it to or from JDIParamParser's static
	 * sid.
	 */
	private String sid;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getHead_path() {
		return head_path;
	}
	
	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public String getSid() {
		return sid;
	}
	
	public void setSid(String sid) {
		this.sid = sid;
	}
	
}
