/*
 * Builds a UTF-8 form body from the map in insertion order and adds the static sid last whenever
 * one is set.
 */
package com.tp.tiptimes.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** 
 * 参数转为 UTF-8 表单, 登录后带上 sid
 */

public class JDIParamParser implements ParamParser {

	/**
	 * Static, so one value is shared by every request in the process.
	 */
	public static String sid;

	@Override
	public String parse(String requestId, ParameterMap parameterMap) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : parameterMap.entrySet()) {
				append(sb, e.getKey(), e.getValue());
			}
			if (sid != null) {
				append(sb, "sid", sid);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, String key, String value) throws UnsupportedEncodingException {
		if (sb.length() > 0) {
			sb.append('&');
		}
		// A null value is sent as an empty string; ids 7 with sid ab gives ids=7&sid=ab.
		sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}
}
