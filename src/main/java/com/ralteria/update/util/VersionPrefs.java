/*
 * Lazily created singleton that keeps a single VersionInfo in a private preferences file, so each
 * save replaces the previous record. loadVersion returns a null version and time 0 when nothing
 * has been saved, which VersionChecker treats as having no record yet.
 */
package com.ralteria.update.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralteria.update.model.VersionInfo;

public class VersionPrefs {
    private static VersionPrefs instance;
    private static final String PREFS_NAME = "google_update";
    private static final String KEY_VERSION = "google_update_version";
    private static final String KEY_TIME = "google_update_time";

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized VersionPrefs getInstance() {
        if (null == instance) {
            instance = new VersionPrefs();
        }

        return instance;
    }

    public void saveVersion(Context context, VersionInfo info) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_VERSION, info.version);
        editor.putLong(KEY_TIME, info.time);
        // apply writes to disk in the background but updates the in-memory values at once. A
        // loadVersion right after therefore sees the new record, which recordAndCheck relies on.
        editor.apply();
    }

    public VersionInfo loadVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        VersionInfo info = new VersionInfo();
        info.version = sp.getString(KEY_VERSION, null);
        info.time = sp.getLong(KEY_TIME, 0);

        return info;
    }
}
