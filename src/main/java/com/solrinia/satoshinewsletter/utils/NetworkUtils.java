package com.solrinia.satoshinewsletter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state read from the ConnectivityManager of the context given to init.
 */
public class NetworkUtils {

    /**
     * Type value meaning "no network", as BaseActivity.onNetChange receives it.
     */
    public static final int NETWORK_NONE = -1;

    private static Context sContext;

    /**
     * Called once by the Application; only the application context is kept.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Whether an active network is connected.
     */
    public static boolean getNetworkState() {
        return getNetworkType() != NETWORK_NONE;
    }

    /**
     * ConnectivityManager type of the connected active network (TYPE_MOBILE 0, TYPE_WIFI 1, ...),
     * or NETWORK_NONE.
     */
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }
}
