/*
 * Handles a download broadcast. It reads the download id from the intent, looks the download up
 * through DownloadManagerHelper, and installs the file with ApkInstaller when the download
 * succeeded and has a local URI.
 */
package com.ralteria.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralteria.update.model.DownloadInfo;
import com.ralteria.update.util.ApkInstaller;

/**
 * 广播监听下载完成的判断和判断点击通知栏的事件处理(点击后直接安装App)
 */

public class DownLoadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The extra defaults to -1 when it is absent; an id of 0 is rejected as well.
        if (downloadApkId == 0 || downloadApkId == -1) {
            return;
        }

        DownloadInfo downInfo = new DownloadManagerHelper()
                .queryDownload(context, downloadApkId);
        if (downInfo != null && downInfo.status == DownloadManager.STATUS_SUCCESSFUL
                && !TextUtils.isEmpty(downInfo.localUri)){
            ApkInstaller.installApk(context, downInfo.localUri.replaceAll("file://", ""),
                    "com.solrinia.satoshinewsletter.fileprovider");
        }
    }

}
