/*
 * Mutable holder of one application record: its id, the topic_id it points to, three title strings
 * (r_title, c_title and resume_title), a create_time string, and a status code with its own text.
 */
package com.belmevia.model;

public class ResumeRecord {
	
	/**
	 * JobController sends this id with the agreeluqu signal.
	 */
	private int id;
	private int topic_id;
	private String r_title;
	private String c_title;
	private String resume_title;
	private String create_time;
	/**
	 * JobController shows its accept button only when this equals 3; status_text is kept as a
	 * separate string beside it.
	 */
	private int status;
	private String status_text;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getTopic_id() {
		return topic_id;
	}
	
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	
	public String getR_title() {
		return r_title;
	}
	
	public void setR_title(String r_title) {
		this.r_title = r_title;
	}
	
	public String getC_title() {
		return c_title;
	}
	
	public void setC_title(String c_title) {
		this.c_title = c_title;
	}
	
	public String getResume_title() {
		return resume_title;
	}
	
	public void setResume_title(String resume_title) {
		this.resume_title = resume_title;
	}
	
	public String getCreate_time() {
		return create_time;
	}
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getStatus_text() {
		return status_text;
	}
	
	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}
	
}
