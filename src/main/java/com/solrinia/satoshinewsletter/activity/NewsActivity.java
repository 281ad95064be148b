/*
 * Shows a paged news feed split into date sections, loading from a remote posts endpoint when
 * online and from a per-page cache when offline. Pull-to-refresh resets page to 1 and replaces the
 * list. The adapter's load-more callback fetches the next page and appends it, and both paths end
 * in buildNewsData, which inserts the date header rows. Each network page that succeeds is stored
 * in NewsDataStore under its page number, so the offline path can replay the same pages in order.
 * While resumed, a Timer polls page 1 every 10 s and shows a banner counting articles newer than
 * the top one. Connectivity changes toggle a no-network banner and refresh the list on reconnect.
 */
package com.solrinia.satoshinewsletter.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.nukc.stateview.StateView;
import com.solrinia.push.PushClient;
import com.solrinia.rvadapter.RcvAdapter;
import com.solrinia.rvadapter.bean.SectionItem;
import com.solrinia.rvadapter.listener.OnLoadMoreListener;
import com.solrinia.rvadapter.ui.LoadMoreLayout;
import com.solrinia.rvadapter.ui.RcvStickyLayout;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.base.BaseActivity;
import com.solrinia.satoshinewsletter.data.NewsDataStore;
import com.solrinia.satoshinewsletter.news.DateSection;
import com.solrinia.satoshinewsletter.news.ExpandableArticle;
import com.solrinia.satoshinewsletter.news.NewsRefreshHeader;
import com.solrinia.satoshinewsletter.news.NewsSectionAdapter;
import com.solrinia.satoshinewsletter.push.PushReceiver;
import com.solrinia.satoshinewsletter.share.SharePopup;
import com.solrinia.satoshinewsletter.update.UpdateChecker;
import com.solrinia.satoshinewsletter.utils.AppConstants;
import com.solrinia.satoshinewsletter.utils.DateUtils;
import com.solrinia.satoshinewsletter.utils.NetChangeReceiver;
import com.solrinia.satoshinewsletter.utils.NetworkUtils;
import com.solrinia.satoshinewsletter.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own refresh delegate and load-more listener, so the refresh layout and the adapter
 * both call back into this activity.
 */
