package com.solrinia.satoshinewsletter.base;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solrinia.satoshinewsletter.R;

/**
 * Activity whose layout includes layout_toolbar. The toolbar views are bound by
 * ToolBarActivity_ViewBinding, and initToolBar runs before initParams.
 */
public abstract class ToolBarActivity extends BaseActivity {

    Toolbar mToolbar;
    TextView mToolbarTitle;
    TextView mToolbarSubTitle;

    @Override
    void onViewsBound() {
        initToolBar();
    }

    protected abstract void initToolBar();

    /**
     * Shows the back arrow; tapping it finishes the activity.
     */
    protected void showBackArrow() {
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Title at the start of the toolbar.
     */
    protected void setToolBarTitle(String title) {
        setToolBarTitle(false, title);
    }

    /**
     * Title centred in the toolbar when center is true, otherwise at its start.
     */
    protected void setToolBarTitle(boolean center, String title) {
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) mToolbarTitle.getLayoutParams();
        params.gravity = center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        mToolbarTitle.setLayoutParams(params);
        mToolbarTitle.setText(title);
    }

    /**
     * Shows the drawable in the right-hand view.
     */
    protected void setRightDrawable(int res) {
        mToolbarSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, res), null);
    }

    /**
     * The right-hand view of the toolbar, for a click listener.
     */
    protected TextView getSubTitle() {
        return mToolbarSubTitle;
    }
}
