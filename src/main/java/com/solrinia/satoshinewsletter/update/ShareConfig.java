/*
 * Holds one process-wide share URL, created lazily through getInstance. The URL is stored either
 * by fetchShareUrl, which downloads a JSON config and reads its "share_url" field, or through
 * setShareUrl, which UpdateChecker calls while reading the same config. getShareUrl returns null
 * until one of those paths has stored a value.
 */
package com.solrinia.satoshinewsletter.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ShareConfig {

    private static ShareConfig instance;

    private String shareUrl;


    public static ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }
        return instance;
    }

    /**
     * callback may be null; it fires only after the body parses, so a network error, an empty body
     * or bad JSON leave the stored URL unchanged and never call it.
     */
    public void fetchShareUrl(final ShareCallback callback) {
        OkGo.<String>get("https://s.config.example/pool-assets/pool_config/satoshi-news-meta.json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            if (response.body() != null) {
                                try {
                                    JSONObject jsonObject = JSON.parseObject(response.body());
                                    shareUrl = jsonObject.getString("share_url");
                                    if (callback != null) {
                                        callback.onSuccess(shareUrl);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                });
    }

    public interface ShareCallback {
        void onSuccess(String url);
    }

    public void setShareUrl(String url) {
        this.shareUrl = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

}
