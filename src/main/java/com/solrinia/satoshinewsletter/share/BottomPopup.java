package com.solrinia.satoshinewsletter.share;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window shown at the bottom of an activity. The layout is inflated first, then init()
 * looks up its views through findViewsId.
 */
public abstract class BottomPopup implements View.OnClickListener {

    protected FragmentActivity mActivity;

    private final View mContentView;
    private final PopupWindow mPopupWindow;

    public BottomPopup(FragmentActivity activity, int layoutId, int width, int height) {
        mActivity = activity;
        mContentView = LayoutInflater.from(activity).inflate(layoutId, null);
        mPopupWindow = new PopupWindow(mContentView, width, height, true);
        // A background lets Back and outside touches close the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    protected abstract void init();

    /**
     * The view with this id in the popup; with clickable, its clicks go to onClick.
     */
    protected View findViewsId(int id, boolean clickable) {
        View view = mContentView.findViewById(id);
        if (clickable) {
            view.setOnClickListener(this);
        }
        return view;
    }

    public void showBottom() {
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
