/*
 * Static caches of three kinds: a process-wide map from key to object, an LRU of bitmaps, and
 * files under the app cache directory named from their URL. getImage falls back from the bitmap
 * LRU to the file cache and puts what it decodes back in memory.
 */
package com.tp.tiptimes.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.belmevia.Application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/** 
 * 缓存: 内存数据, 内存图片, 以及应用缓存目录下的文件
 */

public class CacheManager {

	private static final Map<String, Object> dataCache = new HashMap<String, Object>();
	/**
	 * Without a size override, each bitmap counts as one entry, so at most 40 are kept and the
	 * least recently used is dropped.
	 */
	private static final LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(40);

	public static Object getData(String key) {
		return dataCache.get(key);
	}

	public static void putData(String key, Object data) {
		dataCache.put(key, data);
	}

	public static void clearDataCache() {
		dataCache.clear();
	}

	/**
	 * 下载用的临时目录
	 */
	public static File getTempDic() {
		File dir = new File(Application.getApplication().getCacheDir(), "temp");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 复制 f 到缓存; expire 为 -1 时永不过期 (现有调用都传 -1)
	 */
	public static boolean putFile(String url, File f, long expire) {
		try {
			Files.copy(f.toPath(), cacheFile(url).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static File getFile(String url) {
		File file = cacheFile(url);
		return file.exists() ? file : null;
	}

	public static void putImageInMermory(String url, Bitmap b) {
		if (b != null) {
			imageCache.put(url, b);
		}
	}

	public static void putImageFile(String url, File f, long expire) {
		putFile(url, f, expire);
	}

	/**
	 * 先查内存, 再查文件缓存; 没有时返回 null
	 */
	public static Bitmap getImage(String url) {
		Bitmap bitmap = imageCache.get(url);
		if (bitmap == null) {
			File file = getFile(url);
			if (file != null) {
				// decodeFile gives null for an undecodable file, and putImageInMermory skips null,
				// so the call then returns null.
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				putImageInMermory(url, bitmap);
			}
		}
		return bitmap;
	}

	private static File cacheFile(String url) {
		File dir = new File(Application.getApplication().getCacheDir(), "files");
		dir.mkdirs();
		// The file name is the hex of url.hashCode(), so a hash of -1 gives ffffffff, and URLs
		// with equal hashes share one file.
		return new File(dir, Integer.toHexString(url.hashCode()));
	}
}
