/*
 * Runs network requests and file and image downloads on a pool of four daemon threads, and
 * delivers request results on the main thread. Each task's info stays in a static set or list
 * while it runs. controllerDestory marks the infos that belong to a destroyed controller. A
 * request goes from addActionTask to doAction: the param parser builds the body, post sends it,
 * the data parser turns the reply into an ActionBundle, and a main-thread step removes the info
 * and calls handleResult only while alive holds.
 */
package com.tp.tiptimes.common;

import android.os.Handler;
import android.os.Looper;

import com.tp.tiptimes.controller.Controller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** 
 * 线程池: 执行请求、文件与图片下载
 */

public class ThreadPoolManager {

	private static ThreadPoolManager instance = new ThreadPoolManager();

	// 按对象区分 (同一地址可同时有多个请求)
	private static final Set<ActionInfo> actionInfos = Collections.synchronizedSet(
			Collections.newSetFromMap(new IdentityHashMap<ActionInfo, Boolean>()));
	private static final List<FileLoadInfo> fileInfos = Collections.synchronizedList(new ArrayList<FileLoadInfo>());
	private static final List<ImageLoadInfo> imageInfos = Collections.synchronizedList(new ArrayList<ImageLoadInfo>());

	/**
	 * Daemon threads do not keep the JVM from exiting; all four threads carry the name jdi-pool.
	 */
	private ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "jdi-pool");
			t.setDaemon(true);
			return t;
		}
	});

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addActionTask(final ActionInfo info) {
		// 同一地址可带不同参数同时请求, 所以请求不去重
		actionInfos.add(info);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				doAction(info);
			}
		});
	}

	public void addFileTask(FileLoadInfo info) {
		add(fileInfos, info, new FileLoadService(info));
	}

	public void addImageTask(ImageLoadInfo info) {
		add(imageInfos, info, new ImageLoadService(info));
	}

	// 同一地址正在下载时不再加入
	private <T extends JDIInfo> void add(List<T> infos, T info, Runnable task) {
		// Locking the synchronized wrapper makes contains and add one atomic step, because the
		// wrapper uses itself as its lock; duplicates are found through the info type's equals.
		synchronized (infos) {
			if (infos.contains(info)) {
				return;
			}
			infos.add(info);
		}
		pool.execute(task);
	}

	/**
	 * 宿主控制器销毁, 它的任务不再回调
	 */
	public void controllerDestory(Controller controller) {
		int id = System.identityHashCode(controller);
		destroy(actionInfos, id);
		destroy(fileInfos, id);
		destroy(imageInfos, id);
	}

	public static void removeFileTask(FileLoadInfo info) {
		fileInfos.remove(info);
	}

	public static void removeImageTask(ImageLoadInfo info) {
		imageInfos.remove(info);
	}

	private static void destroy(Collection<? extends JDIInfo> infos, int id) {
		// Iterating a synchronized collection needs this manual lock. Each matching info gets its
		// controllerDestroy call before its status is set to destroy.
		synchronized (infos) {
			for (JDIInfo info : infos) {
				if (info.controllerID() == id) {
					info.controllerDestroy();
					info.controllerStatus = JDIInfo.CONTROLLER_STATUS_DESTROY;
				}
			}
		}
	}

	/**
	 * Both statuses must still hold their holding values; if either one has changed, the finished
	 * result is dropped.
	 */
	private static boolean alive(ActionInfo info) {
		return info.controllerStatus == JDIInfo.CONTROLLER_STATUS_HOLDER
				&& info.actionStatus == JDIInfo.ACTION_STATUS_HOLDE;
	}

	private static void doAction(final ActionInfo info) {
		ActionBundle result;
		try {
			String body = info.getParamParser().parse(info.getUrl(), info.getParameterMap());
			String response = post(info, body);
			result = info.getDataParser().parse(response, info.getDynamicDeal());
		} catch (IOException e) {
			result = fail("网络连接失败");
		} catch (Exception e) {
			e.printStackTrace();
			result = fail(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		final ActionBundle bundle = result;
		// 在主线程移除并判断, controllerDestory 也在主线程调用
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The info is removed before the alive check, so a finished request leaves the set
				// whether or not its result is delivered.
				actionInfos.remove(info);
				if (alive(info)) {
					info.getActionDeal().handleResult(bundle);
				}
			}
		});
	}

	private static ActionBundle fail(String msg) {
		ActionBundle bundle = new ActionBundle();
		bundle.isNomal = false;
		bundle.msg = msg;
		return bundle;
	}

	private static String post(ActionInfo info, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(info.getUrl())).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] data = body.getBytes("UTF-8");
			// Fixed-length streaming sends Content-Length as data.length and does not buffer the
			// whole body inside the connection.
			conn.setFixedLengthStreamingMode(data.length);
			ProgressMonitor monitor = info.getActionDeal() instanceof ProgressMonitor
					? (ProgressMonitor) info.getActionDeal() : null;
			OutputStream out = conn.getOutputStream();
			// The body goes out in chunks of at most 1024 bytes, with a cancel check before each
			// chunk and a (total, written) report after it. A 2500-byte body sends 1024, 1024 and
			// 452 bytes and reports 1024, 2048 and 2500; an empty body sends and reports nothing.
			for (int written = 0; written < data.length;) {
				if (info.actionStatus != JDIInfo.ACTION_STATUS_HOLDE) {
					throw new IOException("取消");
				}
				int len = Math.min(1024, data.length - written);
				out.write(data, written, len);
				written += len;
				if (monitor != null) {
					monitor.progress(data.length, written);
				}
			}
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// The whole reply is collected in memory and then decoded as UTF-8.
			while ((len = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// disconnect runs even when a write, a read or a cancel throws.
			conn.disconnect();
		}
	}

	/**
	 * 设置了系统属性 jdi.server 时, 用它替换地址的协议、主机与端口
	 */
	private static String serverUrl(String url) {
		String server = System.getProperty("jdi.server");
		int start = url.indexOf("://");
		// A url without :// is also returned unchanged.
		if (server == null || server.equals("") || start < 0) {
			return url;
		}
		int end = start + 3;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(end);
	}
}
