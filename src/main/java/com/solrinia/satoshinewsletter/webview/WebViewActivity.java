package com.solrinia.satoshinewsletter.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.base.ToolBarActivity;

/**
 * Shows a web page inside the app; the toolbar takes the page's title.
 */
public class WebViewActivity extends ToolBarActivity {

    private static final String PARAM_URL = "url";

    private WebView mWebView;

    /**
     * Opens the url in a new WebViewActivity.
     */
    public static void loadUrl(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initToolBar() {
        showBackArrow();
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setToolBarTitle(title);
            }
        });
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getIntent().getStringExtra(PARAM_URL));
    }
}
