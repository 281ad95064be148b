/*
 * Assigns DeepFragment's three view fields from views found by id in the given root view, and sets
 * them back to null on unbind. Each lookup is required and checked against its type, so a missing
 * id or a wrong view class fails at bind time. unbind works only once; a second call throws
 * IllegalStateException.
 */
package com.solrinia.satoshinewsletter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.solrinia.satoshinewsletter.R;

public class DeepFragment_ViewBinding implements Unbinder {
    private DeepFragment target;

    @UiThread
    public DeepFragment_ViewBinding(DeepFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_deep, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_deep_swipe, "field 'mRefreshLayout'", BGARefreshLayout.class);
        target.mFrame = Utils.findRequiredViewAsType(source, R.id.fl_deep, "field 'mFrame'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeepFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mFrame = null;
    }
}
