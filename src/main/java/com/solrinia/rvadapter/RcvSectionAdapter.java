package com.solrinia.rvadapter;

import android.content.Context;

import com.solrinia.rvadapter.bean.SectionItem;
import com.solrinia.rvadapter.holder.BaseViewHolder;

import java.util.List;

/**
 * Adapter over SectionItems: section headers of S and data items of D. Only data items take
 * clicks. RcvStickyLayout pins the header of the section in view.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RcvSectionAdapter<S, D> extends RcvAdapter<SectionItem> {
    public static final int VIEW_TYPE_SECTION = 1;
    public static final int VIEW_TYPE_DATA = 2;

    public RcvSectionAdapter(Context context, List<? extends SectionItem> datas) {
        super(context, datas);
    }

    protected abstract void onBindSectionView(BaseViewHolder holder, S section, int position);

    protected abstract void onBindDataView(BaseViewHolder holder, D data, int position);

    /** Whether the row at position is a section header. */
    public boolean isSection(int position) {
        return position >= 0 && position < mDatas.size() && mDatas.get(position).isSection();
    }

    @Override
    protected int getDataViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_DATA;
    }

    @Override
    protected boolean isClickable(int viewType) {
        return viewType == VIEW_TYPE_DATA;
    }

    @Override
    protected void onBindView(BaseViewHolder holder, SectionItem item, int position) {
        if (item.isSection()) {
            onBindSectionView(holder, (S) item.getSection(), position);
        } else {
            onBindDataView(holder, (D) item.getData(), position);
        }
    }
}
