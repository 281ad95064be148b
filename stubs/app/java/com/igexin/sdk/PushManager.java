// Stand-in for the push SDK's PushManager (com.igexin.sdk): starts and stops the app's push
// service and records which intent service receives its callbacks. State is kept in preferences so
// that the push service, started later or in a new process, finds it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PushManager {
    static final String PREFS = "gt_sdk", KEY_ON = "on", KEY_SERVICE = "service", KEY_INTENT_SERVICE = "intent_service";

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Turns push on and starts the given service, which then hands out the client id. */
    public void initialize(Context context, Class<? extends Service> serviceClass) {
        prefs(context).edit().putBoolean(KEY_ON, true).putString(KEY_SERVICE, serviceClass.getName()).commit();
        context.startService(new Intent(context, serviceClass));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        prefs(context).edit().putString(KEY_INTENT_SERVICE, intentServiceClass.getName()).commit();
    }

    /** Turns push off and stops the service; pushes arriving afterwards are not passed on. */
    public void stopService(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putBoolean(KEY_ON, false).commit();
        String service = prefs.getString(KEY_SERVICE, null);
        if (service != null) {
            context.stopService(new Intent().setClassName(context, service));
        }
    }
}
