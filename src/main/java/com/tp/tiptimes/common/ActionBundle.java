/*
 * Filled by a DataParser; JDIDataParser leaves data null when isNomal is false.
 */
package com.tp.tiptimes.common;

/** 
 * 请求结果
 */

public class ActionBundle<T> {
	public boolean isNomal;
	public int code;
	public String msg;
	public T data;
}
