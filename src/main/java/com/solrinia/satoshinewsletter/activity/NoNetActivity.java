/*
 * Shows a static no-network screen from the activity_no_net layout, under a toolbar with a back
 * arrow and a localized title; NewsActivity opens it when its no-network banner is tapped.
 */
package com.solrinia.satoshinewsletter.activity;

import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.base.ToolBarActivity;
import com.solrinia.satoshinewsletter.utils.ToastUtils;

/**
 * 无网络界面
 */
public class NoNetActivity extends ToolBarActivity {
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_no_net;
    }

    @Override
    protected void initToolBar() {
        showBackArrow();
        setToolBarTitle(ToastUtils.getString(R.string.title_no_net));
    }
}
