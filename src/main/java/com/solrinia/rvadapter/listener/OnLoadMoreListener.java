package com.solrinia.rvadapter.listener;

/**
 * Asked for the next page when the load-more footer is reached or its retry is tapped.
 */
public interface OnLoadMoreListener {
    void onLoadMoreRequest();
}
