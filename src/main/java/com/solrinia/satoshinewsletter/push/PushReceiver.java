/*
 * Handles push events by turning each JSON payload into a PushMessage and routing it by its
 * formId. One fixed formId opens DeepDetailActivity directly, and every other formId only sends a
 * local "news_message" broadcast. The static displayNotification builds and posts a system
 * notification for a caller-supplied intent. On Android O and later it first registers the
 * "blockin_channel_id" channel that its builder then names.
 */
package com.solrinia.satoshinewsletter.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solrinia.push.PushListener;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.activity.DeepDetailActivity;

import java.util.Locale;

public class PushReceiver implements PushListener {

    @Override
    public void onSetClientId(Context context, String clientId) {

    }

    @Override
    public void onHandlePushMessage(Context context, String data) {
        try {
            // Parsing, the formId check and the start of the activity share one try block. A
            // malformed payload or a null formId ends in the catch, so nothing is shown or
            // broadcast.
            PushMessage message = JSON.parseObject(data, PushMessage.class);
            // The constant sits on the receiver side of equals, so a message without a formId
            // throws NullPointerException here instead of falling through to the broadcast branch.
            if(message.formId.equals("1072063")) {
                Intent intent = new Intent(context, DeepDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen gets the message's msgId under the "form_id" extra key, and
                // anything reading that key must use this name.
                bundle.putString("form_id", message.msgId);
                intent.putExtras(bundle);
                // A non-Activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK;
                // without it, startActivity throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // The broadcast carries no extras, so receivers only learn that a message arrived
                // and must load its data themselves.
                Intent intent = new Intent("news_message");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context) {

    }

    public static void displayNotification(Context context, int notifyId, Intent intent, String audioId, String title, String content, String audioFile) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent replaces
        // the extras of the pending intent an earlier notification holds.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String tickerContent;
        if (!TextUtils.isEmpty(content)) {
            // Title "A" with content "B" gives the ticker "A: B"; empty or null content gives just
            // "A".
            tickerContent = String.format(Locale.CHINA, "%s: %s", title, content);
        } else {
            tickerContent = title;
        }
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Re-creating an existing channel leaves its user-visible
        // settings, such as importance and vibration, as they were, so edits here reach only new
        // installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "blockin_channel_id";
            String name = "blockin";
            String description = "blockin_channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The builder's channel id must match the id registered above, or the notification is not
        // shown on API 26 and later.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, "blockin_channel_id");
        nb.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(tickerContent)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // Posting again with the same notifyId replaces the earlier notification instead of adding
        // one.
        notificationManager.notify(notifyId, nb.build());
    }

}
