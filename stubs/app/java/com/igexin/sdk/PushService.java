// Stand-in for the push SDK's PushService (com.igexin.sdk), the service the app declares and
// extends. A push from the server arrives as a start Intent carrying EXTRA_PAYLOAD (the message
// bytes) and/or EXTRA_TITLE and EXTRA_CONTENT (a notification to show). A start without either
// (as from PushManager.initialize) hands the client id, made once and kept in preferences, to
// the registered intent service. While push is off, nothing is passed on.
package com.igexin.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import java.util.UUID;

public class PushService extends Service {
    public static final String EXTRA_PAYLOAD = "payload", EXTRA_TITLE = "title", EXTRA_CONTENT = "content";
    private static final String KEY_CLIENT_ID = "cid", CHANNEL = "gt_push";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = PushManager.prefs(this);
        String target = prefs.getString(PushManager.KEY_INTENT_SERVICE, null);
        if (!prefs.getBoolean(PushManager.KEY_ON, false)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (target == null || intent == null) {
            return START_STICKY;
        }
        byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (payload != null) {
            startService(new Intent(GTIntentService.ACTION_MESSAGE).setClassName(this, target)
                    .putExtra(EXTRA_PAYLOAD, payload));
        }
        if (title != null) {
            notify(title, intent.getStringExtra(EXTRA_CONTENT), target, startId);
        }
        if (payload == null && title == null) {
            String clientId = prefs.getString(KEY_CLIENT_ID, null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
            }
            startService(new Intent(GTIntentService.ACTION_CLIENT_ID).setClassName(this, target)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
        return START_STICKY;
    }

    /** Shows the notification; tapping it sends the click to the intent service. */
    private void notify(String title, String content, String target, int id) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent click = new Intent(GTIntentService.ACTION_CLICKED).setClassName(this, target);
        builder.setContentTitle(title).setContentText(content).setSmallIcon(getApplicationInfo().icon).setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(this, id, click, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(id, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
