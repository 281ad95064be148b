/*
 * Binds NewsFragment's views and click handlers for ButterKnife. The constructor finds each
 * required view in source, assigns it to the fragment's field, and attaches click listeners for
 * the new-articles banner and the settings icon. unbind reverses all of this, nulling the fields
 * and removing the listeners.
 */
package com.solrinia.satoshinewsletter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.solrinia.rvadapter.ui.RcvStickyLayout;
import com.solrinia.satoshinewsletter.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * Kept so unbind can remove the click listener this binding attached.
   */
  private View view2131165447;

  private View view2131165334;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_news_swipe, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mStickyLayout = Utils.findRequiredViewAsType(source, R.id.news_stickyLayout, "field 'mStickyLayout'", RcvStickyLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_news_data, "field 'tvNewData' and method 'onNewDataClick'");
    target.tvNewData = Utils.castView(view, R.id.tv_news_data, "field 'tvNewData'", TextView.class);
    view2131165447 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewDataClick();
      }
    });
    target.mFrame = Utils.findRequiredViewAsType(source, R.id.fl_news, "field 'mFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onSettingClick'");
    view2131165334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mStickyLayout = null;
    target.tvNewData = null;
    target.mFrame = null;

    // Removing the listeners stops these views from holding the fragment through their callbacks.
    view2131165447.setOnClickListener(null);
    view2131165447 = null;
    view2131165334.setOnClickListener(null);
    view2131165334 = null;
  }
}
