/*
 * Mutable holder of one talent entry: an id, a bundle int, create_time, two titles, a status with
 * its text, and an Op that holds a list of Action items.
 */
package com.belmevia.model;

import java.util.List;

public class Talent {
	
	private int id;
	private int bundle;
	private String create_time;
	private String resume_title;
	private String r_title;
	private int status;
	private String status_text;
	/**
	 * Null until setOp runs; getOp().getAction() needs both levels to be non-null.
	 */
	private Op op;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getBundle() {
		return bundle;
	}
	
	public void setBundle(int bundle) {
		this.bundle = bundle;
	}
	
	public String getCreate_time() {
		return create_time;
	}
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	public String getResume_title() {
		return resume_title;
	}
	
	public void setResume_title(String resume_title) {
		this.resume_title = resume_title;
	}
	
	public String getR_title() {
		return r_title;
	}
	
	public void setR_title(String r_title) {
		this.r_title = r_title;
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
	
	public Op getOp() {
		return op;
	}
	
	public void setOp(Op op) {
		this.op = op;
	}
	
	/**
	 * A static nested class, so it can be created without a Talent instance; it only wraps the
	 * action list.
	 */
	public static class Op {
		
		private List<Action> action;
		
		public List<Action> getAction() {
			return action;
		}
		
		public void setAction(List<Action> action) {
			this.action = action;
		}
		
	}
	
}
