/*
 * Stand-in for the share service's image (com.umeng.socialize.media.UMImage): an image file,
 * bitmap or drawable resource to share. Only a file is handed on to Android's share sheet; the
 * others serve as thumbnails.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    /** How the image would be shrunk; the file goes to the share sheet as it is. */
    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.file = null;
    }

    public UMImage(Context context, int resId) {
        this.file = null;
    }

    /** Android's share sheet takes no separate thumbnail, so this has no effect. */
    public void setThumb(UMImage thumb) {
    }

    /** The file to share, or null for a bitmap or resource image. */
    public File getFile() {
        return file;
    }
}
