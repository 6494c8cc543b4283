/*
 * Describes one file download: the URL, the listener that gets the File, whether progress is
 * reported, and the requesting controller's identity hash rather than the controller itself.
 */
package com.tp.tiptimes.common;

import com.tp.tiptimes.controller.Controller;

import java.io.File;

/** 
 * 文件下载任务信息
 */

public class FileLoadInfo extends JDIInfo {

	private OnLoadListener<File> listener;
	private boolean hasProgress;

	public FileLoadInfo(Controller controller, String url, OnLoadListener<File> listener, boolean hasProgress) {
		this.controllerID = System.identityHashCode(controller);
		this.url = url;
		this.listener = listener;
		this.hasProgress = hasProgress;
	}

	public boolean hasProgress() {
		return hasProgress;
	}

	public OnLoadListener<File> getOnFileLoadListener() {
		return listener;
	}
}
