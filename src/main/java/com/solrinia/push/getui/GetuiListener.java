/*
 * Getui-side callback contract; PushIntentService creates an implementation reflectively for each
 * SDK event.
 */
package com.solrinia.push.getui;

import android.content.Context;

public interface GetuiListener {
    void onSetClientId(Context context, String clientId);

    void onHandlePushMessage(Context context, String payload);

    void onNotificationMessageClicked(Context context);
}
