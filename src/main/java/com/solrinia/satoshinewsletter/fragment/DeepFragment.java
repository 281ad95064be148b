/*
 * Shows a paged list of articles with a pull-to-refresh header and a load-more footer, reading
 * pages from the network when it is available and from DeepDataStore when it is not. A refresh
 * resets page to 1, disables load-more, then fetches page 1 by either path. buildDeepData splits
 * each article's content into display fields and hands the list to the adapter, re-enabling
 * load-more after a refresh. Load-more requests reuse the same two paths with isRefresh false, so
 * results are appended. Each page fetched over the network is saved in the store under its page
 * number, and page advances after each page that is read.
 */
package com.solrinia.satoshinewsletter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.nukc.stateview.StateView;
import com.solrinia.rvadapter.decoration.DividerDecoration;
import com.solrinia.rvadapter.holder.BaseViewHolder;
import com.solrinia.rvadapter.listener.OnItemClickListener;
import com.solrinia.rvadapter.listener.OnLoadMoreListener;
import com.solrinia.rvadapter.ui.LoadMoreLayout;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.activity.DeepDetailActivity;
import com.solrinia.satoshinewsletter.news.Article;
import com.solrinia.satoshinewsletter.news.ArticleInfo;
import com.solrinia.satoshinewsletter.news.NewsAdapter;
import com.solrinia.satoshinewsletter.news.NewsRefreshHeader;
import com.solrinia.satoshinewsletter.base.BaseFragment;
import com.solrinia.satoshinewsletter.data.DeepDataStore;
import com.solrinia.satoshinewsletter.utils.AppConstants;
import com.solrinia.satoshinewsletter.utils.NetworkUtils;
import com.solrinia.satoshinewsletter.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class DeepFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, OnLoadMoreListener {

    @BindView(R.id.rv_deep)
    RecyclerView mRecyclerView;
    @BindView(R.id.sr_deep_swipe)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.fl_deep)
    FrameLayout mFrame;


    /**
     * Created with no data in initView; rows arrive only through buildDeepData, either replaced on
     * refresh or appended on load-more.
     */
    private NewsAdapter mDeepAdapter;

    /**
     * One-based number of the next page to request or read from the cache; set back to 1 at every
     * refresh.
     */
    private int page = 1;

    /**
     * Overlay injected over mFrame: it shows the retry layout when offline with an empty cache,
     * and shows the content after a load ends.
     */
    private StateView mStateView;

    /**
     * Page JSON keyed by page number; the network path writes to it and the cache path and the
     * offline refresh check read from it.
     */
    private DeepDataStore service;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_deep;
    }

    @Override
    public void initView(View convertView) {
        // Vertical list, not reversed, so page 1 is at the top and appended pages follow below.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false));
        mDeepAdapter = new NewsAdapter(mActivity, R.layout.item_data_deep, null);
        LoadMoreLayout loadMoreFooter = new LoadMoreLayout.Builder().build(mActivity);
        mDeepAdapter.setLoadMoreLayout(loadMoreFooter);
        mRecyclerView.addItemDecoration(DividerDecoration.createDefaultVertical(ToastUtils.getColor(R.color.grey_1)));
        mRecyclerView.setAdapter(mDeepAdapter);
        // A tap opens DeepDetailActivity for the tapped article, passing its id under the
        // "form_id" key.
        mDeepAdapter.setOnItemClickListener(new OnItemClickListener() {

            public void openDetail(BaseViewHolder convertView, Article item, int position) {
                Intent intent = new Intent(mActivity, DeepDetailActivity.class);
                Bundle bundle = new Bundle();
                // Appending "" turns the id into a String, so the extra is read back as a String
                // rather than a number.
                bundle.putSerializable("form_id", item.id + "");
                intent.putExtras(bundle);
                nv(intent);
            }

            @Override
            public void onItemViewClicked(BaseViewHolder holder, Object item, int position) {
                openDetail(holder, (Article) item, position);
            }
        });
        mRefreshLayout.setDelegate(this);
        // Custom header drawn while a pull to refresh is running.
        NewsRefreshHeader refreshHeader = new NewsRefreshHeader(mActivity, true);
        mRefreshLayout.setRefreshViewHolder(refreshHeader);

        mStateView = StateView.inject(mFrame);
        mStateView.setRetryResource(R.layout.layout_net_error);
        // Retry does anything only when the network is up; offline taps leave the retry layout in
        // place.
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (NetworkUtils.getNetworkState()) {
                    mStateView.showLoading();
                    // Reloads as a refresh, so a success replaces the list and re-enables
                    // load-more.
                    getDeepNewsByNet(true);
                }
            }
        });
        // The refresh and load-more paths both call this store, so it has to exist before the
        // first refresh begins.
        service = new DeepDataStore(mActivity);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Starting the header animation calls back into onBGARefreshLayoutBeginRefreshing, which
        // performs the first load.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Requests one page of posts, newest first, with the server's page size set to NEWS_PER_PAGE;
     * isRefresh decides whether the result replaces the list or is appended, and how a failure is
     * reported.
     */
    private void getDeepNewsByNet(final boolean isRefresh) {
        // The page in use now is captured so the cache key and the next page come from the page
        // that was requested, even if a refresh resets the field before the response arrives.
        final int requestPage = page;
        OkGo
                .<String>get("https://helpdesk.example/apiv2/categories/1019404/posts.json")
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
                                // The server reports failure through an "error" field; only when
                                // it is absent is "posts" read.
                                if (jsonObject.get("error") == null) {
                                    String resultJsonStr = jsonObject.getString("posts");
                                    // Insert the first time a page is seen, update it afterwards,
                                    // so each page number holds at most the latest copy.
                                    String cached = service.findDataByPage(requestPage);
                                    if (cached == null) {
                                        service.insert(requestPage, resultJsonStr);
                                    } else {
                                        service.update(requestPage, resultJsonStr);
                                    }
                                    List<Article> posts = JSON.parseArray(resultJsonStr, Article.class);
                                    buildDeepData(posts, isRefresh);
                                    // Example: a request for page 2 sets page to 3, so the next
                                    // load-more asks for page 3.
                                    page = requestPage + 1;
                                } else {
                                    ToastUtils.showToastCenter(jsonObject.getString("message"));
                                    // A failed refresh only shows the toast; a failed load-more
                                    // also switches the footer to its failure state.
                                    if (!isRefresh) {
                                        mDeepAdapter.notifyLoadMoreFail();
                                    }
                                }
                            } catch (Exception ignored) {
                                // A body that can't be parsed is handled like a network error,
                                // ending the refresh or marking load-more as failed.
                                onError(new Response<String>());
                            }
                        }
                        mRefreshLayout.endRefreshing();
                        mStateView.showContent();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mRefreshLayout.endRefreshing();
                        // A refresh failure keeps whatever list is shown and hides the state
                        // overlay; a load-more failure lets the footer offer another try.
                        if (isRefresh) {
                            ToastUtils.showToastCenter(R.string.net_error);
                            mStateView.showContent();
                        } else {
                            mDeepAdapter.notifyLoadMoreFail();
                        }
                    }
                });
    }

    /**
     * Reads the current page from the store; a page that isn't stored is treated as the end of the
     * data, and the footer shows that there is nothing more.
     */
    private void getDeepNewsByCache(boolean isRefresh) {
        String jsonStr = service.findDataByPage(page);
        if (jsonStr != null) {
            List<Article> posts = JSON.parseArray(jsonStr, Article.class);
            buildDeepData(posts, isRefresh);
            page++;
        } else {
            mDeepAdapter.notifyLoadMoreHasNoMoreData();
        }
        mRefreshLayout.endRefreshing();
    }

    /**
     * A null list leaves the adapter, the footer and the refresh state unchanged.
     */
    private void buildDeepData(List<Article> list, boolean isRefresh) {
        if (list == null) {
            return;
        }
        for (Article article : list) {
            String content = article.content;
            if (content != null) {
                // content may wrap a JSON payload between two "__payload__" markers
                String[] array = content.split("__payload__");
                // Example: "intro__payload__{...}__payload__outro" splits into three parts;
                // author, link and thumbnail come from the middle JSON, and html becomes
                // "introoutro".
                if (array.length == 3) {
                    ArticleInfo articleInfo = JSON.parseObject(array[1], ArticleInfo.class);
                    article.author = articleInfo.author;
                    article.article_link = articleInfo.article_link;
                    article.thumbnail = articleInfo.thumbnail;
                    article.html = array[0] + array[2];
                } else {
                    // Content with no marker, or with more than two markers, is shown as it is.
                    article.html = article.content;
                }
            }
        }
        if (isRefresh) {
            mDeepAdapter.refreshDatas(list);
            mRefreshLayout.endRefreshing();
            // Load-more was disabled when the refresh began; it is turned back on only once the
            // new first page is in place.
            mDeepAdapter.enableLoadMore(this);
        } else {
            // A short page marks the end: with ten per page, a page of seven items is appended and
            // load-more stops.
            if (list.size() < AppConstants.NEWS_PER_PAGE) {
                mDeepAdapter.notifyLoadMoreSuccess(list, false);
            } else {
                mDeepAdapter.notifyLoadMoreSuccess(list, true);
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        // Keeps the footer from asking for a page while page is being reset and the first page is
        // reloaded.
        mDeepAdapter.disableLoadMore();
        if (NetworkUtils.getNetworkState()) {
            getDeepNewsByNet(true);
        } else {
            // Offline with an empty cache there is nothing to load, so the state view is shown
            // and the refresh ends.
            if (service.getCount() == 0) {
                mStateView.showRetry();
                mRefreshLayout.endRefreshing();
            } else {
                getDeepNewsByCache(true);
            }
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines the layout's own load-more; loading more is driven by the
        // adapter footer through onLoadMoreRequest.
        return false;
    }

    @Override
    public void onLoadMoreRequest() {
        if (NetworkUtils.getNetworkState()) {
            getDeepNewsByNet(false);
        } else {
            getDeepNewsByCache(false);
        }
    }
}
