/*
 * Downloads an image URL over HTTP GET into a temp file, decodes it to a Bitmap (downsampled if
 * requested), hands it to the listener and then caches it by URL according to the cache level. run
 * reports thrown failures only while the host controller is alive, then unregisters the task from
 * ThreadPoolManager. downLoadImage checks controllerStatus before each chunk, so a destroyed
 * controller stops the download.
 */
package com.tp.tiptimes.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tp.tiptimes.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/** 
 * 图片下载任务类
 */

public class ImageLoadService implements Runnable {

	private ImageLoadInfo imageLoadInfo;
	
	
	public ImageLoadService(ImageLoadInfo  imageLoadInfo) {
		this.imageLoadInfo=imageLoadInfo;
		
	}

	public void run() {
		L.d(L.TAG,"no hit: start download form"+ imageLoadInfo.getUrl());
		try {
			// A null URL throws here and takes the failure path in the catch block.
			if (imageLoadInfo.getUrl().equals("")) {
				L.e(L.TAG, "图片下载地址为空!不去下载");
				return;
			}
			downLoadImage(imageLoadInfo.hasProgress());

		} catch (Exception e) {
				e.printStackTrace();
				if (imageLoadInfo.controllerStatus == JDIInfo.CONTROLLER_STATUS_HOLDER) {
					imageLoadInfo.getOnImageLoadListener().loadFail(Message.obtainMessage(e.getMessage()));
				}else{
					L.d(L.TAG,imageLoadInfo.getUrl()+ "宿主控制器destroy!");
				}
		}
		ThreadPoolManager.removeImageTask(imageLoadInfo);
	}

	private void downLoadImage(boolean hasProgress) throws Exception {
		L.e(L.TAG, "下载图片:" + imageLoadInfo.getUrl());
		URL url = new URL(imageLoadInfo.getUrl());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		// A response that is not an image is reported with code -2 and returns normally, so this
		// failure reaches the listener even after the controller has been destroyed.
		if (!conn.getContentType().contains("image")) {
			imageLoadInfo.getOnImageLoadListener().loadFail(new Message("不是图片",-2));
			conn.disconnect();
			return;
		}
		float lenghtOfFile = conn.getContentLength();
		File tempFile = new File(CacheManager.getTempDic(), new Date().getTime()
				+ "_" + Thread.currentThread().getId());
		if (!tempFile.createNewFile()) {
			conn.disconnect();
			throw new Exception("图片下载失败,创建文件失败!");
		}
		FileOutputStream fileOutput = new FileOutputStream(tempFile);
		InputStream input = null;
		try {
			input = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			long total = 0;
			// Unlike file downloads, progress is sent after every chunk of up to 1024 bytes.
			while ((len = input.read(buffer)) > 0) {
				if (imageLoadInfo.controllerStatus == JDIInfo.CONTROLLER_STATUS_HOLDER) {
					if (hasProgress) {
						total += len;
						imageLoadInfo.getOnImageLoadListener().loading( lenghtOfFile,total);
					}
					fileOutput.write(buffer, 0, len);

				} else {
					L.d(L.TAG, imageLoadInfo.getUrl()+ "宿主控制器destroy!");
					return;
				}
			}
			Bitmap bitmap=null;
			//压缩图片
			if(imageLoadInfo.isCompress()){
				bitmap = scaleImage(tempFile.getAbsolutePath());
			}else{
				bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
			}
			//返回图片
			imageLoadInfo.getOnImageLoadListener().loaded(bitmap,imageLoadInfo.getUrl());
			//是否加入缓存
			if (imageLoadInfo.getCacheLevel()==1) {
				CacheManager.putImageInMermory(imageLoadInfo.getUrl(), bitmap);
			}else if (imageLoadInfo.getCacheLevel()==2) {
				CacheManager.putImageInMermory(imageLoadInfo.getUrl(), bitmap);
				CacheManager.putImageFile(imageLoadInfo.getUrl(), tempFile,-1);	
			}
		} finally {
			// Runs on every exit, including a controller destroy mid-download, so the temp file is
			// removed after caching, cancelling or failure.
			tempFile.delete();
			fileOutput.close();
			if (input != null) {
				input.close();
			}
			conn.disconnect();
		}
	}
	
	
	


	/**
	 * 压缩图片
	 */
	public static Bitmap scaleImage(String file) {
		return compressImageFromFile(file);
	}

	private static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取图片尺寸，此时把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		// The first pass with inJustDecodeBounds only fills outWidth and outHeight, so no pixel
		// memory is allocated.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		// 可以根据这个数值控制缩放后的质量
		int be = 1;// be=1表示不缩放
		// Example: 1920x1080 gives (int)(1920/480) = 4, and so does a 1920x1920 square. A 600x800
		// image stays at 1.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			// Example for portrait: 1080x2400 gives (int)(2400/800) = 3.
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		L.e(L.TAG, be + "压缩");
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		// The second pass decodes the pixels using the chosen sample size.
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		L.e(L.TAG, "file大小" + (new File(srcPath).length() / 1024) + "kb");
		return bitmap;
	}
}
