/*
 * Copies the toolbar, its title view and its right-hand text view from a root view into the
 * activity's fields, and nulls them again in unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set when it runs. unbind may run only
 * once, because a second call throws.
 */
package com.solrinia.satoshinewsletter.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrinia.satoshinewsletter.R;

/**
 * Binds the three views of layout_toolbar. Subclass bindings call it first; activities without a
 * binding of their own are bound by it through ButterKnife's superclass lookup.
 */
public class ToolBarActivity_ViewBinding implements Unbinder {
  private ToolBarActivity target;

  @UiThread
  public ToolBarActivity_ViewBinding(ToolBarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolBarActivity_ViewBinding(ToolBarActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing, and the quoted field name is put in its
    // message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'mToolbarSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolBarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the null check above catches any later unbind.
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mToolbarSubTitle = null;
  }
}
