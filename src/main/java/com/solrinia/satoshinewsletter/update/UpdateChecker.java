/*
 * Downloads a JSON config, stores its Android version block as a VersionInfo, and later uses that
 * to open UpdateManager's update screen. fetchUpdateConfig also copies the config's "share_url"
 * into ShareConfig, so one request serves both classes. checkUpdate does nothing until a fetch has
 * stored a version with a non-empty download URL, so callers fetch first, can check
 * isVersionAvailable, and then call checkUpdate with the current activity. Only one instance
 * exists, created lazily by getInstance.
 */
package com.solrinia.satoshinewsletter.update;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinia.satoshinewsletter.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ralteria.update.UpdateManager;
import com.ralteria.update.util.VersionChecker;

public class UpdateChecker {

    private static UpdateChecker mInstance;

    /**
     * Null until a fetch succeeds; a later failed fetch keeps the previous value.
     */
    private VersionInfo version;

    public static final int UPDATE_REQUEST_CODE = 100;

    public static UpdateChecker getInstance() {
        if (mInstance == null) {
            mInstance = new UpdateChecker();
        }
        return mInstance;
    }

    /**
     * Private so that every caller goes through getInstance and shares the stored version.
     */
    private UpdateChecker() {}

    public void fetchUpdateConfig(final UpdateCallback callback) {
        OkGo
                .<String>get("https://s.config.example/pool-assets/pool_config/satoshi-news-meta.json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            String jsonResult = response.body();
                            try {
                                // 获取share url
                                JSONObject jsonObject = JSON.parseObject(jsonResult);
                                String shareUrl = jsonObject.getString("share_url");
                                // The share URL is stored before the version block is read, so it
                                // is kept even when that block is missing.
                                ShareConfig.getInstance().setShareUrl(shareUrl);

                                // A missing "version" or "android" object throws here; the catch
                                // below then leaves version unchanged and skips the callback.
                                JSONObject versionObject =
                                        jsonObject.getJSONObject("version")
                                                .getJSONObject("android");
                                VersionInfo versionInfo =
                                        JSON.parseObject(
                                                versionObject.toJSONString(),
                                                VersionInfo.class);
                                if (versionInfo != null) {
                                    version = versionInfo;
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
    }

    public interface UpdateCallback {
        void onSuccess();
    }

    public boolean isVersionAvailable() {
        return version != null;
    }

    public void checkUpdate(Activity activity) {
        if (version != null && !TextUtils.isEmpty(version.download_url)) {
            // The comparison of the config's current and lowest versions gives the update type
            // that is passed to the dialog.
            int code = VersionChecker.compareVersions(ToastUtils.getContext(), version.current_version, version.lowest_version);
            // A forced update is started for a result under UPDATE_REQUEST_CODE, so the calling
            // activity must handle that request code; every other type starts without a result.
            if (code == VersionChecker.RESULT_FORCE_UPDATE) {
                UpdateManager.getInstance()
                        .createConfig()
                        .setType(code)
                        .setUrl(version.download_url)
                        .showForResult(activity, UPDATE_REQUEST_CODE);
            } else {
                UpdateManager.getInstance()
                        .createConfig()
                        .setType(code)
                        .setUrl(version.download_url)
                        .show(activity);
            }
        }
    }


}
