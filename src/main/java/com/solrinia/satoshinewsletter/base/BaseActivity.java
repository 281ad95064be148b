package com.solrinia.satoshinewsletter.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solrinia.satoshinewsletter.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every activity: sets the layout, binds views, then runs initParams, initView, initData
 * and initListener in that order. Keeps the open activities, so the newest one receives network
 * changes and exitApp can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Activities of the app from oldest to newest, added in onCreate and removed in onDestroy.
     */
    private static final List<BaseActivity> sActivities = new ArrayList<>();

    private Unbinder mUnbinder;
    private boolean mNetConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
        mNetConnect = NetworkUtils.getNetworkState();
        setContentView(provideContentViewId());
        mUnbinder = ButterKnife.bind(this);
        onViewsBound();
        initParams();
        initView();
        initData();
        initListener();
    }

    protected abstract int provideContentViewId();

    /**
     * Runs right after binding, before initParams. ToolBarActivity sets up its toolbar here.
     */
    void onViewsBound() {
    }

    /**
     * Reads the intent.
     */
    public void initParams() {
    }

    public void initView() {
    }

    public void initData() {
    }

    /**
     * Runs last, so it can use what initView and initData made.
     */
    public void initListener() {
    }

    public void nv(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Network state as of the last onNetChange, or as of onCreate before any change arrived.
     */
    public boolean isNetConnect() {
        return mNetConnect;
    }

    /**
     * Called by NetChangeReceiver with the new network type; -1 means no network. Subclasses read
     * isNetConnect before calling super to see the previous state.
     */
    public void onNetChange(int netType) {
        mNetConnect = netType != NetworkUtils.NETWORK_NONE;
    }

    /**
     * The newest open activity, or null when none is open.
     */
    public static BaseActivity getCurrentActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    /**
     * Finishes every open activity of the app. The process itself is left running.
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sActivities.remove(this);
        mUnbinder.unbind();
    }
}
