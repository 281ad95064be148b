/*
 * Checks, under Robolectric, the helpers the screens rely on. Date parsing and formatting follow
 * whatever default time zone is set. Network state is read after a connectivity broadcast has been
 * delivered. Cache size is summed over the internal and external cache dirs, and clearing must
 * empty both. Closing the app from one activity must finish the others. Each test drives the real
 * utility or activity and reads its result back. The date test changes the JVM-wide default zone
 * and puts it back in finally.
 */
package com.solrinia.satoshinewsletter.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.solrinia.satoshinewsletter.activity.NoNetActivity;
import com.solrinia.satoshinewsletter.activity.SettingActivity;
import com.solrinia.satoshinewsletter.utils.CacheUtils;
import com.solrinia.satoshinewsletter.utils.DateUtils;
import com.solrinia.satoshinewsletter.utils.NetChangeReceiver;
import com.solrinia.satoshinewsletter.utils.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.TimeZone;

/** Rules the screens rest on: API dates, network state, cache size and clearing, closing the app. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    /**
     * The Robolectric application: context for system services, broadcasts and both cache dirs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void apiDatesAreShownInTheDeviceZone() {
        // TimeZone.setDefault is process-wide, so the original zone is kept here and restored in
        // finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            // The trailing Z fixes the offset, so the millisecond value does not depend on the
            // default zone. A string not in that ISO form yields 0 rather than an exception.
            assertEquals(1797323400000L, DateUtils.date2ms("2026-12-15T08:30:00.000Z"));
            assertEquals(0, DateUtils.date2ms("15.12.2026"));
            // The same instant, 08:30 UTC, shows as 16:30 on the same day in UTC+8.
            assertEquals("2026-12-15 16:30", DateUtils.formatDate3(1797323400000L));
            // 16:30 UTC is already the next day in UTC+8.
            assertEquals("12月16日 星期三", DateUtils.buildSectionDate("2026-12-15T16:30:00.000Z"));
            // In UTC+8 local midnight is 16:00 UTC. So 16:00 UTC on one day and 15:59 UTC on the
            // next are both inside one local day.
            assertTrue(DateUtils.isSameDay("2026-12-14T16:00:00.000Z", "2026-12-15T15:59:00.000Z"));
            // Moving from 15:59 to 16:00 UTC crosses local midnight in UTC+8, so these two are
            // different days.
            assertFalse(DateUtils.isSameDay("2026-12-15T15:59:00.000Z", "2026-12-15T16:00:00.000Z"));
            // With the default at UTC the day boundary moves to 00:00 UTC, and both results flip.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertFalse(DateUtils.isSameDay("2026-12-14T16:00:00.000Z", "2026-12-15T15:59:00.000Z"));
            assertTrue(DateUtils.isSameDay("2026-12-15T15:59:00.000Z", "2026-12-15T16:00:00.000Z"));
            // Month and day are shown without zero padding.
            assertEquals("1月5日 星期二", DateUtils.buildSectionDate("2027-01-05T00:00:00.000Z"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A negative type means no active network. After setting the shadow state it sends
     * CONNECTIVITY_ACTION and idles the main looper. That delivers the broadcast to registered
     * receivers before the caller asserts.
     */
    private void network(int type, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are: no detailed state, the network type, subtype 0, available, and the
        // given connection state.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkChangesReachTheNewestActivity() {
        // The shadow is set to no network before the activity is built, so it starts disconnected.
        network(-1, null);
        NoNetActivity below = Robolectric.buildActivity(NoNetActivity.class).setup().get();
        // Only MainActivity and NewsActivity register the receiver; this one stands in for them.
        app.registerReceiver(new NetChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(NetworkUtils.getNetworkState());
        assertFalse(below.isNetConnect());

        // Mobile and connected: the type reads back as TYPE_MOBILE and the older activity is told
        // it is online.
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        assertEquals(ConnectivityManager.TYPE_MOBILE, NetworkUtils.getNetworkType());
        assertTrue(below.isNetConnect());
        // An active network that is not connected counts as none.
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
        assertEquals(-1, NetworkUtils.getNetworkType());
        assertFalse(below.isNetConnect());

        // Built after the receiver's earlier deliveries, this becomes the newest activity.
        SettingActivity top = Robolectric.buildActivity(SettingActivity.class).setup().get();
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertTrue(NetworkUtils.getNetworkState());
        assertTrue(top.isNetConnect());
        // Only the newest activity is updated. The older one keeps the false it got on the
        // CONNECTING step.
        assertFalse(below.isNetConnect());
    }

    @Test
    public void cacheSizeCountsBothDirsAndClearEmptiesThem() throws IOException {
        // Empty dirs give "0B".
        assertEquals("0B", CacheUtils.getTotalCacheSize(app));
        ScreensTest.write(new File(app.getCacheDir(), "x.bin"), 512);
        // 512 bytes is under 1 KB, so it is shown in bytes.
        assertEquals("512B", CacheUtils.getTotalCacheSize(app));
        ScreensTest.write(new File(app.getExternalCacheDir(), "deep/er/y.bin"), 1024);
        // 512 + 1024 = 1536 B = 1.50 KB. This shows the external dir is counted and nested subdirs
        // are walked.
        assertEquals("1.50KB", CacheUtils.getTotalCacheSize(app));
        ScreensTest.write(new File(app.getCacheDir(), "z.bin"), 3 * 1024 * 1024);
        // 512 + 1024 + 3145728 = 3147264 B. That is about 3.0015 MB, shown with two decimals as
        // "3.00MB".
        assertEquals("3.00MB", CacheUtils.getTotalCacheSize(app));

        // Clearing removes the nested subdirs too, since both dir listings must come back empty.
        assertTrue(CacheUtils.clearAllCache(app));
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);
        assertEquals("0B", CacheUtils.getTotalCacheSize(app));
    }

    @Test
    public void exitAppFinishesEveryOpenActivity() {
        NoNetActivity first = Robolectric.buildActivity(NoNetActivity.class).setup().get();
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // exitApp is called on the newer activity only; the older one must finish as well.
        second.exitApp();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
