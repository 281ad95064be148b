/*
 * Stand-in for the share service's share builder (com.umeng.socialize.ShareAction): hands the
 * text, link or image file to Android's own share sheet (ACTION_SEND in a chooser, started for a
 * result) and reports through UMShareAPI.onActivityResult what Android answers. An image file goes
 * as a content URI of the app's FileProvider ("<package>.fileprovider").
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMImage image;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shares to the platform set with setPlatform. */
    public void share() {
        start(platform, "分享到" + platform.getLabel());
    }

    /** Opens the share board for the display list; the platform reported is null. */
    public void open() {
        StringBuilder title = new StringBuilder("分享到");
        for (int i = 0; i < displayList.length; i++) {
            title.append(i == 0 ? "" : "、").append(displayList[i].getLabel());
        }
        start(null, title.toString());
    }

    private void start(SHARE_MEDIA target, String title) {
        if (listener != null) {
            listener.onStart(target);
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            if (image != null && image.getFile() != null) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image.getFile());
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                send.setType("text/plain");
            }
            String body = web != null ? web.toText() : text;
            if (body != null) {
                send.putExtra(Intent.EXTRA_TEXT, body);
            }
            UMShareAPI.get(activity).waitFor(target, listener);
            activity.startActivityForResult(Intent.createChooser(send, title), UMShareAPI.REQUEST_CODE);
        } catch (RuntimeException e) {
            UMShareAPI.get(activity).waitFor(target, null);
            if (listener != null) {
                listener.onError(target, e);
            }
        }
    }
}
