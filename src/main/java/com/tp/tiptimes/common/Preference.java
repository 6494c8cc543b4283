/*
 * Every value is stored as a string in one private preferences file. Objects are keyed by their
 * fully qualified class name, so a User goes under com.belmevia.model.User and only one object per
 * class is kept.
 */
package com.tp.tiptimes.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.belmevia.Application;

/** 
 * 应用的 SharedPreferences: 对象以 JSON 存在其类名下
 */

public class Preference {

	private static SharedPreferences sp() {
		return Application.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
	}

	public static void set(Object object) {
		set(object.getClass().getName(), JSON.toJSONString(object));
	}

	public static <T> T get(Class<T> cls) {
		String json = get(cls.getName());
		// Returns null when nothing is stored under the class name.
		return json == null ? null : JSON.parseObject(json, cls);
	}

	public static void remove(Class cls) {
		sp().edit().remove(cls.getName()).commit();
	}

	public static void set(String key, String value) {
		// commit writes the change before it returns.
		sp().edit().putString(key, value).commit();
	}

	public static String get(String key) {
		return sp().getString(key, null);
	}
}
