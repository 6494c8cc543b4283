/*
 * Carries one push message's title, body and extra string from PushReceiver to the PUSH_LISTENER
 * signal; a field stays null when the broadcast lacked that key.
 */
package com.belmevia.model;

public class PushMessage {
	
	private String title;
	private String message;
	private String extra;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getExtra() {
		return extra;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
}
