/*
 * Small static helpers: reading the app's versionCode, opening an APK file for install, and
 * undoing HTML special-character escapes.
 */
package com.tp.tiptimes.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belmevia.Application;

import java.io.File;

/** 
 * 工具方法
 */

public class Toolkit {

	/**
	 * 当前应用的 versionCode, 取不到时为 0
	 */
	public static int getAppVersionCode() {
		Application app = Application.getApplication();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static void installApp(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity, such as the application, start the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 还原 htmlspecialchars 转义的字符, &amp; 最后还原
	 */
	public static String htmlspecialchars_decode(String str) {
		if (str == null) {
			return "";
		}
		// Because &amp; is replaced last, &amp;lt; decodes to &lt; and not to <; a null input
		// gives an empty string.
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#039;", "'").replace("&amp;", "&");
	}
}
