package com.solrinia.rvadapter.listener;

import com.solrinia.rvadapter.holder.BaseViewHolder;

/**
 * Told when an item view of the list is long-pressed.
 */
public interface OnItemLongClickListener {
    void onItemViewLongClicked(BaseViewHolder holder, Object item, int position);
}
