/*
 * Turns a response string into an ActionBundle, guided by the DynamicDeal.
 */
package com.tp.tiptimes.common;

/** 
 * 返回数据解析接口
 */

public interface DataParser {
	ActionBundle parse(String response, DynamicDeal dynamicDeal);
}