public class NewsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, OnLoadMoreListener {
    @BindView(R.id.rv_news)
    RecyclerView mRecyclerView;
    @BindView(R.id.sr_news_swipe)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.news_stickyLayout)
    RcvStickyLayout mStickyLayout;
    @BindView(R.id.tv_news_data)
    TextView tvNewData;
    @BindView(R.id.fl_news)
    FrameLayout mFrame;
    @BindView(R.id.tv_no_net)
    TextView mTvNoNet;

    /**
     * Holds one flat list of SectionItem rows: header rows carry a DateSection and article rows
     * carry an ExpandableArticle.
     */
    private NewsSectionAdapter mNewsAdapter;
    /**
     * Injected over mFrame and switched between loading, retry and content views.
     */
    private StateView mStateView;

    /**
     * Next page number to request or read from cache, counting from 1; reset to 1 on every refresh
     * and advanced only after a page has been added.
     */
    private int page = 1;

    /**
     * Holds the created_at of the article that opened the latest date header. It is kept across
     * load-more calls, so a page that continues the same day does not start with a repeated
     * header.
     */
    private String nLastDate;//上次更新的日期

    /**
     * Stores the raw posts JSON by page number; the network path writes it and the cache path
     * reads it back.
     */
    private NewsDataStore service;

    /**
     * Created on each resume and cancelled on pause; a cancelled Timer cannot be scheduled again,
     * so each resume builds a new one.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Registered in initView through initNetAndCache and unregistered in onDestroy.
     */
    private BroadcastReceiver netReceiver;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_news;
    }

    @Override
    public void initView() {
        //设置recyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with null data; the first refresh supplies the list.
        mNewsAdapter = new NewsSectionAdapter(this, null);
        LoadMoreLayout loadMoreLayout = new LoadMoreLayout.Builder().build(this);

        mNewsAdapter.setLoadMoreLayout(loadMoreLayout);
        mNewsAdapter.setOnChildClickListener(R.id.iv_share, new RcvAdapter.OnChildClickListener() {

            @Override
            public void onChildClicked(int position, View view, Object data, int viewType) {
                // The cast relies on the clicked row's data being a SectionItem.
                showShareDialog(position, view, (SectionItem<DateSection, ExpandableArticle>) data, viewType);
            }

            public void showShareDialog(int position, View view, SectionItem<DateSection, ExpandableArticle> rcvSection, int viewType) {
                SharePopup sharePopup = new SharePopup(NewsActivity.this);
                sharePopup.setData(rcvSection.getData());
                sharePopup.showBottom();
            }

        });
        mRecyclerView.setAdapter(mNewsAdapter);
        mStickyLayout.attachToRecyclerView(mRecyclerView);

        initRefreshLayout();

        initNetAndCache();

        initStateView();

        // service and mStateView must exist before this call, because the refresh delegate reads
        // service.getCount() and calls mStateView.showRetry() when offline.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void initData() {
        // If update info is already loaded, the check runs at once; otherwise the config is
        // fetched first and the check runs in its success callback.
        if (UpdateChecker.getInstance().isVersionAvailable()) {
            UpdateChecker.getInstance().checkUpdate(this);
        } else {
            UpdateChecker.getInstance().fetchUpdateConfig(new UpdateChecker.UpdateCallback() {
                @Override
                public void onSuccess() {
                    UpdateChecker.getInstance().checkUpdate(NewsActivity.this);
                }
            });
        }

        if (!isNetConnect()) {//设置一开始无网络
            mTvNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push client is configured again on every resume, not once per activity.
        initPush();

        startTimer();

        // Only hides the banner; the banner is shown by initData, the offline refresh and
        // onNetChange.
        if (NetworkUtils.getNetworkState()) {
            mTvNoNet.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the 10 s polling while the screen is not in the foreground.
        cancelTimer();
    }

    private void initPush() {
        PushClient
                .getInstance(getApplicationContext())
                .setListener(PushReceiver.class)
                .addPushService(PushClient.PUSH_SERVICE_GETUI)
                .changeServices(getApplicationContext());
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for CONNECTIVITY_ACTION broadcasts with the NetChangeReceiver built in
        // initNetAndCache.
        registerReceiver(netReceiver, filter);
    }

    private void unRegisterNetworkReceiver() {
        unregisterReceiver(netReceiver);
    }

    /**
     * 给RefreshLayout添加一个Header并且设置下拉刷新的代理
     */
    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        NewsRefreshHeader refreshHeader = new NewsRefreshHeader(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshHeader);
    }

    /**
     * 初始化网络和缓存
     */
    private void initNetAndCache() {
        service = new NewsDataStore(this);

        netReceiver = new NetChangeReceiver();
        registerNetworkReceiver();
    }

    /**
     * 初始化状态页面
     */
    private void initStateView() {
        mStateView = StateView.inject(mFrame);
        mStateView.setRetryResource(R.layout.layout_net_error);
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // While still offline, a retry tap does nothing. Otherwise it shows loading and
                // reloads as a refresh; the refresh that showed the retry view has already set
                // page to 1.
                if (isNetConnect()) {
                    mStateView.showLoading();
                    getSatoshiNewsDataByNet(true);
                }
            }
        });
    }

    /**
     * 根据网络获取资讯数据，并且根据缓存情况做更新
     *
     * @param isRefresh 是否是下拉刷新
     */
    private void getSatoshiNewsDataByNet(final boolean isRefresh) {
        // Captures page when the call is made, so the cache key and the next page follow the page
        // actually requested, even if a refresh resets page before the response arrives.
        final int requestPage = page;
        // Asks for newest-first posts, NEWS_PER_PAGE per page. Authorization is HTTP Basic, using
        // the Base64 of NEWS_AUTH without padding or line breaks.
        OkGo.<String>get("https://newsdesk.example/apiv2/categories/1018424/posts.json")
                .headers("authorization", "Basic " + Base64.encodeToString(AppConstants.NEWS_AUTH.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP))
                .params("page", page)
                .params("per_page", AppConstants.NEWS_PER_PAGE)
                .params("sort", "created_at:desc")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (null != response && null != response.body()) {
                            try {
                                // A body without an "error" key counts as success and carries a
                                // "posts" JSON array; any parse failure falls into the catch.
                                JSONObject jsonObject = JSON.parseObject(response.body());
                                Object error = jsonObject.get("error");
                                if (null == error) {
                                    String postsJson = jsonObject.getString("posts");

                                    // Insert or update keyed by page, so refreshing page 1
                                    // overwrites the stored page 1 rather than adding a second
                                    // copy.
                                    if (null == service.findDataByPage(requestPage)) {
                                        service.insert(requestPage, postsJson);
                                    } else {
                                        service.update(requestPage, postsJson);
                                    }

                                    ArrayList<ExpandableArticle> expandableArticles = (ArrayList<ExpandableArticle>) JSON.parseArray(postsJson, ExpandableArticle.class);
                                    buildNewsData(expandableArticles, isRefresh);
                                    // For example, a loaded page 3 makes the next load ask for
                                    // page 4. Failures leave page unchanged, so the next attempt
                                    // asks for the same page again.
                                    page = requestPage + 1;
                                } else {
                                    // Shows the server's message and, during load-more only, marks
                                    // the load as failed.
                                    Toast.makeText(NewsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    if (!isRefresh) {
                                        mNewsAdapter.notifyLoadMoreFail();
                                    }
                                }
                            } catch (Exception e) {
                                onError(null);
                            }
                        }
                        // Runs after success, after a server error and also when the body is null,
                        // so the spinner always stops and the content view is shown.
                        mRefreshLayout.endRefreshing();
                        mStateView.showContent();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mRefreshLayout.endRefreshing();
                        // A network failure during refresh shows a centred toast; during load-more
                        // it marks the load as failed instead.
                        if (isRefresh) {
                            ToastUtils.showToastCenter(R.string.net_error);
                        } else {
                            mNewsAdapter.notifyLoadMoreFail();
                        }
                    }
                });

    }

    /**
     * 根据缓存获取资讯数据
     *
     * @param isRefresh 是否是下拉刷新
     */
    private void getSatoshiNewsByCache(boolean isRefresh) {
        // If this page was never cached, nothing is added, page stays the same and paging stops.
        String postsJson = service.findDataByPage(page);
        if (null != postsJson) {
            // Parses the cached page the same way as the network path, then advances page by one.
            ArrayList<ExpandableArticle> expandableArticles = (ArrayList<ExpandableArticle>) JSON.parseArray(postsJson, ExpandableArticle.class);
            buildNewsData(expandableArticles, isRefresh);
            page++;
        } else {
            mNewsAdapter.notifyLoadMoreHasNoMoreData();
        }
        mRefreshLayout.endRefreshing();
    }

    /**
     * 定时更新比较第一条是否又更新，有则提示出来
     */
    private void newDataNotify() {
        // Polling is skipped when offline or when the list is empty, because the check needs a
        // current top article to compare with.
        if (!isNetConnect() || null == mNewsAdapter.getDatas() || mNewsAdapter.getDatas().size() == 0)
            return;
        OkGo.<String>get("https://newsdesk.example/apiv2/categories/1018424/posts.json")
                .headers("authorization", "Basic " + Base64.encodeToString(AppConstants.NEWS_AUTH.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP))
                .params("page", 1)
                .params("per_page", AppConstants.NEWS_PER_PAGE)
                .params("sort", "created_at:desc")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (null != response && null != response.body()) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(response.body());
                                Object error = jsonObject.get("error");
                                if (null == error) {
                                    String postsJson = jsonObject.getString("posts");

                                    ArrayList<ExpandableArticle> expandableArticles = (ArrayList<ExpandableArticle>) JSON.parseArray(postsJson, ExpandableArticle.class);
                                    if (mNewsAdapter.getDatas().size() == 0) return;
                                    // Index 0 holds the date header that buildNewsData puts first
                                    // after a refresh, so index 1 is the top article shown.
                                    long frontId = ((ExpandableArticle) mNewsAdapter.getDatas().get(1).getData()).id;//当前的第一条id

                                    // count becomes the position of the current top article in the
                                    // fresh page 1, which equals the number of newer articles.
                                    // Found at index 3 means 3 new articles, and the banner reads
                                    // "有3条新快讯". A result of -1 (not in this page) or 0 (nothing
                                    // new) shows nothing.
                                    int count = -1;
                                    for (int i = 0; i < expandableArticles.size(); i++) {
                                        if (frontId == expandableArticles.get(i).id) {
                                            count = i;
                                            break;
                                        }
                                    }

                                    if (count == -1 || count == 0)
                                        return;

                                    showInAnim(count);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    /**
     * 构造日期的列表数据（存在日期的）
     */
    private void buildNewsData(ArrayList<ExpandableArticle> expandableArticles, boolean isRefresh) {
        // A null parse result adds nothing and leaves the adapter as it is.
        if (null == expandableArticles) return;
        //当下拉刷新的时候，nLastDate置为null
        if (isRefresh) {
            // A refresh builds a new list, so its first article always gets a header.
            nLastDate = null;
        }

        List<SectionItem> datas = new ArrayList<>();

        // Example: articles dated A, A, B give [header A, a1, a2, header B, a3]. If the next page
        // starts with another B article, it gets no header, because nLastDate still holds B's
        // created_at.
        for (ExpandableArticle entity : expandableArticles) {
            if (nLastDate == null) {//设置新的第一个item
                DateSection dateSection = new DateSection();
                // Header text is built from created_at, while day changes are found by calling
                // isSameDay on the raw created_at strings.
                dateSection.date = DateUtils.buildSectionDate(entity.created_at);
                datas.add(new SectionItem(true, dateSection, null));
                nLastDate = entity.created_at;
            } else {
                if (!DateUtils.isSameDay(nLastDate, entity.created_at)) {//添加头
                    DateSection dateSection = new DateSection();
                    dateSection.date = DateUtils.buildSectionDate(entity.created_at);
                    datas.add(new SectionItem(true, dateSection, null));
                    nLastDate = entity.created_at;
                }
            }
            datas.add(new SectionItem(false, null, entity));
        }

        if (isRefresh) {
            // Replaces every row and turns load-more back on; it was disabled when the refresh
            // began.
            mNewsAdapter.refreshDatas(datas);
            mRefreshLayout.endRefreshing();
            mNewsAdapter.enableLoadMore(this);
        } else {
            // A page shorter than NEWS_PER_PAGE tells the adapter there is nothing more to load.
            // The count is of articles, not date headers.
            if (expandableArticles.size() < AppConstants.NEWS_PER_PAGE) {
                mNewsAdapter.notifyLoadMoreSuccess(datas, false);
            } else {
                mNewsAdapter.notifyLoadMoreSuccess(datas, true);
            }
        }
    }

    /**
     * 通知更新动画
     */
    private void showInAnim(final int count) {
        // Fades the banner from alpha 0 to 1 over 500 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(tvNewData, "alpha", 0f, 1f);
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Text and visibility are set at the start, so the banner appears fully
                // transparent and then fades in; the other callbacks do nothing.
                tvNewData.setText("有" + count + "条新快讯");
                tvNewData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newDataNotify();
                    }
                });
            }
        };
        // First check 10 s after resume, then every 10 s; the Timer's thread hands each check to
        // the main thread, which owns the list.
        timer.schedule(timerTask, 10 * 1000, 10 * 1000);
    }

    private void cancelTimer() {
        // Cancels both the Timer's thread and the task; startTimer makes fresh ones on the next
        // resume.
        if (null != timer) {
            timer.cancel();
        }

        if (null != timerTask) {
            timerTask.cancel();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Load-more is disabled so that no page is appended while the list is being replaced; both
        // banners are hidden until this refresh decides again.
        page = 1;
        mNewsAdapter.disableLoadMore();
        mTvNoNet.setVisibility(View.GONE);
        tvNewData.setVisibility(View.GONE);
        if (isNetConnect()) {
            getSatoshiNewsDataByNet(true);
        } else {
            // Offline with an empty cache, it shows the no-network banner and the retry view and
            // stops the spinner. Otherwise it replays cached page 1.
            if (service.getCount() == 0) {
                mTvNoNet.setVisibility(View.VISIBLE);
                mStateView.showRetry();
                mRefreshLayout.endRefreshing();
                return;
            }
            getSatoshiNewsByCache(true);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns down the refresh layout's own load-more; paging comes from the
        // adapter through onLoadMoreRequest.
        return false;
    }

    @Override
    public void onLoadMoreRequest() {
        // Connectivity is checked on each request, so paging can switch between network and cache
        // partway through the list.
        if (isNetConnect()) {
            getSatoshiNewsDataByNet(false);
        } else {
            getSatoshiNewsByCache(false);
        }
    }

    @OnClick(R.id.iv_setting)
    public void onSettingClick() {
        nv(SettingActivity.class);
    }

    @OnClick(R.id.tv_news_data)
    public void onNewDataClick() {
        // Hides the banner, jumps to the top and refreshes so the new articles are loaded.
        tvNewData.setVisibility(View.GONE);
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.beginRefreshing();
    }


    @OnClick(R.id.tv_no_net)
    public void onNoNetClick() {
        nv(NoNetActivity.class);
    }

    @Override
    public void onNetChange(int netState) {
        // Read before the super call, so it is the state before this change. NETWORK_NONE is
        // handled as no network.
        boolean netConnected = isNetConnect();
        super.onNetChange(netState);
        //从无网络恢复到有网络时重新刷新
        if (!netConnected && netState != NetworkUtils.NETWORK_NONE) {
            mTvNoNet.setVisibility(View.GONE);
            mNewsAdapter.enableLoadMore(this);
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.beginRefreshing();
        }

        // Online before and NETWORK_NONE now: shows the banner and stops load-more, keeping the
        // rows already shown.
        if (netConnected && netState == NetworkUtils.NETWORK_NONE) {
            mTvNoNet.setVisibility(View.VISIBLE);
            mNewsAdapter.disableLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initNetAndCache.
        unRegisterNetworkReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are passed on to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // If the update screen returns RESULT_OK, this activity closes.
        if (requestCode == UpdateChecker.UPDATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
