/*
 * Reacts to DownloadManager broadcasts for finished downloads and notification clicks. It finds
 * the downloaded file's local path and installs it only when the APK carries this app's package
 * name and signatures. For a completed download that has a path, it also releases CheckUpdate's
 * loadId.
 */
package com.belmevia.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.tp.tiptimes.util.L;
import com.tp.tiptimes.util.Toolkit;
import com.belmevia.Application;

import java.io.File;
import java.util.Arrays;

public class InstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        // 在广播中取出下载任务的id
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // 通知栏点击的广播把id放在数组里
        long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
        // A notification click carries an array of ids; its first entry replaces the single id,
        // which defaults to 0 when absent.
        if (ids != null && ids.length > 0) {
            id = ids[0];
        }
        query.setFilterById(id);
        Cursor c = downloadManager.query(query);
        String file_path = null;
        // file_path stays null when no row matches the id.
        if (c.moveToFirst()) {
            file_path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        }
        // Closed before branching, so neither branch keeps the cursor open.
        c.close();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            if (file_path != null) {
                File file = new File(file_path);
                if (isSignedLikeThisApp(context, file)) {
                    Toolkit.installApp(Application.getApplication(), file);
                } else {
                    L.e(L.TAG, "安装包签名不一致!");
                }
                // Reset whether or not the install was started, so a mismatched APK does not block
                // future downloads; it is skipped when no path was found.
                CheckUpdate.loadId = -1;
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {


            // A null or empty path on a click is treated as a cancelled download, and nothing is
            // installed.
            if (file_path == null || file_path.equals("")) {
                //已取消该任务的下载
                L.e(L.TAG, "取消下载!");
            } else {
                File file = new File(file_path);
                if (isSignedLikeThisApp(context, file)) {
                    Toolkit.installApp(Application.getApplication(), file);
                } else {
                    L.e(L.TAG, "安装包签名不一致!");
                }
            }


        }
    }

    /**
     * Returns true only when the archive parses and has at least one signature, its package name
     * equals this app's, and its signature array equals the installed one element by element, in
     * order.
     */
    private static boolean isSignedLikeThisApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
