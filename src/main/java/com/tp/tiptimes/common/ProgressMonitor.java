/*
 * Receives progress as a total and the amount done so far.
 */
package com.tp.tiptimes.common;

/** 
 * 进度监听器
 */

public interface ProgressMonitor {
	
	public void progress(long total,long progress);

}
