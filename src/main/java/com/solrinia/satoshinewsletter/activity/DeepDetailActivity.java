/*
 * Shows one long-form article. It reads a form id from the launching intent, fetches the post JSON
 * over HTTP with a basic-auth header, fills the title and time views, and renders the body in a
 * WebView. A share URL comes from ShareConfig or is fetched in the background. The toolbar's
 * right-hand button shares a link built from that URL and the loaded article's id through the
 * share board, and it stays inert until both are present. Share outcomes come back to
 * shareListener as centered toasts.
 */
package com.solrinia.satoshinewsletter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.base.ToolBarActivity;
import com.solrinia.satoshinewsletter.news.Article;
import com.solrinia.satoshinewsletter.update.ShareConfig;
import com.solrinia.satoshinewsletter.utils.AppConstants;
import com.solrinia.satoshinewsletter.utils.DateUtils;
import com.solrinia.satoshinewsletter.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class DeepDetailActivity extends ToolBarActivity {

    /**
     * Intent extra key holding the post id; initData only fetches when initParams found this key.
     */
    public static final String PARAM_FORM_ID = "form_id";

    private String formId;
    private String shareUrl;

    @BindView(R.id.tv_deep_detail_title)
    TextView mTitle;
    @BindView(R.id.tv_deep_detail_time)
    TextView mTime;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.progress)
    ProgressBar mProgress;

    /**
     * Set only after a successful fetch and read by the share button, so it stays null while
     * loading or after any failure.
     */
    private Article deepData;

    /**
     * Receives the share board's outcome, delivered through onActivityResult, and maps success,
     * error and cancel to a toast each; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToastCenter(R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToastCenter(R.string.share_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToastCenter(R.string.share_cancel);
        }
    };

    @Override
    protected void initToolBar() {
        showBackArrow();
        setToolBarTitle(true, ToastUtils.getString(R.string.deep));
        setRightDrawable(R.mipmap.ic_share_bigger);
        getSubTitle().setOnClickListener((v) -> {
            if (deepData == null || TextUtils.isEmpty(shareUrl)) {
                return;
            }
            String shareLink = shareUrl + "?article_id=" + deepData.id;
            umengShareWithBoard(shareLink, deepData.title);
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_deep_detail;
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) return;
        if (intent.getExtras().containsKey(PARAM_FORM_ID)) {
            formId = intent.getStringExtra(PARAM_FORM_ID);
        }
    }

    @Override
    public void initView() {
        initShareUrl();
    }

    @Override
    public void initData() {
        if (formId != null) {
            getDetailData();
        }
    }

    /**
     * Uses the cached share URL when present; otherwise it requests one and fills shareUrl when it
     * arrives, so a share tap before then does nothing.
     */
    private void initShareUrl() {
        shareUrl = ShareConfig.getInstance().getShareUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            ShareConfig.getInstance().fetchShareUrl(new ShareConfig.ShareCallback() {
                @Override
                public void onSuccess(String url) {
                    shareUrl = url;
                }
            });
        }
    }

    private void getDetailData() {
        // The auth header is "Basic " plus the Base64 of the NEWS_AUTH constant, unpadded and on
        // one line.
        OkGo.<String>get("https://support.example/apiv2/posts/" + formId + ".json")
                .headers("authorization", "Basic " + Base64.encodeToString(AppConstants.NEWS_AUTH.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response or body skips parsing and shows no toast; only the
                        // progress bar is hidden below.
                        if (response != null && response.body() != null) {
                            try {
                                JSONObject object = JSON.parseObject(response.body());
                                // Any non-null "error" key counts as failure, and the response's
                                // "message" is shown instead of the article.
                                if (object.get("error") == null) {
                                    //http新闻成功
                                    String postJson = object.getString("post");
                                    deepData = JSON.parseObject(postJson,Article.class);
                                    mTitle.setText(deepData.title);
                                    // updated_at is converted to milliseconds before it is
                                    // formatted for display.
                                    mTime.setText(DateUtils.formatDate3(DateUtils.date2ms(deepData.updated_at)));
                                    // The body is cleaned by parseContent and then wrapped in
                                    // fixed head and bottom HTML before loading.
                                    String content = AppConstants.DEEP_HEAD_HTML + parseContent(deepData.content) + AppConstants.DEEP_BOTTOM_HTML;
                                    // The base URL lets relative links and resources in the body
                                    // resolve against the same host as the API.
                                    mWebView.loadDataWithBaseURL("https://support.example", content, "text/html", "utf-8", null);
                                    mWebView.getSettings().setJavaScriptEnabled(true);
                                    mWebView.setWebChromeClient(new WebChromeClient());
                                } else {
                                    //http新闻失败
                                    ToastUtils.showToastCenter(object.getString("message"));
                                }
                            } catch (Exception e) {
                                // A parse failure, a missing "post" or any other exception above
                                // ends here, so the user sees the network-error toast instead of a
                                // crash.
                                onError(new Response<String>());
                            }
                        }
                        // Reached after the catch as well, so the spinner is hidden whether or not
                        // parsing worked.
                        mProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showToastCenter(R.string.net_error);
                        mProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Drops the section between two "__payload__" markers. Example: "a__payload__b__payload__c"
     * splits into three parts and returns "ac". Any other part count, such as a single marker,
     * returns the text unchanged. "a__payload__b__payload__" is also returned unchanged, because
     * split drops the trailing empty part and leaves two. Null gives "".
     */
    private String parseContent(String rawContent) {
        if (rawContent != null) {
            String[] contentArr = rawContent.split("__payload__");
            if (contentArr.length == 3) {
                return contentArr[0] + contentArr[2];
            } else {
                return rawContent;
            }
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share board's answer reaches shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns without sharing when the article has no title. The link card uses the app icon as
     * its thumbnail and a single-space description, and the board offers the three listed
     * platforms.
     */
    private void umengShareWithBoard(String url, String title) {
        if(title==null){
            return ;
        }

        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setThumb(new UMImage(DeepDetailActivity.this, R.mipmap.ic_satoshi_news));
        umWeb.setDescription(" ");
        new ShareAction(DeepDetailActivity.this).withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ).setCallback(shareListener)
                .open();
    }

}
