/*
 * Stand-in for the share service's entry point (com.umeng.socialize.UMShareAPI): it holds the
 * share waiting on Android's share sheet and reports the sheet's answer to that share's listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** Request code the share sheet is started with. */
    static final int REQUEST_CODE = 7001;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Remembers the share now shown in the share sheet; platform is null for a board share. */
    void waitFor(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    /**
     * Passes the share sheet's answer on: RESULT_OK to onResult, RESULT_CANCELED to onCancel,
     * anything else to onError. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        UMShareListener l = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK) {
            l.onResult(platform);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            l.onCancel(platform);
        } else {
            l.onError(platform, new IllegalStateException("share result " + resultCode));
        }
    }
}
