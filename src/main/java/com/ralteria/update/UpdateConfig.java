/*
 * Holds the settings for one update prompt. It is built with chained setters that each return
 * this, and it opens UpdateActivity with itself as the serializable data extra. The type, usually
 * taken from a version check, decides whether any screen appears. The listener is kept in a static
 * field, so all configs share it and the latest setListener call wins.
 */
package com.ralteria.update;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ralteria.update.callback.UpdateCallback;
import com.ralteria.update.ui.UpdateActivity;
import com.ralteria.update.util.UpdateDefaults;
import com.ralteria.update.util.VersionChecker;

import java.io.Serializable;

/**
 * 升级的配置类
 */
public class UpdateConfig implements Serializable {

    // 比较的当前版本
    private String version = UpdateDefaults.defaultVersion();

    // down地址
    private String url;

    // 存储apk本地地址
    private String fileName;

    // 安装描述
    private String description;

    // 安装模式
    private int mode;

    // 类型
    private int type;

    private long size;

    private String title;

    // 不参与序列化，任何监听都能随 show 传给同一进程中的升级界面
    private static UpdateCallback listener;

    public UpdateConfig setType(int type) {
        this.type = type;
        return this;
    }

    public UpdateConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateConfig setDescription(String description) {
        this.description = description;
        return this;
    }

    public UpdateConfig setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public UpdateConfig setVersion(String version) {
        this.version = version;
        return this;
    }

    public UpdateConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public UpdateConfig setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    public UpdateConfig setSize(long size) {
        this.size = size;
        return this;
    }

    /**
     * Writing the static field replaces the listener seen by every config, including ones already
     * created.
     */
    public UpdateConfig setListener(UpdateCallback listener) {
        UpdateConfig.listener = listener;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDescription() {
        return description;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public UpdateCallback getListener() {
        return listener;
    }

    public void showForResult(Activity activity, int requestCode) {
        // The int type defaults to 0, which equals RESULT_NO_UPDATE. A config that never gets
        // setType therefore opens nothing here or in show.
        if (type == VersionChecker.RESULT_NO_UPDATE) {
            return;
        }
        Intent intent = new Intent(activity, UpdateActivity.class);
        // The config reaches the activity through serialization under the key data, so every
        // instance field must stay serializable.
        intent.putExtra("data", this);
        // requestCode comes back to this activity's onActivityResult when UpdateActivity finishes.
        activity.startActivityForResult(intent, requestCode);
        // Passing 0 for both animations opens the activity without a transition; show does the
        // same.
        activity.overridePendingTransition(0, 0);
    }

    public void show(Activity activity) {
        if (type == VersionChecker.RESULT_NO_UPDATE) {
            return;
        }
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra("data", this);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);

    }
}
