/*
 * Stand-in for the state-view library's view (StateView): a layer put over a frame's
 * content that shows nothing (content visible), a loading spinner or a retry layout.
 */
package com.github.nukc.stateview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class StateView extends FrameLayout {

    private final ProgressBar loading;
    private int retryResource;
    private View retryView;
    private OnRetryClickListener onRetryClickListener;

    public StateView(Context context) {
        super(context);
        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Taps on a shown state do not reach the content below.
        setClickable(true);
        setVisibility(GONE);
    }

    /** Adds a state view covering parent's content. */
    public static StateView inject(ViewGroup parent) {
        StateView view = new StateView(parent.getContext());
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setRetryResource(int layoutRes) {
        retryResource = layoutRes;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        onRetryClickListener = listener;
    }

    /** Shows the content. */
    public void showContent() {
        setVisibility(GONE);
    }

    /** Shows the retry layout; a tap on it calls the retry listener. */
    public void showRetry() {
        if (retryView == null && retryResource != 0) {
            retryView = LayoutInflater.from(getContext()).inflate(retryResource, this, false);
            retryView.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onRetryClick();
                }
            });
            addView(retryView);
        }
        show(retryView);
    }

    /** Shows the loading spinner. */
    public void showLoading() {
        show(loading);
    }

    private void show(View state) {
        loading.setVisibility(state == loading ? VISIBLE : GONE);
        if (retryView != null) {
            retryView.setVisibility(state == retryView ? VISIBLE : GONE);
        }
        bringToFront();
        setVisibility(VISIBLE);
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
