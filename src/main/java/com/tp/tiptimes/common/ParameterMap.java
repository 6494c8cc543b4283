package com.tp.tiptimes.common;

import java.util.LinkedHashMap;

/** 
 * 请求参数
 */

public class ParameterMap extends LinkedHashMap<String, String> {

	public ParameterMap() {
	}

	/**
	 * @param args key, value, key, value...
	 */
	public ParameterMap(String... args) {
		for (int i = 0; i + 1 < args.length; i += 2) {
			put(args[i], args[i + 1]);
		}
	}
}
