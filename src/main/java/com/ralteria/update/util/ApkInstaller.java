/*
 * Opens the system installer for a local APK through a FileProvider content URI, and counts whole
 * days between two millisecond times.
 */
package com.ralteria.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装apk与时间间隔的工具类
 */
public class ApkInstaller {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 通过 FileProvider 打开系统安装界面
     *
     * @param context   上下文，可以是广播接收器的
     * @param path      apk的本地路径
     * @param authority FileProvider的authority
     */
    public static void installApk(Context context, String path, String authority) {
        // The authority must match a FileProvider whose paths cover this file, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed when the
        // context is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 两个毫秒时间之间的整天数
     */
    public static long daysBetween(long from, long to) {
        // Integer division truncates toward zero: 47 hours gives 1, and a from later than to gives
        // zero or a negative count.
        return (to - from) / DAY_MILLIS;
    }
}
