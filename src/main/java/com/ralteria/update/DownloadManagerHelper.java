/*
 * Wraps the system DownloadManager. startDownload enqueues a request that saves AppUpdate.apk in
 * the app's external Downloads directory and returns the id. queryDownload reads that id's row
 * back into a DownloadInfo, and cancelDownload removes it. Each method fetches the service again
 * from the given context, so nothing is kept between calls.
 */
package com.ralteria.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.ralteria.update.model.DownloadInfo;

public class DownloadManagerHelper {

    /**
     * 指定的下载中的任务 包括成功或失败的情况
     *
     * @param appContext Context属性
     * @param downId     下载任务的id
     * @return 下载Bean
     */
    public DownloadInfo queryDownload(Context appContext, long downId) {
        DownloadManager.Query query = new DownloadManager.Query();

        DownloadManager downLoadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // queryDownload returns null in three cases: the service is unavailable, the cursor is
        // null, or no row matches the id. Callers must check for null.
        if (downLoadManager == null) {
            return null;
        } else {
            Cursor cursor = downLoadManager.query(query.setFilterById(downId));
            if (cursor == null) {
                return null;
            } else {
                // Filtering by id matches at most one download, so only the first row is read. The
                // cursor is closed on both the found and not-found paths before returning.
                if (cursor.moveToFirst()) {
                    String localUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                    int completeSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    cursor.close();

                    return new DownloadInfo(downId, localUrl, url, completeSize, totalSize, status);
                }
                cursor.close();
                return null;
            }
        }
    }

    /**
     * 下载文件一
     *
     * @param appContext   上下文
     * @param url         下载的文件地址
     * @param title        通知栏的标题
     * @param description  通知栏的描述
     * @return DownLoad的id
     */
    public long startDownload(Context appContext,
            String url,
            String title,
            String description) {

        // 指定下载地址
        DownloadManager downloadManager = (DownloadManager) appContext
                .getSystemService(Context.DOWNLOAD_SERVICE);

        // The URL must parse to a valid URI for the Request constructor; the notification title
        // and description below come straight from the caller.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // 状态栏中显示，设置通知栏是否可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 保存到应用外部存储的下载目录
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS,"AppUpdate.apk");

        request.setTitle(title);

        request.setDescription(description);

        // 下载中与完成后都显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The package-archive MIME type is stored with the download, marking the saved file as an
        // Android app package.
        request.setMimeType("application/vnd.android.package-archive");

        // The returned id is the value that queryDownload and cancelDownload take, and the one
        // DownLoadReceiver reads from the broadcast's EXTRA_DOWNLOAD_ID.
        return downloadManager.enqueue(request);
    }

    /**
     * 指定下载任务 包括完成或未完成的情况。
     *
     * @param appContext Context属性
     * @param downId  下载任务的id
     */
    public void cancelDownload(Context appContext, long downId) {
        DownloadManager downLoadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downLoadManager != null) {
            // remove cancels a download that is still running and deletes the file of a finished
            // one.
            downLoadManager.remove(downId);
        }
    }
}
