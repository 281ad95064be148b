/*
 * Footer view for RcvAdapter that inflates a progress bar and a text into itself and switches them
 * by one of three states. Loading shows the progress and the loading text; fail and end hide the
 * progress and show their own text. RcvAdapter reads the state to decide whether binding the
 * footer asks for the next page and whether a tap retries.
 */
package com.solrinia.rvadapter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrinia.satoshinewsletter.R;

/**
 * Load-more footer of an RcvAdapter: loading, failed (tap to retry) or at the end of the list.
 */
public class LoadMoreLayout extends FrameLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAIL = 1;
    public static final int STATE_END = 2;

    private final View mProgress;
    private final TextView mText;
    /**
     * Starts as loading, but the views show the inflated layout as it is until setState is first
     * called.
     */
    private int mState = STATE_LOADING;

    public LoadMoreLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_load_more, this, true);
        mProgress = findViewById(R.id.pb_load_more);
        mText = findViewById(R.id.tv_load_more);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        // Any value other than loading or fail shows the end text.
        mText.setText(state == STATE_LOADING ? R.string.load_more_loading
                : state == STATE_FAIL ? R.string.load_more_fail : R.string.load_more_end);
    }

    /**
     * Holds no options; build only constructs a footer for the context.
     */
    public static class Builder {
        public LoadMoreLayout build(Context context) {
            return new LoadMoreLayout(context);
        }
    }
}
