/*
 * Binds SettingActivity's cache label, version label and notification switch, and routes clicks on
 * the clear-cache row to onClearCacheClick. The superclass binding runs first with the same target
 * and root. unbind clears this class's fields and listener before handing over to super.unbind,
 * and throws if already cleared.
 */
package com.solrinia.satoshinewsletter.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.base.ToolBarActivity_ViewBinding;

public class SettingActivity_ViewBinding extends ToolBarActivity_ViewBinding {
  private SettingActivity target;

  private View view2131165379;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mSwitcher'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClearCacheClick'");
    // Kept so unbind can remove the click listener.
    view2131165379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCache = null;
    target.mTvVersion = null;
    target.mSwitcher = null;

    view2131165379.setOnClickListener(null);
    view2131165379 = null;

    super.unbind();
  }
}
