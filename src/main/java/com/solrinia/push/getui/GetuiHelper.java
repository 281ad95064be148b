/*
 * Static wrappers over the Getui PushManager singleton. initService initializes the SDK with
 * GetuiPushService, routes SDK events to PushIntentService and sets the listener class that
 * service instantiates for each event.
 */
package com.solrinia.push.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class GetuiHelper {

    public static void stopService(Context context) {
        PushManager.getInstance().stopService(context);
    }

    public static void initService(Context context, Class<? extends GetuiListener> pushListenerClass) {
        PushManager.getInstance().initialize(context, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(context, PushIntentService.class);
        PushIntentService.setPushListenerClass(pushListenerClass);
    }

    public static PushManager getGetuiManager() {
        return PushManager.getInstance();
    }
}
