/*
 * Receives Getui SDK events as a GTIntentService and forwards message payloads, client ids and
 * notification clicks to a new instance of the class set through setPushListenerClass. That class
 * lives in a static field, so it must be set in the process before events arrive;
 * GetuiHelper.initService does so. Service pid, online state, command results and notification
 * arrival are only logged or ignored.
 */
package com.solrinia.push.getui;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class PushIntentService extends GTIntentService {
    /**
     * Shared across service instances; each callback builds a fresh listener from it, so no
     * listener object outlives one event.
     */
    private static Class<? extends GetuiListener> pushListenerClass;

    public static void setPushListenerClass(Class<? extends GetuiListener> pushListenerClass) {
        PushIntentService.pushListenerClass = pushListenerClass;
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        Log.e("PushReceiver", "onReceiveMessageData");
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // Decodes with the platform default charset, UTF-8 on Android; a null payload is
            // dropped above.
            String data = new String(payload);
            Log.e("GTIntentService", "onReceiveMessageData -> payload = " + data);
            try {
                // Needs a public no-arg constructor; reflective failures are printed and the event
                // is lost.
                GetuiListener pushListener = pushListenerClass.newInstance();
                pushListener.onHandlePushMessage(context, data);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e("PushReceiver", "onReceiveClientId -> clientid = " + clientId);
        Log.e("PushReceiver", "A21724:the client id:" + clientId);
        // A null client id is not forwarded.
        if (clientId != null) {
            try {
                GetuiListener pushListener = pushListenerClass.newInstance();
                pushListener.onSetClientId(context, clientId);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.e("PushReceiver", "onReceiveCommandResult");
    }


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e("PushReceiver", "onNotificationMessageArrived");


    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage notification) {
        Log.e("PushReceiver", "onNotificationMessageClicked");
        try {
            // Only the context is passed on; the notification's contents stay here.
            GetuiListener pushListener = pushListenerClass.newInstance();
            pushListener.onNotificationMessageClicked(context);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
