/*
 * Drives the push path end to end under Robolectric. A server push is imitated by starting
 * GetuiPushService with payload extras, and each service it starts in turn is run by hand, so the
 * message reaches the listener set on PushClient. Recorder appends every callback to a static list
 * that PushClientTest shares, so setUp destroys the PushClient singleton and clears that list
 * before each test. Other tests check that MainActivity starts the push service and that removing
 * it stops delivery, how PushReceiver posts notifications, and what the ROM detectors report for
 * the host machine.
 */
package com.solrinia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.igexin.sdk.PushService;
import com.solrinia.push.getui.GetuiPushService;
import com.solrinia.push.rom.BuildProperties;
import com.solrinia.push.rom.EmuiDetector;
import com.solrinia.push.rom.FlymeDetector;
import com.solrinia.satoshinewsletter.activity.DeepDetailActivity;
import com.solrinia.satoshinewsletter.activity.MainActivity;
import com.solrinia.satoshinewsletter.push.PushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** Records what reaches the app's listener. */
    public static class Recorder implements PushListener {
        /**
         * Static because listeners are registered by class, so the tests can only read what an
         * instance received through shared state. It is cleared only in the setUp methods.
         */
        static final List<String> got = new ArrayList<>();

        public void onSetClientId(Context context, String clientId) {
            // The cid: prefix lets a test tell a client id apart from payloads in the same list.
            got.add("cid:" + clientId);
        }

        public void onHandlePushMessage(Context context, String payload) {
            got.add(payload);
        }

        public void onNotificationMessageClicked(Context context) {
            got.add("clicked");
        }
    }

    private Application app;

    @Before
    public void setUp() {
        PushClient.destroy();
        Recorder.got.clear();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs a service start as Android would. */
    @SuppressWarnings("unchecked")
    static void run(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so the intent must name a Service
        // subclass on the test classpath.
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Robolectric does not run started services by itself; this creates the service and
        // delivers one onStartCommand with start id 1.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    /** Runs the next started service, if any; returns its intent. */
    private Intent runNext() throws Exception {
        // Takes the oldest started-service intent not yet consumed, so each call moves one step
        // along the chain of starts.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) run(intent);
        return intent;
    }

    /** Sends a push as the push server does and lets it travel on to the intent service. */
    private void push(Intent intent) throws Exception {
        // setClass aims the intent at GetuiPushService as the push server would. runNext then runs
        // the service GetuiPushService started, which carries the message on.
        run(intent.setClass(app, GetuiPushService.class));
        runNext();
    }

    private void push(String json) throws Exception {
        // The JSON goes in as UTF-8 bytes under EXTRA_PAYLOAD.
        push(new Intent().putExtra(PushService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8)));
    }

    private void startPush(Class<? extends PushListener> listener) throws Exception {
        // Selecting only the getui service and committing must queue GetuiPushService as the first
        // start. Running it, and then the service it starts, completes registration.
        PushClient.getInstance(app).setListener(listener).addPushService(PushClient.PUSH_SERVICE_GETUI).changeServices(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GetuiPushService.class.getName(), start.getComponent().getClassName());
        run(start);
        runNext();
    }

    @Test
    public void pushReachesPushReceiver() throws Exception {
        startPush(PushReceiver.class);
        // A one-element array so the anonymous receiver can increment a count held by the test
        // method.
        int[] broadcasts = {0};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("news_message"));
        try {
            // With this formId the push opens DeepDetailActivity and passes msgId as its form_id
            // extra.
            push("{\"formId\":\"1072063\",\"msgId\":\"42\"}");
            Intent detail = shadowOf(app).getNextStartedActivity();
            assertEquals(DeepDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("42", detail.getStringExtra("form_id"));

            // A different formId sends one news_message local broadcast instead, and malformed
            // JSON does neither. The main looper must be idled before counting, because local
            // broadcasts are dispatched through it.
            push("{\"formId\":\"7\",\"msgId\":\"43\"}");
            push("{not json");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, broadcasts[0]);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        }
    }

    @Test
    public void clientIdAndNotificationClickReachListener() throws Exception {
        startPush(Recorder.class);
        // Registration alone produces one callback: the client id, cid: followed by word
        // characters.
        assertEquals(1, Recorder.got.size());
        assertTrue(Recorder.got.get(0).matches("cid:\\w+"));

        // A title-and-content push is expected to post a notification. Sending its content intent
        // starts a service, and runNext runs it so the click reaches the listener as "clicked".
        push(new Intent().putExtra(PushService.EXTRA_TITLE, "t").putExtra(PushService.EXTRA_CONTENT, "c"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        runNext();
        assertEquals("clicked", Recorder.got.get(1));
    }

    @Test
    public void mainActivityResumeStartsPushAndRemovingStopsIt() throws Exception {
        // setup takes the activity through resume, which is expected to start GetuiPushService
        // without any call from the test.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GetuiPushService.class.getName(), start.getComponent().getClassName());
        run(start);
        runNext();

        // Removing getui and committing stops the service. A payload delivered afterwards starts
        // no further service, so the message stops at GetuiPushService.
        PushClient.getInstance(app).removePushService(PushClient.PUSH_SERVICE_GETUI).changeServices(app);
        assertEquals(GetuiPushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        run(new Intent(app, GetuiPushService.class).putExtra(PushService.EXTRA_PAYLOAD, "{}".getBytes()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void displayNotificationPostsOnChannelWithTicker() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Two notifications, ids 5 and 6; the second has empty content.
        PushReceiver.displayNotification(app, 5, new Intent(app, MainActivity.class), null, "标题", "内容", null);
        PushReceiver.displayNotification(app, 6, new Intent(app, MainActivity.class), null, "标题", "", null);
        Notification notification = shadowOf(manager).getNotification(5);
        // The notification must carry the channel id, and displayNotification must have created
        // that channel. The ticker is title and content joined by ": ", or just the title when the
        // content is empty.
        assertEquals("blockin_channel_id", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("blockin_channel_id"));
        assertEquals("标题: 内容", notification.tickerText.toString());
        assertEquals("标题", shadowOf(manager).getNotification(6).tickerText.toString());
    }

    @Test
    public void romDetectorsAnswerForThisMachine() throws Exception {
        // The expectation depends on the host. Where /system/build.prop exists, isEMUI must match
        // whether that file has the ro.build.version.emui key. Elsewhere
        // BuildProperties.newInstance throws IOException and isEMUI answers false.
        File file = new File("/system/build.prop");
        if (file.exists()) {
            Properties properties = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
            assertEquals(properties.containsKey("ro.build.version.emui"), EmuiDetector.isEMUI());
        } else {
            assertThrows(IOException.class, BuildProperties::newInstance);
            assertFalse(EmuiDetector.isEMUI());
        }
        // isFlyme is expected to be false on any host that runs this test.
        assertFalse(FlymeDetector.isFlyme());
    }
}
