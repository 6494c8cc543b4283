package com.tp.tiptimes.common;

/** 
 * 请求处理接口
 */

public interface ActionDeal<T> {

	public void doAction();

	/**
	 * Runs on the main thread.
	 */
	public void handleResult(ActionBundle<T> acitonBundle);
}
