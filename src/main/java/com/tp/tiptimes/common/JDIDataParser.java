/*
 * Reads the status, code and msg fields, then converts data as the DynamicDeal says: to a list of
 * the data class, to a string, or to one object.
 */
package com.tp.tiptimes.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/** 
 * 解析 {"status":true,"code":0,"msg":"","data":...}
 */

public class JDIDataParser implements DataParser {

	@Override
	public ActionBundle parse(String response, DynamicDeal dynamicDeal) {
		// 保持字段顺序, data 为文本时与服务端一致
		JSONObject json = JSON.parseObject(response, Feature.OrderedField);
		ActionBundle bundle = new ActionBundle();
		// A missing status reads as false and a missing code as 0.
		bundle.isNomal = json.getBooleanValue("status");
		bundle.code = json.getIntValue("code");
		bundle.msg = json.getString("msg");
		Object data = json.get("data");
		// 失败时不解析 data, 保留服务端的 msg
		if (!bundle.isNomal || data == null) {
			return bundle;
		}
		Class cls = dynamicDeal.getDataclass();
		if (dynamicDeal.isList()) {
			bundle.data = JSON.parseArray(JSON.toJSONString(data), cls);
		} else if (cls == String.class) {
			// Objects and arrays become JSON text and scalars their toString, so 5 becomes "5".
			bundle.data = data instanceof JSON ? JSON.toJSONString(data) : data.toString();
		} else {
			bundle.data = json.getObject("data", cls);
		}
		return bundle;
	}
}
