/*
 * Two callbacks: one on destruction, one giving a controller id.
 */
package com.tp.tiptimes.common;

/** 
 * 观察宿主控制器的销毁
 */

public interface ControllerObserver {

	public void controllerDestroy();

	public int controllerID();
}
