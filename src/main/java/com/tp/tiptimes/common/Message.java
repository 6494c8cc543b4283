/*
 * obtainMessage builds one from just a text, with code -1.
 */
package com.tp.tiptimes.common;

/** 
 * 加载失败的消息
 */

public class Message {
	public String msg;
	public int code;

	public Message(String msg, int code) {
		this.msg = msg;
		this.code = code;
	}

	public static Message obtainMessage(String msg) {
		return new Message(msg, -1);
	}
}
