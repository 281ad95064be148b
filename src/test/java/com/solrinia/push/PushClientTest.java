/*
 * Exercises PushClient's duplicate filtering, its persisted list of seen ids, the two sentinel
 * ids, the bin size and the staged push-service mask, each time from a fresh singleton. setUp
 * destroys the singleton and clears Recorder.got first, because both outlive a single test. Every
 * message goes through receive, which passes "m" plus the id as payload. The tests read the stored
 * ids straight from SharedPreferences to see what survives a destroy.
 */
package com.solrinia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;

import com.solrinia.push.PushTest.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    private Application app;
    private PushClient client;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        PushClient.destroy();
        Recorder.got.clear();
        app = RuntimeEnvironment.getApplication();
        // setListener takes a class rather than an instance, so the assertions read what reached
        // Recorder through its static list.
        client = PushClient.getInstance(app).setListener(Recorder.class);
        prefs = app.getSharedPreferences(PushClient.PREFERENCES_FILE_NAME, 0);
    }

    /**
     * Ids are sent in argument order with payload "m" plus the id, so id 5 arrives as "m5".
     */
    private void receive(long... pids) {
        for (long pid : pids) client.receive(pid, app, "m" + pid);
    }

    @Test
    public void duplicatesAreDroppedAlsoAfterRestartUntilCleaned() {
        // The second 5 is dropped. After the destroy the new instance still drops 5, because the
        // seen ids were read back from preferences.
        receive(5, 5);
        PushClient.destroy();
        client = PushClient.getInstance(app).setListener(Recorder.class);
        receive(5);
        assertEquals(Arrays.asList("m5"), Recorder.got);

        // clean is expected to remove the stored key, after which 5 counts as new and is delivered
        // again.
        client.clean();
        assertNull(prefs.getString(PushClient.PREFERENCES_KEY, null));
        receive(5);
        assertEquals(Arrays.asList("m5", "m5"), Recorder.got);
    }

    @Test
    public void unreadableStoredIdsStartAnEmptyBin() {
        // A stored value that cannot be read as an id list must not block delivery. It is
        // replaced, and after one message the key holds [5].
        prefs.edit().putString(PushClient.PREFERENCES_KEY, "garbage").commit();
        receive(5);
        assertEquals(Arrays.asList("m5"), Recorder.got);
        assertEquals("[5]", prefs.getString(PushClient.PREFERENCES_KEY, null));
    }

    @Test
    public void sentinelsAndMissingListener() {
        // The reject sentinel delivers nothing and the receive sentinel is delivered every time.
        // Neither is recorded, so the key stays absent.
        receive(PushClient.REJECT_WHATEVER, PushClient.RECEIVE_WHATEVER, PushClient.RECEIVE_WHATEVER);
        assertEquals(Arrays.asList("m-2", "m-2"), Recorder.got);
        assertNull(prefs.getString(PushClient.PREFERENCES_KEY, null));

        PushClient.destroy();
        // With no listener set, the message for 9 reaches no one and is not recorded either.
        client = PushClient.getInstance(app);
        receive(9);
        assertEquals(2, Recorder.got.size());
        assertNull(PushClient.getListener());
        assertNull(prefs.getString(PushClient.PREFERENCES_KEY, null));
    }

    @Test
    public void binKeepsBinSizePlusOneNewestIds() {
        // With a bin size of 3 the stored list keeps four ids: after 1 through 5, the oldest id,
        // 1, has been evicted, leaving [2,3,4,5].
        client.setBinSize(3);
        receive(1, 2, 3, 4, 5);
        assertEquals("[2,3,4,5]", prefs.getString(PushClient.PREFERENCES_KEY, null));
        // 1 is no longer in the bin, so it is delivered and appended, which evicts 2. 5 is still
        // held, so it is dropped, giving six deliveries in all and [3,4,5,1].
        receive(1, 5);
        assertEquals(6, Recorder.got.size());
        assertEquals("[3,4,5,1]", prefs.getString(PushClient.PREFERENCES_KEY, null));
    }

    @Test
    public void serviceMaskIsStagedAndConsumedByChangeServices() {
        // Adding and removing only edit a staged mask: adding two services and removing one leaves
        // the getui bit alone, and removeAllPushService resets the mask to 0.
        client.addPushService(PushClient.PUSH_SERVICE_GETUI).addPushService(PushClient.PUSH_SERVICE_HUAWEI)
                .removePushService(PushClient.PUSH_SERVICE_HUAWEI);
        assertEquals(PushClient.PUSH_SERVICE_GETUI, client.getChangedPushServices());
        assertEquals(0, client.addPushService(PushClient.PUSH_SERVICE_CY).removeAllPushService().getChangedPushServices());

        // changeServices applies the staged mask, starts one service and resets the staged mask to
        // 0.
        client.addPushService(PushClient.PUSH_SERVICE_GETUI).changeServices(app);
        assertEquals(0, client.getChangedPushServices());
        assertEquals(1, shadowOf(app).getAllStartedServices().size());
        // Nothing staged: the next commit stops the push service.
        client.changeServices(app);
        // No second start is recorded; instead, GetuiPushService is stopped.
        assertEquals(1, shadowOf(app).getAllStartedServices().size());
        assertEquals("com.solrinia.push.getui.GetuiPushService",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
