/*
 * Hosts the app's two tabs, news first and the deep section second, in a pager driven by a bottom
 * bar, and shows a no-network banner. A connectivity receiver registered in initView and
 * unregistered in onDestroy feeds onNetChange, which toggles the banner. Update checking runs in
 * initData, right away if the config is already available or after fetching it. Each resume
 * re-applies the push settings and restarts the news tab's timer, and each pause cancels it.
 */
package com.solrinia.satoshinewsletter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrinia.push.PushClient;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.base.BaseActivity;
import com.solrinia.satoshinewsletter.base.BaseFragment;
import com.solrinia.satoshinewsletter.news.MainPagerAdapter;
import com.solrinia.satoshinewsletter.fragment.DeepFragment;
import com.solrinia.satoshinewsletter.fragment.NewsFragment;
import com.solrinia.satoshinewsletter.push.PushReceiver;
import com.solrinia.satoshinewsletter.update.UpdateChecker;
import com.solrinia.satoshinewsletter.utils.NetChangeReceiver;
import com.solrinia.satoshinewsletter.utils.NetworkUtils;
import com.solrinia.satoshinewsletter.view.NoScrollViewPager;
import com.chaychan.library.BottomBarLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.vp_content)
    NoScrollViewPager mVpContent;
    @BindView(R.id.bottom_bar)
    BottomBarLayout mBottomBarLayout;
    @BindView(R.id.tv_no_net)
    TextView mTvNoNet;

    private MainPagerAdapter mAdapter;
    private List<BaseFragment> mFragments;

    private BroadcastReceiver netReceiver;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        netReceiver = new NetChangeReceiver();
        registerNetworkReceiver();
    }

    @Override
    public void initData() {
        // Order matters: onResume and onPause cast index 0 to NewsFragment, and their size check
        // of 2 guards that cast.
        mFragments = new ArrayList<>(2);
        mFragments.add(new NewsFragment());
        mFragments.add(new DeepFragment());

        //update app
        if(UpdateChecker.getInstance().isVersionAvailable()){
            UpdateChecker.getInstance().checkUpdate(this);
        }else{
            UpdateChecker.getInstance().fetchUpdateConfig(new UpdateChecker.UpdateCallback() {
                @Override
                public void onSuccess() {
                    UpdateChecker.getInstance().checkUpdate(MainActivity.this);
                }
            });
        }

        // initData only ever shows the banner; onResume and onNetChange are what hide it.
        if (!NetworkUtils.getNetworkState()) {
            mTvNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        mAdapter = new MainPagerAdapter(mFragments, getSupportFragmentManager());
        mVpContent.setAdapter(mAdapter);
        // A limit equal to the tab count keeps both tab fragments resident instead of letting the
        // pager destroy the off-screen one.
        mVpContent.setOffscreenPageLimit(mFragments.size());
        mBottomBarLayout.setViewPager(mVpContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initPush();
        if (NetworkUtils.getNetworkState()) {
            mTvNoNet.setVisibility(View.GONE);
        }
        // mFragments is null until initData assigns it, so this check also covers a resume that
        // comes before that.
        if (mFragments != null && mFragments.size() == 2) {
            NewsFragment newsFragment = (NewsFragment) mFragments.get(0);
            if (newsFragment != null) {
                newsFragment.startTimer();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFragments != null && mFragments.size() == 2) {
            NewsFragment newsFragment = (NewsFragment) mFragments.get(0);
            if (newsFragment != null) {
                newsFragment.cancelTimer();
            }
        }
    }

    /**
     * Registers PushReceiver as the listener and selects PUSH_SERVICE_GETUI; this runs on every
     * resume.
     */
    private void initPush(){
        PushClient.getInstance(getApplicationContext())
                .setListener(PushReceiver.class)
                .addPushService(PushClient.PUSH_SERVICE_GETUI)
                .changeServices(getApplicationContext());
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);
    }

    private void unRegisterNetworkReceiver() {
        unregisterReceiver(netReceiver);
    }

    @Override
    public void onNetChange(int netState) {
        // Read before super.onNetChange so it can be compared with the new netState. The banner
        // changes only when the two disagree: it hides on reconnect and shows on loss.
        boolean connect = isNetConnect();
        super.onNetChange(netState);
        if (!connect && netState != NetworkUtils.NETWORK_NONE) {
            mTvNoNet.setVisibility(View.GONE);
        }
        if (connect && netState == NetworkUtils.NETWORK_NONE) {
            mTvNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterNetworkReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so pending share callbacks are delivered. A result for
        // UPDATE_REQUEST_CODE with RESULT_OK exits the app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode == UpdateChecker.UPDATE_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            exitApp();
        }
    }
}
