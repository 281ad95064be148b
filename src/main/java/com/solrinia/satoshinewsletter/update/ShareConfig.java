package com.solrinia.satoshinewsletter.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.c.a.b_2;
import com.c.a.c.e;
import com.c.a.j.f;

/**
 * Process-wide holder of the share URL, filled either by fetchShareUrl or by UpdateChecker reading
 * the same config file.
 */
public class ShareConfig {

    private static ShareConfig instance;

    private String shareUrl;


    public static ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }
        return instance;
    }

    public void fetchShareUrl(final ShareCallback callback) {
        b_2.<String>a("https://s.config.example/pool-assets/pool_config/satoshi-news-meta.json")
                .b(new e() {
                    @Override
                    public void a(f<String> response) {
                        if (response != null) {
                            if (response.e() != null) {
                                try {
                                    JSONObject jsonObject = JSON.parseObject(response.e());
                                    // A missing "share_url" key stores null, and the callback then
                                    // receives null.
                                    shareUrl = jsonObject.getString("share_url");
                                    // The callback is skipped when the request returns nothing or
                                    // parsing throws.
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

    /**
     * Null until one of the two fetches has succeeded.
     */
    public String getShareUrl() {
        return shareUrl;
    }

}
