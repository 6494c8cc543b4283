/*
 * Describes one image download: the URL, the bitmap listener and the controller's identity hash.
 * Its options are fixed: no progress, no compression, and a cache level of always 2.
 */
package com.tp.tiptimes.common;

import android.graphics.Bitmap;

import com.tp.tiptimes.controller.Controller;

/** 
 * 图片下载任务信息
 */

public class ImageLoadInfo extends JDIInfo {

	private OnLoadListener<Bitmap> listener;

	public ImageLoadInfo(Controller controller, String url, OnLoadListener<Bitmap> listener) {
		this.controllerID = System.identityHashCode(controller);
		this.url = url;
		this.listener = listener;
	}

	public boolean hasProgress() {
		return false;
	}

	public boolean isCompress() {
		return false;
	}

	/**
	 * 1 memory, 2 memory and file
	 */
	public int getCacheLevel() {
		return 2;
	}

	public OnLoadListener<Bitmap> getOnImageLoadListener() {
		return listener;
	}
}
