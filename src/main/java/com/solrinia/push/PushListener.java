/*
 * App callbacks for client ids, payloads and notification clicks, instantiated reflectively per
 * event.
 */
package com.solrinia.push;

import android.content.Context;

public interface PushListener {
    void onSetClientId(Context context, String clientId);

    void onHandlePushMessage(Context context, String payload);

    void onNotificationMessageClicked(Context context);
}
