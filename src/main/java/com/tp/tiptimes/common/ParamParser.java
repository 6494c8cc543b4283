/*
 * Turns a request ID and its parameter map into one string.
 */
package com.tp.tiptimes.common;

/** 
 * 请求参数解析接口
 */

public interface ParamParser {
	String parse(String requestId, ParameterMap parameterMap);
}
