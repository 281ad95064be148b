/*
 * Settings screen that shows the cache size, the app version name and whether notifications are
 * enabled, with actions to clear the cache and to change notifications. The switch never changes
 * notification state itself: tapping it opens the system app-details page, and on return the
 * switch is set again from the real notification state. Clearing the cache refreshes the size
 * label only when CacheUtils reports success.
 */
package com.solrinia.satoshinewsletter.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.base.ToolBarActivity;
import com.solrinia.satoshinewsletter.utils.AppInfoUtils;
import com.solrinia.satoshinewsletter.utils.CacheUtils;
import com.solrinia.satoshinewsletter.utils.ToastUtils;

/**
 * 设置界面
 */
public class SettingActivity extends ToolBarActivity {
    /**
     * Request code for the app-details page; onActivityResult does not check it.
     */
    public static final int REQUEST_CODE_NOTIFICATION = 101;
    @BindView(R.id.tv_cache)
    TextView mTvCache;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.switcher)
    SwitchCompat mSwitcher;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        mTvCache.setText(CacheUtils.getTotalCacheSize(this));
        mTvVersion.setText(AppInfoUtils.getVersionName(this));
        mSwitcher.setChecked(AppInfoUtils.ifNotificationEnable(this));
    }

    @Override
    public void initListener() {
        mSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toOpenNotification();
            }
        });
    }


    @Override
    protected void initToolBar() {
        showBackArrow();
        setToolBarTitle(ToastUtils.getString(R.string.setting));
    }

    /**
     * 跳转到系统打开通知的界面
     */
    private void toOpenNotification(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name, so the details page opens for this app.
        intent.setData(Uri.fromParts("package", ToastUtils.getPackageName(), null));
        startActivityForResult(intent,REQUEST_CODE_NOTIFICATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code or result and reads the real state again, overriding the
        // toggle the switch made when it was tapped.
        mSwitcher.setChecked(AppInfoUtils.ifNotificationEnable(this));
    }

    @OnClick(R.id.rl_clear_cache)
    public void onClearCacheClick() {
        // On failure nothing is shown and the size label keeps its old value.
        if(CacheUtils.clearAllCache(this)){
            ToastUtils.showToastCenter("清理缓存成功");
            mTvCache.setText(CacheUtils.getTotalCacheSize(this));
        }
    }
}
