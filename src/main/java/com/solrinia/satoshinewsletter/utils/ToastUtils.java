package com.solrinia.satoshinewsletter.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Centered toasts and resource lookups through the application context given to init.
 */
public class ToastUtils {

    private static Context sContext;

    /**
     * Called once by the Application; only the application context is kept.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    public static void showToastCenter(int resId) {
        showToastCenter(getString(resId));
    }

    /**
     * Short toast in the middle of the screen. Must run on the main thread.
     */
    public static void showToastCenter(String msg) {
        Toast toast = Toast.makeText(sContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
