/*
 * A pull-to-refresh header whose view is inflated on first request. Each state callback writes one
 * of three strings into its status line: pull while idle, while pulling and after refreshing;
 * release in the release state; loading while refreshing. Every callback writes into mStatus, so
 * getRefreshHeaderView must have run before any of them.
 */
package com.solrinia.satoshinewsletter.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.solrinia.satoshinewsletter.R;

/**
 * Pull-to-refresh header of the feeds: one line of text telling the refresh state.
 */
public class NewsRefreshHeader extends BGARefreshViewHolder {
    private TextView mStatus;

    public NewsRefreshHeader(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        // The view is inflated only once, and mStatus is found at the same time.
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.layout_refresh_header, null);
            mStatus = mRefreshHeaderView.findViewById(R.id.tv_refresh_status);
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
    }

    @Override
    public void changeToIdle() {
        mStatus.setText(R.string.refresh_pull);
    }

    @Override
    public void changeToPullDown() {
        mStatus.setText(R.string.refresh_pull);
    }

    @Override
    public void changeToReleaseRefresh() {
        mStatus.setText(R.string.refresh_release);
    }

    @Override
    public void changeToRefreshing() {
        mStatus.setText(R.string.refresh_loading);
    }

    @Override
    public void onEndRefreshing() {
        mStatus.setText(R.string.refresh_pull);
    }
}
