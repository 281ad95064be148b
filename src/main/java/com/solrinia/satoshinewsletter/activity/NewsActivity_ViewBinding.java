/*
 * Connects NewsActivity's annotated view fields and click handlers to the views in its layout. The
 * constructor finds each required view by id under the given root, casts it to the field's type
 * and stores it on the target. The three clickable views get DebouncingOnClickListener instances
 * that forward to onNewDataClick, onNoNetClick and onSettingClick, and they are kept in fields so
 * unbind can detach them. unbind reverses all of this and may run only once.
 */
package com.solrinia.satoshinewsletter.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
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

public class NewsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value means the bindings are active.
   */
  private NewsActivity target;

  private View view2131165447;

  private View view2131165448;

  private View view2131165334;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_news_swipe, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mStickyLayout = Utils.findRequiredViewAsType(source, R.id.news_stickyLayout, "field 'mStickyLayout'", RcvStickyLayout.class);
    // One lookup serves both the field and the click binding; the message names both, for the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_news_data, "field 'tvNewData' and method 'onNewDataClick'");
    target.tvNewData = Utils.castView(view, R.id.tv_news_data, "field 'tvNewData'", TextView.class);
    view2131165447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewDataClick();
      }
    });
    target.mFrame = Utils.findRequiredViewAsType(source, R.id.fl_news, "field 'mFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_no_net, "field 'mTvNoNet' and method 'onNoNetClick'");
    target.mTvNoNet = Utils.castView(view, R.id.tv_no_net, "field 'mTvNoNet'", TextView.class);
    view2131165448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoNetClick();
      }
    });
    // iv_setting has no field, only a click handler.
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
    NewsActivity target = this.target;
    // A second unbind throws instead of clearing the target again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mStickyLayout = null;
    target.tvNewData = null;
    target.mFrame = null;
    target.mTvNoNet = null;

    view2131165447.setOnClickListener(null);
    view2131165447 = null;
    view2131165448.setOnClickListener(null);
    view2131165448 = null;
    view2131165334.setOnClickListener(null);
    view2131165334 = null;
  }
}
