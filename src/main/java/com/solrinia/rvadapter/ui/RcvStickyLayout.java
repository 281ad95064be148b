package com.solrinia.rvadapter.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.solrinia.rvadapter.RcvSectionAdapter;
import com.solrinia.rvadapter.holder.BaseViewHolder;

/**
 * Sits over a RecyclerView with an RcvSectionAdapter and keeps a copy of the header of the
 * section at the top of the list pinned; the next header pushes it up as it arrives.
 */
public class RcvStickyLayout extends FrameLayout {
    private RecyclerView mRecyclerView;
    private RcvSectionAdapter<?, ?> mAdapter;
    private BaseViewHolder mHeader;

    public RcvStickyLayout(Context context) {
        super(context);
    }

    public RcvStickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The RecyclerView must already have its RcvSectionAdapter and a LinearLayoutManager. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mAdapter = (RcvSectionAdapter<?, ?>) recyclerView.getAdapter();
        mHeader = mAdapter.onCreateViewHolder(this, RcvSectionAdapter.VIEW_TYPE_SECTION);
        addView(mHeader.itemView);
        setVisibility(GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update();
            }
        });
        // Data changes re-lay the list out without scrolling it.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                update();
            }
        });
    }

    private void update() {
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int section = first;
        while (section >= 0 && !mAdapter.isSection(section)) {
            section--;
        }
        if (section < 0) {
            setVisibility(GONE);
            return;
        }
        mAdapter.onBindViewHolder(mHeader, section);
        setVisibility(VISIBLE);
        // A header right below the first row pushes the pinned one up.
        View next = lm.findViewByPosition(first + 1);
        int height = mHeader.itemView.getHeight();
        if (next != null && mAdapter.isSection(first + 1) && next.getTop() < height) {
            setTranslationY(next.getTop() - height);
        } else {
            setTranslationY(0);
        }
    }
}
