package com.solrinia.satoshinewsletter.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solrinia.satoshinewsletter.base.BaseActivity;

/**
 * Registered for CONNECTIVITY_ACTION; hands the new network type (-1 for none) to the current
 * activity's onNetChange.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        BaseActivity current = BaseActivity.getCurrentActivity();
        if (current != null) {
            current.onNetChange(NetworkUtils.getNetworkType());
        }
    }
}
