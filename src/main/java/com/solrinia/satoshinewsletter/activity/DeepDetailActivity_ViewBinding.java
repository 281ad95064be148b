/*
 * Connects the detail screen's layout views to its fields. The constructor looks each view up by
 * id and casts it, failing at once if a view is missing or of the wrong type, and unbind clears
 * the fields again. It builds on the toolbar activity's binding, so both the constructor and
 * unbind pass through the parent for the toolbar's own views.
 */
package com.solrinia.satoshinewsletter.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.base.ToolBarActivity_ViewBinding;

public class DeepDetailActivity_ViewBinding extends ToolBarActivity_ViewBinding {
  private DeepDetailActivity target;

  @UiThread
  public DeepDetailActivity_ViewBinding(DeepDetailActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeepDetailActivity_ViewBinding(DeepDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_deep_detail_title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_deep_detail_time, "field 'mTime'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DeepDetailActivity target = this.target;
    // A second unbind throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTime = null;
    target.mWebView = null;
    target.mProgress = null;

    super.unbind();
  }
}
