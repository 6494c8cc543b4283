/*
 * Asks the server for the latest app version and compares its code with the installed version
 * code. When the server's code is higher, it offers a dialog that can queue an APK download with
 * DownloadManager. The static loadId, together with InstallBroadcastReceiver, keeps a second
 * download from being queued while one is pending.
 */
package com.belmevia.common;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.ActionDeal;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.controller.AController;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.util.Toolkit;
import com.tp.tiptimes.widget.dialog.MaterialDialog;
import com.belmevia.model.AppVersion;

public class CheckUpdate {


    private AppVersion appVersion;

    private NotificationManager nm;

    private Notification notification;

    /**
     * Used for dialogs, toasts, the request and the system download service; check refuses to run
     * when it is null.
     */
    private AController aController;

    public static int NOTIFICATION_ID = 1011010;

    public CheckUpdate(AController aController) {
        this.aController = aController;
    }

    /**
     * -1 means no download is queued; it is shared across all instances and is reset by
     * InstallBroadcastReceiver once a completed download reports a file path.
     */
    public static long loadId = -1;

    private ActionDeal<AppVersion> appVersionActionDeal = new ActionDeal<AppVersion>() {
        @Override
        public void doAction() {
            // The false argument is passed to the wait dialog; hideWaitDialog in handleResult
            // closes it on both success and failure.
            aController.showDefaultWaitDialog(false);
            aController.actionPerformed(this, new DynamicDeal(false, AppVersion.class, ConstantsUrl.SERVER_URL + "_R=Modules&_M=AppClient&_C=AppClient&_A=checkUpdate&type=1"), null);
        }

        @Override
        public void handleResult(ActionBundle<AppVersion> acitonBundle) {
            aController.hideWaitDialog();
            if (acitonBundle.isNomal) {
                int version = Toolkit.getAppVersionCode();
                appVersion = acitonBundle.data;

                L.i(L.TAG, appVersion.getCode() + "::" + version);
                // Example: the server returns code 12 and the installed version code is 11, so the
                // dialog opens; with 11 against 11 the user sees the up-to-date toast.
                if (appVersion.getCode() > version) {
                    final MaterialDialog dialog = new MaterialDialog(aController);
                    // The button labelled 更新 is wired through setNegativeButton and starts the
                    // download; 取消 only closes the dialog.
                    dialog.setTitle("版本更新").setMessage(appVersion.getDescription()).setNegativeButton("更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downLoadApk();
                            dialog.dismiss();
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    aController.showCentenrToast("已经是最新版本了 ^ ^");
                }

            } else {
                aController.showCentenrToast(acitonBundle.msg);
            }

        }
    };

    public void downLoadApk() {
        DownloadManager dm = (DownloadManager) aController.getSystemService(Context.DOWNLOAD_SERVICE);
        // Any nonzero value other than -1 blocks a new enqueue, so a download that never completes
        // keeps blocking until the process restarts and the static resets.
        if (loadId != -1) {
            aController.showCentenrToast("当前任务正在下载");
        } else {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ConstantsUrl.SERVER_URL + "_R=Modules&_M=AppClient&_C=AppClient&_A=downLoadApp&type=1"));
            request.setVisibleInDownloadsUi(true);
            request.setTitle("下载更新");
            request.setDescription("逐梦计划下载更新");
            // enqueue returns the download id, which the receiver later matches through its query.
            loadId = dm.enqueue(request);
        }

    }


    /**
     * Entry point; it only starts the request, and the result arrives asynchronously in
     * handleResult.
     */
    public void check() {
        if (aController == null) {
            L.e(L.TAG, "aController不能为null");
            return;
        }
        appVersionActionDeal.doAction();
    }

}
