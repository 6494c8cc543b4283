/*
 * Base for upload action handlers that report progress. progress can be called from any thread: it
 * packs the two counts into a Bundle and posts them to a main-looper Handler, which calls the
 * subclass's getProgress on the UI thread.
 */
package com.tp.tiptimes.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class FileUpLoadActionDeal<T> implements ActionDeal<T> , ProgressMonitor{

	private ActionInfo actionInfo;

	public abstract void  getProgress(long total,long progress);
	
	private   Handler handler=new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			Bundle bundle= msg.getData();
			long total=bundle.getLong("total");
			long upload=bundle.getLong("progress");
			getProgress(total, upload);
		}
	};
	/**
	 * 更新进度
	 */
	public final void   progress(long total,long prorgess) {
		Bundle bundle= new Bundle();
		bundle.putLong("total",total);
		bundle.putLong("progress",prorgess);
		android.os.Message message=new android.os.Message();
		message.setData(bundle);
		handler.sendMessage(message);
	}
	

	/**
	 * 停止线程任务
	 */
	public final void stop() {
		// Before setActionInfo is called there is nothing to stop, so this does nothing.
		if (actionInfo != null) {
			actionInfo.actionStatus = JDIInfo.ACTION_STATUS_DIE;
		}
	}
	
	public final void setActionInfo(ActionInfo info) {
		this.actionInfo = info;
	}

}
