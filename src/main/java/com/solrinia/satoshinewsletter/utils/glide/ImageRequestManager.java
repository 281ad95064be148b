/*
 * A Glide RequestManager subclass that hands out ImageRequestBuilder instances instead of plain
 * RequestBuilders and keeps its default options as GlideOptions. as() constructs an
 * ImageRequestBuilder bound to this manager; the as-, load and download overrides call the base
 * method and cast what it returns, so those casts hold only while the base builds through as().
 * setRequestOptions converts plain RequestOptions before handing them to the base.
 */
package com.solrinia.satoshinewsletter.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.net.URL;

public class ImageRequestManager extends RequestManager {

    /**
     * Takes the same four arguments as the base RequestManager and adds no state of its own, so
     * request tracking stays in the base class.
     */
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle requestTracker,
                                  @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    /**
     * The one method here that constructs a builder; glide and context are base-class fields, and
     * passing this binds each builder to this manager.
     */
    @NonNull
    @Override
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * The cast assumes the base method returns this manager; a plain RequestManager result would
     * throw ClassCastException.
     */
    @NonNull
    @Override
    public ImageRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (ImageRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public ImageRequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (ImageRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * asBitmap, asGif and asDrawable cast the base result, which succeeds only if the base created
     * it through as() above.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (ImageRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }


    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Every load overload returns a Drawable-typed builder, so a load started directly from this
     * manager decodes to Drawable unless asBitmap or another as-method is called first.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable URL url) {
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * The File-typed download methods follow the same cast rule as the load overloads.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> downloadOnly() {
        return (ImageRequestBuilder<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> download(@Nullable Object model) {
        return (ImageRequestBuilder<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> asFile() {
        return (ImageRequestBuilder<File>) super.asFile();
    }

    /**
     * Makes the options handed to the base a GlideOptions: e.g. a plain RequestOptions carrying a
     * placeholder is copied into a new GlideOptions via apply, keeping the placeholder, before it
     * is stored.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

}
