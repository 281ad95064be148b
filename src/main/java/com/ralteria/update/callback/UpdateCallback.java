package com.ralteria.update.callback;

/**
 * 升级操作回调接口
 */
public interface UpdateCallback {

    // 下载前确认点击事件回调
    void onConfirm();

    // 取消下载回调
    void onCancel();

}
