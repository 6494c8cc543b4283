/*
 * Immutable: whether the data is a list, the class the data or its elements parse to, and the URL.
 */
package com.tp.tiptimes.common;

/** 
 * 请求描述: 地址与返回数据的类型
 */

public class DynamicDeal {

	private boolean isList;
	private Class dataclass;
	private String url;

	public DynamicDeal(boolean isList, Class dataclass, String url) {
		this.isList = isList;
		this.dataclass = dataclass;
		this.url = url;
	}

	public boolean isList() {
		return isList;
	}

	public Class getDataclass() {
		return dataclass;
	}

	public String getUrl() {
		return url;
	}
}
