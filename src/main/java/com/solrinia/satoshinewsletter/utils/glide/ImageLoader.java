/*
 * Static helpers that start a Glide load of a URL into an ImageView, optionally with one drawable
 * resource shown both while loading and on failure.
 */
package com.solrinia.satoshinewsletter.utils.glide;

import android.text.TextUtils;
import android.widget.ImageView;

import com.solrinia.satoshinewsletter.utils.ToastUtils;
import com.bumptech.glide.Glide;

/**
 * 快捷加载图片
 */

public class ImageLoader {
    public static void loadImage(String url, ImageView imageView) {
        // A null or empty URL starts no request, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(ToastUtils.getContext()).load(url).into(imageView);
        }
    }

    public static void loadImageWithDefault(String url, ImageView imageView, int failure) {
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(ToastUtils.getContext()).load(url).placeholder(failure).error(failure).into(imageView);
        }
    }
}
