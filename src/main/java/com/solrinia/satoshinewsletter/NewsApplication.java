package com.solrinia.satoshinewsletter;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.solrinia.satoshinewsletter.utils.NetworkUtils;
import com.solrinia.satoshinewsletter.utils.ToastUtils;

/**
 * Gives the utilities the application context and sets up the HTTP client.
 */
public class NewsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        NetworkUtils.init(this);
        OkGo.getInstance().init(this);
    }
}
