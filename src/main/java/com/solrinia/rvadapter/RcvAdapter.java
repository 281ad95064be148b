package com.solrinia.rvadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrinia.rvadapter.holder.BaseViewHolder;
import com.solrinia.rvadapter.listener.OnItemClickListener;
import com.solrinia.rvadapter.listener.OnItemLongClickListener;
import com.solrinia.rvadapter.listener.OnLoadMoreListener;
import com.solrinia.rvadapter.ui.LoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with item and child click listeners and an optional
 * load-more footer. Subclasses give the layout of each view type and bind the items.
 */
public abstract class RcvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Told when a child view registered with setOnChildClickListener is clicked.
     */
    public interface OnChildClickListener {
        void onChildClicked(int position, View view, Object data, int viewType);
    }

    /** View type of the load-more footer; data types must differ from it. */
    public static final int VIEW_TYPE_LOAD_MORE = Integer.MIN_VALUE;
    /** Payload that rebinds the footer holder in place instead of through a change animation. */
    private static final Object PAYLOAD_FOOTER = new Object();

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private final SparseArray<OnChildClickListener> mChildClickListeners = new SparseArray<>();

    private LoadMoreLayout mLoadMoreLayout;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnabled;
    /** True from the moment the listener is asked until the answer is reported back. */
    private boolean mLoading;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RcvAdapter(Context context, List<? extends T> datas) {
        mContext = context;
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /** Layout resource for a data view type. */
    protected abstract int getItemLayoutId(int viewType);

    protected abstract void onBindView(BaseViewHolder holder, T item, int position);

    /** View type of the data item at position; 0 unless overridden. */
    protected int getDataViewType(int position) {
        return 0;
    }

    /** Whether views of this type take item and child clicks. */
    protected boolean isClickable(int viewType) {
        return true;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Replaces all data with the given list (null empties the list). */
    public void refreshDatas(List<? extends T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void setOnChildClickListener(int viewId, OnChildClickListener listener) {
        mChildClickListeners.put(viewId, listener);
    }

    public void setLoadMoreLayout(LoadMoreLayout layout) {
        mLoadMoreLayout = layout;
        // A tap on the footer after a failure asks for the same page again.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreLayout.getState() == LoadMoreLayout.STATE_FAIL) {
                    mLoadMoreLayout.setState(LoadMoreLayout.STATE_LOADING);
                    requestLoadMore();
                }
            }
        });
    }

    /** Shows the footer; it asks the listener for the next page once it is reached. */
    public void enableLoadMore(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLoadMoreEnabled = true;
        mLoading = false;
        if (mLoadMoreLayout != null) {
            mLoadMoreLayout.setState(LoadMoreLayout.STATE_LOADING);
        }
        notifyDataSetChanged();
    }

    /** Hides the footer; no further pages are asked for until enableLoadMore. */
    public void disableLoadMore() {
        mLoadMoreEnabled = false;
        mLoading = false;
        notifyDataSetChanged();
    }

    /** Appends a loaded page; without more, the footer shows the end of the list. */
    public void notifyLoadMoreSuccess(List<? extends T> datas, boolean hasMore) {
        mLoading = false;
        int start = mDatas.size();
        if (datas != null && !datas.isEmpty()) {
            mDatas.addAll(datas);
            notifyItemRangeInserted(start, datas.size());
        }
        setFooterState(hasMore ? LoadMoreLayout.STATE_LOADING : LoadMoreLayout.STATE_END);
    }

    /** The footer offers a retry tap. */
    public void notifyLoadMoreFail() {
        mLoading = false;
        setFooterState(LoadMoreLayout.STATE_FAIL);
    }

    public void notifyLoadMoreHasNoMoreData() {
        mLoading = false;
        setFooterState(LoadMoreLayout.STATE_END);
    }

    private boolean hasFooter() {
        return mLoadMoreLayout != null && mLoadMoreEnabled;
    }

    private void setFooterState(int state) {
        if (mLoadMoreLayout == null) {
            return;
        }
        mLoadMoreLayout.setState(state);
        // Rebinding a footer that is still on screen asks for the next page at once.
        if (hasFooter()) {
            notifyItemChanged(mDatas.size(), PAYLOAD_FOOTER);
        }
    }

    private void requestLoadMore() {
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMoreRequest();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == mDatas.size()) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return getDataViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            // Each footer holder gets its own box; the one footer view moves into the bound box.
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(box);
        }
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        if (!isClickable(viewType)) {
            return holder;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position >= 0 && position < mDatas.size()) {
                    mItemClickListener.onItemViewClicked(holder, mDatas.get(position), position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mItemLongClickListener == null || position < 0 || position >= mDatas.size()) {
                    return false;
                }
                mItemLongClickListener.onItemViewLongClicked(holder, mDatas.get(position), position);
                return true;
            }
        });
        for (int i = 0; i < mChildClickListeners.size(); i++) {
            final OnChildClickListener listener = mChildClickListeners.valueAt(i);
            View child = holder.getView(mChildClickListeners.keyAt(i));
            if (child == null) {
                continue;
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < mDatas.size()) {
                        listener.onChildClicked(position, v, mDatas.get(position), viewType);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != VIEW_TYPE_LOAD_MORE) {
            onBindView(holder, mDatas.get(position), position);
            return;
        }
        ViewGroup box = (ViewGroup) holder.itemView;
        if (mLoadMoreLayout.getParent() != box) {
            if (mLoadMoreLayout.getParent() != null) {
                ((ViewGroup) mLoadMoreLayout.getParent()).removeView(mLoadMoreLayout);
            }
            box.addView(mLoadMoreLayout);
        }
        // The footer was reached: ask for the next page after this layout pass, once.
        if (mLoadMoreLayout.getState() == LoadMoreLayout.STATE_LOADING && !mLoading) {
            mLoading = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (hasFooter() && mLoading) {
                        requestLoadMore();
                    }
                }
            });
        }
    }
}
