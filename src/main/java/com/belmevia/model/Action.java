/*
 * Plain data holder pairing an integer next status with a tip string through getters and setters.
 */
package com.belmevia.model;

public class Action {
	
	private int next_status;
	private String tip;
	
	public int getNext_status() {
		return next_status;
	}
	
	public void setNext_status(int next_status) {
		this.next_status = next_status;
	}
	
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
	
}
