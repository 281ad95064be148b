package com.solrinia.rvadapter.listener;

import com.solrinia.rvadapter.holder.BaseViewHolder;

/**
 * Told when an item view of the list is clicked.
 */
public interface OnItemClickListener {
    void onItemViewClicked(BaseViewHolder holder, Object item, int position);
}
