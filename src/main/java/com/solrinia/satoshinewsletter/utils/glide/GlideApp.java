package com.solrinia.satoshinewsletter.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point for image loads. Glide builds its request managers through
 * com.bumptech.glide.GeneratedAppGlideModuleImpl, so every manager is an ImageRequestManager.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }
}
