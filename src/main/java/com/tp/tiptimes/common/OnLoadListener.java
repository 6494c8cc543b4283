/*
 * Receives a load's result with its URL, a failure, or progress.
 */
package com.tp.tiptimes.common;

/** 
 * 加载数据的监听器
 */

public interface OnLoadListener<T> {

	public void loaded(T t, String url);

	public void loadFail(Message message);

	public void loading(float total,float progress);

}
