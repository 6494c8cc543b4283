/*
 * Shared state for a URL load task: volatile status flags that one thread writes and the download
 * worker reads, plus the owning controller's ID used by the observer callbacks.
 */
package com.tp.tiptimes.common;

/** 
 * 加载信息类
 */

public abstract class JDIInfo   implements ControllerObserver{

	protected String url;
	protected int controllerID;
	public static int ACTION_STATUS_HOLDE = 1;
	public static int ACTION_STATUS_DIE = 0;
	public static int CONTROLLER_STATUS_HOLDER = 1;
	public static int CONTROLLER_STATUS_DESTROY = 0;
	// 执行状态
	public volatile int actionStatus = ACTION_STATUS_HOLDE;
	// 宿主控制器状态
	public volatile int controllerStatus = CONTROLLER_STATUS_HOLDER;
	
	

	public int getControllerID() {
		return controllerID;
	}

	public void setControllerID(int controllerID) {
		this.controllerID = controllerID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	
	/**被观察者实现的接口*/
	@Override
	public void controllerDestroy() {
		// Destroying the controller only clears actionStatus; controllerStatus keeps its value
		// here.
		this.actionStatus=ACTION_STATUS_DIE;
	}
	
	@Override
	public int controllerID() {
		return this.controllerID;
	}
	
	@Override
	public boolean equals(Object o) {
		// Two infos are equal when their URLs match, whatever their controller IDs.
		if (o instanceof JDIInfo) {
			JDIInfo jdiInfo = (JDIInfo) o;
			return jdiInfo.getUrl().equals(this.getUrl());
		} else {
			return false;
		}
	}

	
}
