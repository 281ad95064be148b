/*
 * Forwards Getui callbacks to the app listener registered on PushClient. Client ids and clicks go
 * straight to a fresh listener instance, while payloads pass through PushClient.receive so its
 * listener check applies.
 */
package com.solrinia.push.getui;

import android.content.Context;

import com.solrinia.push.PushClient;
import com.solrinia.push.PushListener;

public class DefaultGetuiListener implements GetuiListener {

    @Override
    public void onSetClientId(Context context, String clientId) {
        PushListener listener = PushClient.getListener();
        if (listener != null)
            listener.onSetClientId(context, clientId);
    }

    @Override
    public void onHandlePushMessage(Context context, String payload) {
        // RECEIVE_WHATEVER skips the duplicate-id check, so repeated payloads all reach the
        // listener.
        PushClient.getInstance(context).receive(PushClient.RECEIVE_WHATEVER, context, payload);
    }

    @Override
    public void onNotificationMessageClicked(Context context) {
        PushListener listener = PushClient.getListener();
        if (listener != null)
            listener.onNotificationMessageClicked(context);
    }
}
