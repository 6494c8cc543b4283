/*
 * Downloads one URL over HTTP GET on a pool thread into a uniquely named temp file, stores it in
 * CacheManager under that URL and passes the cached file to the listener's loaded callback. run
 * checks the URL and reports failures. downLoadFile streams the body and checks the shared
 * actionStatus flag before each chunk, so another thread can cancel it. The task unregisters
 * itself from ThreadPoolManager after a download ends, is cancelled or fails.
 */
package com.tp.tiptimes.common;

import com.tp.tiptimes.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/** 
 * 文件下载任务类
 */

public class FileLoadService implements Runnable {

	private FileLoadInfo fileLoadInfo;

	public FileLoadService(FileLoadInfo fileloadinfo) {
		this.fileLoadInfo = fileloadinfo;

	}

	public void run() {
		L.d(L.TAG, "no hit: start download form" + fileLoadInfo.getUrl());
		try {
			if (fileLoadInfo.getUrl().equals("")) {
				L.e(L.TAG, "文件下载地址为空!不去下载");
				return;
			}
			downLoadFile(fileLoadInfo.hasProgress());

		} catch (Exception e) {
			e.printStackTrace();
			// Failures reach the listener only while the host controller is still alive; otherwise
			// they are just logged.
			if (fileLoadInfo.controllerStatus == JDIInfo.CONTROLLER_STATUS_HOLDER) {
				fileLoadInfo.getOnFileLoadListener().loadFail(
						Message.obtainMessage(e.getMessage()));
			} else {
				L.d(L.TAG, fileLoadInfo.getUrl() + "宿主控制器destroy!");
			}
		}
		ThreadPoolManager.removeFileTask(fileLoadInfo);
	}

	private void downLoadFile(boolean hasProgress) throws Exception {
		L.e(L.TAG, "下载文件:" + fileLoadInfo.getUrl());
		URL url = new URL(fileLoadInfo.getUrl());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		// Content length is held as a float to match the listener's loading signature, and the
		// final progress test compares the running total against it.
		float lenghtOfFile = conn.getContentLength();
		L.i(L.TAG, lenghtOfFile + "长度");
		// Named by the current milliseconds and the pool thread, so downloads that start in the same
		// millisecond on other threads do not collide.
		File tempFile = new File(CacheManager.getTempDic(), new Date().getTime()
				+ "_" + Thread.currentThread().getId());
		if (!tempFile.createNewFile()) {
			conn.disconnect();
			throw new Exception("文件下载失败,创建文件失败!");
		}
		FileOutputStream fileOutput = new FileOutputStream(tempFile);
		InputStream input = null;
		try {
			input = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			long total = 0L;
			int increament = 0;
			// Example: with 1024-byte reads, the 31st read pushes increament to 31744, past 30720,
			// so progress is sent roughly every 30 KB, plus once when total equals the announced
			// length.
			while ((len = input.read(buffer)) > 0) {

				if (fileLoadInfo.actionStatus == FileLoadInfo.ACTION_STATUS_HOLDE) {
					if (hasProgress) {
						increament += len;
						total += len;
						if (increament >30*1024||total==lenghtOfFile) {
							fileLoadInfo.getOnFileLoadListener().loading(
									lenghtOfFile, total);
							increament = 0;
						}
					}

					fileOutput.write(buffer, 0, len);

				} else {
					L.d(L.TAG, fileLoadInfo.getUrl() + "下载取消!");
					// Cancelling returns without any listener callback, but the finally block
					// still deletes the temp file and closes the connection.
					return;
				}
			}
			// 返回文件
			if (CacheManager.putFile(fileLoadInfo.getUrl(),tempFile,-1)) {
				File  file=CacheManager.getFile(fileLoadInfo.getUrl());
				fileLoadInfo.getOnFileLoadListener().loaded(file,fileLoadInfo.getUrl());
			} else {
				throw new Exception("文件下载失败,存入缓存失败!");
			}
		} finally {
			tempFile.delete();
			fileOutput.close();
			if (input != null) {
				input.close();
			}
			conn.disconnect();
		}
	}

}
