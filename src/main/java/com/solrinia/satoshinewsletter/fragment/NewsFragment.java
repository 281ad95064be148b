/*
 * Shows a paged list of news articles, grouped under date headers, fetched with OkGo from a JSON
 * posts endpoint. Each page's raw posts JSON is cached in NewsDataStore by page number, and that
 * cache is read instead when there is no network. Pull-to-refresh resets page to 1, and the
 * adapter's load-more callback fetches the next page; buildNewsData turns each article list into
 * header and article SectionItems. While visible, a Timer polls page 1 every 10 s and fades in a
 * banner counting newer articles, and tapping the banner refreshes the list. initView creates the
 * adapter, store and state view, so it must run before any refresh.
 */
package com.solrinia.satoshinewsletter.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.nukc.stateview.StateView;
import com.solrinia.rvadapter.RcvAdapter;
import com.solrinia.rvadapter.bean.SectionItem;
import com.solrinia.rvadapter.holder.BaseViewHolder;
import com.solrinia.rvadapter.listener.OnItemLongClickListener;
import com.solrinia.rvadapter.listener.OnLoadMoreListener;
import com.solrinia.rvadapter.ui.LoadMoreLayout;
import com.solrinia.rvadapter.ui.RcvStickyLayout;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.activity.SettingActivity;
import com.solrinia.satoshinewsletter.base.BaseFragment;
import com.solrinia.satoshinewsletter.data.NewsDataStore;
import com.solrinia.satoshinewsletter.news.DateSection;
import com.solrinia.satoshinewsletter.news.ExpandableArticle;
import com.solrinia.satoshinewsletter.news.NewsRefreshHeader;
import com.solrinia.satoshinewsletter.news.NewsSectionAdapter;
import com.solrinia.satoshinewsletter.share.SharePopup;
import com.solrinia.satoshinewsletter.utils.AppConstants;
import com.solrinia.satoshinewsletter.utils.DateUtils;
import com.solrinia.satoshinewsletter.utils.NetworkUtils;
import com.solrinia.satoshinewsletter.utils.ToastUtils;
import com.solrinia.satoshinewsletter.webview.WebViewActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, OnLoadMoreListener {

    /**
     * Next page to load, counting from 1. A refresh resets it to 1, and it moves forward only
     * after a page is parsed from the network or found in the cache.
     */
    private int page = 1;
    private Timer timer;
    private TimerTask timerTask;
    private NewsDataStore service;
    /**
     * created_at of the article that opened the latest date header. It is kept between loads, so a
     * page that continues the same day adds no second header, and it is cleared on refresh.
     */
    private String nLastDate;
    private NewsSectionAdapter mNewsAdapter;
    private StateView mStateView;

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to the "news_message" action that onReceiver handles; onDestroy pairs it with
        // unregister.
        register("news_message");
    }

    @Override
    public void initView(View rootView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data; the first refresh fills it through refreshDatas.
        mNewsAdapter = new NewsSectionAdapter(mActivity, null);
        // 自定义加载更多布局
        LoadMoreLayout loadMoreLayout = new LoadMoreLayout.Builder()
                .build(mActivity);
        mNewsAdapter.setLoadMoreLayout(loadMoreLayout);

        mNewsAdapter.setOnChildClickListener(R.id.iv_share, new RcvAdapter.OnChildClickListener() {
            @Override
            public void onChildClicked(int position, View view, Object subItem, int itemViewType) {
                // The adapter passes the clicked SectionItem as an Object; getData on it yields
                // the ExpandableArticle shown in that row.
                showDetailSheet(position, view, (SectionItem<DateSection, ExpandableArticle>) subItem, itemViewType);
            }

            public void showDetailSheet(int position, View view, SectionItem<DateSection, ExpandableArticle> subItem, int itemViewType) {
                SharePopup popup = new SharePopup((FragmentActivity) mActivity);
                popup.setData(subItem.getData());
                popup.showBottom();
            }
        });
        mNewsAdapter.setOnChildClickListener(R.id.tv_origin_link, new RcvAdapter.OnChildClickListener() {
            @Override
            public void onChildClicked(int position, View view, Object subItem, int itemViewType) {
                openOriginLink(position, view, (SectionItem<DateSection, ExpandableArticle>) subItem, itemViewType);
            }

            public void openOriginLink(int position, View view, SectionItem<DateSection, ExpandableArticle> subItem, int itemViewType) {
                // article_link is filled in only by buildNewsData from an embedded payload, so it
                // can be null for articles without one.
                WebViewActivity.loadUrl(mActivity, subItem.getData().article_link);
            }
        });
        // A long press on a row opens the same share popup as the share icon.
        mNewsAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemViewLongClicked(BaseViewHolder viewHolder, Object baseItem, int position) {
                showLongPressSheet(viewHolder, (SectionItem<DateSection, ExpandableArticle>) baseItem, position);
            }

            public void showLongPressSheet(BaseViewHolder viewHolder, SectionItem<DateSection, ExpandableArticle> baseItem, int position) {
                SharePopup popup = new SharePopup((FragmentActivity) mActivity);
                popup.setData(baseItem.getData());
                popup.showBottom();
            }
        });
        mRecyclerView.setAdapter(mNewsAdapter);
        // The sticky layout keeps the current date header pinned above the scrolling list.
        mStickyLayout.attachToRecyclerView(mRecyclerView);
        initRefreshLayout();
        // The store and state view must exist before onFragmentFirstVisible starts the first
        // refresh, which reads both.
        initNetAndCache();
        initStateView();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Starting the refresh animation calls back into onBGARefreshLayoutBeginRefreshing, which
        // does the actual load.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Polling for new articles runs only while the fragment is on screen.
        if (isVisible) {
            startTimer();
        } else {
            cancelTimer();
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        NewsRefreshHeader refreshHeader = new NewsRefreshHeader(mActivity, true);
        mRefreshLayout.setRefreshViewHolder(refreshHeader);
    }

    private void initNetAndCache() {
        service = new NewsDataStore(mActivity);
    }

    private void initStateView() {
        //嵌入正在显示内容的View
        mStateView = StateView.inject(mFrame);
        mStateView.setRetryResource(R.layout.layout_net_error);
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // When offline, a retry tap does nothing and the error layout stays shown.
                if (NetworkUtils.getNetworkState()) {
                    mStateView.showLoading();
                    getSatoshiNewsDataByNet(true);
                }
            }
        });
    }

    private void getSatoshiNewsDataByNet(final boolean isRefresh) {
        // Captures the page being requested so the callback stores and advances from that number.
        // For example, a successful page 3 sets page to 4.
        final int requestPage = page;
        // Sends Basic auth built from NEWS_AUTH, Base64-encoded without padding or line wraps, and
        // asks for NEWS_PER_PAGE posts, newest first.
        OkGo.<String>get("https://helpdesk.example/apiv2/categories/1018424/posts.json")
                .headers("authorization", "Basic " + Base64.encodeToString(AppConstants.NEWS_AUTH.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP))
                .params("page", page)
                .params("per_page", AppConstants.NEWS_PER_PAGE)
                .params("sort", "created_at:desc")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(response.body());
                                // A body with an "error" key is a failure reported by the API. Its
                                // message is toasted, a pending load-more is marked failed, and
                                // page is not advanced.
                                if (jsonObject.get("error") == null) {
                                    String posts = jsonObject.getString("posts");
                                    // Inserts or overwrites the raw posts JSON for this page, so
                                    // offline reads get the latest copy.
                                    if (service.findDataByPage(requestPage) == null) {
                                        service.insert(requestPage, posts);
                                    } else {
                                        service.update(requestPage, posts);
                                    }
                                    ArrayList<ExpandableArticle> articleList = (ArrayList<ExpandableArticle>) JSON.parseArray(posts, ExpandableArticle.class);
                                    buildNewsData(articleList, isRefresh);
                                    page = requestPage + 1;
                                } else {
                                    ToastUtils.showToastCenter(jsonObject.getString("message"));
                                    if (!isRefresh) {
                                        mNewsAdapter.notifyLoadMoreFail();
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure goes through onError with an empty Response, so
                                // it gets the same refresh or load-more failure handling as a
                                // network error.
                                onError(new Response<String>());
                            }
                        }
                        // Runs after every branch to stop the refresh header and replace any
                        // loading or retry view with the list.
                        mRefreshLayout.endRefreshing();
                        mStateView.showContent();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mRefreshLayout.endRefreshing();
                        // A failed refresh keeps the current list and shows a toast; a failed
                        // load-more lets the adapter show its failure footer.
                        if (isRefresh) {
                            ToastUtils.showToastCenter(R.string.net_error);
                            mStateView.showContent();
                        } else {
                            mNewsAdapter.notifyLoadMoreFail();
                        }
                    }
                });
    }

    private void getSatoshiNewsByCache(boolean isRefresh) {
        // Reads the cached page at the current number. On a hit, page moves forward; on a miss,
        // load-more reports no more data. For example, with pages 1 and 2 cached, scrolling
        // offline ends after page 2.
        String posts = service.findDataByPage(page);
        if (posts != null) {
            ArrayList<ExpandableArticle> articleList = (ArrayList<ExpandableArticle>) JSON.parseArray(posts, ExpandableArticle.class);
            buildNewsData(articleList, isRefresh);
            page++;
        } else {
            mNewsAdapter.notifyLoadMoreHasNoMoreData();
        }
        mRefreshLayout.endRefreshing();
    }

    private void newDataNotify() {
        // Skips polling when offline or when nothing is displayed yet to compare against.
        if (!NetworkUtils.getNetworkState()) {
            return;
        }
        if (mNewsAdapter.getDatas() == null || mNewsAdapter.getDatas().size() == 0) {
            return;
        }
        // Always fetches page 1, so its newest articles can be compared with the top of the list
        // on screen.
        OkGo.<String>get("https://helpdesk.example/apiv2/categories/1018424/posts.json")
                .headers("authorization", "Basic " + Base64.encodeToString(AppConstants.NEWS_AUTH.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP))
                .params("page", 1)
                .params("per_page", AppConstants.NEWS_PER_PAGE)
                .params("sort", "created_at:desc")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(response.body());
                                if (jsonObject.get("error") == null) {
                                    ArrayList<ExpandableArticle> articleList = (ArrayList<ExpandableArticle>) JSON.parseArray(jsonObject.getString("posts"), ExpandableArticle.class);
                                    if (mNewsAdapter.getDatas().size() == 0) {
                                        return;
                                    }
                                    // Index 0 is the date header, index 1 the newest shown article
                                    long lastDataId = ((ExpandableArticle) mNewsAdapter.getDatas().get(1).getData()).id;
                                    // pos will be the index of the shown newest article within the
                                    // fresh page 1, which equals the number of newer articles. For
                                    // example, finding it at index 3 means three articles came out
                                    // since the last load.
                                    int pos = -1;
                                    for (int i = 0; i < articleList.size(); i++) {
                                        if (lastDataId == articleList.get(i).id) {
                                            pos = i;
                                            break;
                                        }
                                    }
                                    // -1 means the shown article is not within the fresh first
                                    // page; 0 means nothing is newer. In both cases no banner is
                                    // shown.
                                    if (pos == -1 || pos == 0) {
                                        return;
                                    }
                                    // The first time new articles are found, the banner fades in;
                                    // while it is already visible, only its count text changes.
                                    if (tvNewData.getVisibility() == View.GONE) {
                                        showInAnim(pos);
                                    } else {
                                        tvNewData.setText("有" + pos + "条新快讯");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });

    }

    /**
     * Flattens an article list into SectionItems, inserting a header SectionItem before the first
     * article of each new day.
     */
    private void buildNewsData(ArrayList<ExpandableArticle> articleList, boolean isRefresh) {
        if (articleList == null) return;
        if (isRefresh) {
            // Clearing nLastDate makes the first article of a refreshed list always open a header.
            nLastDate = null;
        }
        List<SectionItem<DateSection, ExpandableArticle>> sectionList = new ArrayList<>();
        for (int i = 0; i < articleList.size(); i++) {
            ExpandableArticle article = articleList.get(i);
            if (nLastDate == null) {
                DateSection section = new DateSection();
                section.date = DateUtils.buildSectionDate(article.created_at);
                sectionList.add(new SectionItem<DateSection, ExpandableArticle>(true, section, null));
                nLastDate = article.created_at;
            } else {
                // For example, articles dated A, A, B give header A, a1, a2, header B, b1. If the
                // next page starts on day B, it gets no new header.
                if (!DateUtils.isSameDay(nLastDate, article.created_at)) {
                    DateSection section = new DateSection();
                    section.date = DateUtils.buildSectionDate(article.created_at);
                    sectionList.add(new SectionItem<DateSection, ExpandableArticle>(true, section, null));
                    nLastDate = article.created_at;
                }
            }
            String content = article.content;
            if (content != null) {
                // If splitting on the "__payload__" marker yields three parts (text, JSON, text),
                // the middle JSON supplies article_link and is removed from the displayed content.
                // Any other part count leaves the content as it is.
                String[] result = content.split("__payload__");
                if (result.length == 3) {
                    JSONObject message = JSON.parseObject(result[1]);
                    article.article_link = message.getString("article_link");
                    article.content = result[0] + result[2];
                }
            }
            sectionList.add(new SectionItem<DateSection, ExpandableArticle>(false, null, article));
        }
        if (isRefresh) {
            // A refresh replaces every item and turns load-more back on, since
            // onBGARefreshLayoutBeginRefreshing turned it off.
            mNewsAdapter.refreshDatas(sectionList);
            mRefreshLayout.endRefreshing();
            mNewsAdapter.enableLoadMore(this);
        } else {
            // A page with fewer articles than NEWS_PER_PAGE is taken as the last one.
            if (articleList.size() < AppConstants.NEWS_PER_PAGE) {
                mNewsAdapter.notifyLoadMoreSuccess(sectionList, false);
            } else {
                mNewsAdapter.notifyLoadMoreSuccess(sectionList, true);
            }
        }
    }

    private void showInAnim(final int pos) {
        // Fades alpha from 0 to 1 over 500 ms. The text and VISIBLE state are set in
        // onAnimationStart, so the banner appears as the fade begins.
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(tvNewData, "alpha", 0, 1);
        inAnim.setDuration(500);
        inAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tvNewData.setText("有" + pos + "条新快讯");
                tvNewData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        inAnim.start();
    }

    /**
     * Runs newDataNotify every 10 s, starting 10 s after this call. The Timer's thread hands each
     * run to the main thread, which owns the list.
     */
    public void startTimer() {
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newDataNotify();
                    }
                });
            }
        };
        // Each start replaces the running Timer, so at most one polls; cancelTimer stops it.
        timer.schedule(timerTask, 10000, 10000);
    }

    /**
     * Each field is cancelled and nulled, so a second call, or the call at the top of startTimer,
     * finds nothing to stop.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_news;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging before loading, turns off load-more so scrolling cannot fetch a stale page
        // during the refresh, and hides the new-articles banner.
        page = 1;
        mNewsAdapter.disableLoadMore();
        tvNewData.setVisibility(View.GONE);
        if (NetworkUtils.getNetworkState()) {
            getSatoshiNewsDataByNet(true);
        } else {
            // When offline with an empty cache, there is nothing to show, so the retry layout
            // appears.
            if (service.getCount() == 0) {
                mStateView.showRetry();
                mRefreshLayout.endRefreshing();
            } else {
                getSatoshiNewsByCache(true);
            }
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves paging to the adapter's onLoadMoreRequest rather than to the
        // refresh layout.
        return false;
    }

    @Override
    public void onLoadMoreRequest() {
        // Load-more uses the network when it is reachable, and otherwise continues through the
        // cached pages.
        if (NetworkUtils.getNetworkState()) {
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
        tvNewData.setVisibility(View.GONE);
        mRecyclerView.scrollToPosition(0);
        // Scrolls to the top first so the refresh header is shown with the newest articles.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    protected void onReceiver(Intent intent) {
        super.onReceiver(intent);
        // Any broadcast with this action reloads the list from page 1.
        if ("news_message".equals(intent.getAction())) {
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so the receiver ends with the fragment.
        unregister();
    }
}
