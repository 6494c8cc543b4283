/*
 * Gathers in one object everything a pooled request needs: the result handler, the request
 * description, both parsers and the parameters. url is copied from the DynamicDeal when the object
 * is built.
 */
package com.tp.tiptimes.common;

import com.tp.tiptimes.controller.Controller;

/** 
 * 请求任务信息, 由 ThreadPoolManager 在线程池中执行
 */

public class ActionInfo extends JDIInfo {

	private ActionDeal actionDeal;
	private DynamicDeal dynamicDeal;
	private DataParser dataParser;
	private ParamParser paramParser;
	private ParameterMap parameterMap;

	public ActionInfo(Controller controller, ActionDeal actionDeal, DynamicDeal dynamicDeal,
			DataParser dataParser, ParamParser paramParser, ParameterMap parameterMap) {
		// Keeps only the controller's identity hash, not a reference to the controller itself.
		this.controllerID = System.identityHashCode(controller);
		// dynamicDeal must not be null; DynamicCode.actionPerformed returns before building an
		// ActionInfo when it is.
		this.url = dynamicDeal.getUrl();
		this.actionDeal = actionDeal;
		this.dynamicDeal = dynamicDeal;
		this.dataParser = dataParser;
		this.paramParser = paramParser;
		this.parameterMap = parameterMap;
	}

	public ActionDeal getActionDeal() {
		return actionDeal;
	}

	public DynamicDeal getDynamicDeal() {
		return dynamicDeal;
	}

	public DataParser getDataParser() {
		return dataParser;
	}

	public ParamParser getParamParser() {
		return paramParser;
	}

	public ParameterMap getParameterMap() {
		return parameterMap;
	}
}
