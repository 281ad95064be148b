/*
 * Static helpers that look up a child view by id and then cast it, set an image on it or set its
 * text.
 */
package com.solrinia.satoshinewsletter.share;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtils {

    /**
     * The cast to T is unchecked, so a view of the wrong type fails only where the result is
     * assigned. A missing id returns null, and the setters below then throw NullPointerException.
     */
    public static <T extends View> T findViews(View root, int layoutId) {
        return (T) root.findViewById(layoutId);
    }

    /**
     * Takes a drawable resource id and loads the image from resources.
     */
    public static void setImgs(View root, @IdRes int imgId, @DrawableRes int resId) {
        ImageView img = findViews(root, imgId);
        img.setImageResource(resId);
    }

    /**
     * Sets an existing Drawable object rather than a resource id.
     */
    public static void setImgs(View root, @IdRes int imgId, Drawable drawable) {
        ImageView img = findViews(root, imgId);
        img.setImageDrawable(drawable);
    }


    public static void setText(View root, @IdRes int txtId, CharSequence txt) {
        TextView item = findViews(root, txtId);
        item.setText(txt);
    }

    public static ImageView getImageView(View root, @IdRes int imageId) {
        return findViews(root, imageId);
    }

    public static TextView getTextView(View root, @IdRes int txtId) {
        return findViews(root, txtId);
    }

}
