/*
 * Pairs a tip text with a time string; both stay null until set.
 */
package com.belmevia.model;

public class ResumeTimeLine {
	
	private String tip;
	private String time;
	
	public String getTip() {
		return tip;
	}
	
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
}
