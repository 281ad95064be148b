/*
 * Robolectric tests of the self-update flow against StubServers. They cover fetching the version
 * config, choosing no update, a normal update or a forced one, opening UpdateActivity, downloading
 * the APK through DownloadManager and starting its install, and the two-day record that a cancel
 * leaves. Each test starts its own server and stops it afterwards. config, record and compare set
 * the server's config, the stored record and the version checks that the tests use.
 */
package com.ralteria.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.ralteria.update.callback.UpdateCallback;
import com.ralteria.update.model.VersionInfo;
import com.ralteria.update.ui.UpdateActivity;
import com.ralteria.update.util.UpdateDefaults;
import com.ralteria.update.util.VersionChecker;
import com.ralteria.update.util.VersionPrefs;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.activity.MainActivity;
import com.solrinia.satoshinewsletter.update.UpdateChecker;
import com.solrinia.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    /**
     * One day in milliseconds, 86,400,000. Records are dated whole days in the past.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private StubServers server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServers.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Puts the config on the server, fetches it afresh and leaves a cancel record `ago` ms old. */
    private void config(String current, String lowest, long ago) {
        server.setConfig(current, lowest);
        // A one-element array, so that the lambda can set the flag even though a captured local
        // must stay effectively final.
        boolean[] done = {false};
        UpdateChecker.getInstance().fetchUpdateConfig(() -> done[0] = true);
        // Blocks until the fetch callback has run, so the checks that follow see the fresh config.
        StubServers.await(() -> done[0]);
        record(UpdateDefaults.defaultVersion(), ago);
    }

    private void record(String version, long ago) {
        // The record's time is now minus ago, so ago = DAY gives a record one day old.
        VersionPrefs.getInstance().saveVersion(app, new VersionInfo(version, System.currentTimeMillis() - ago));
    }

    private int compare(String version, String min) {
        return VersionChecker.compareVersions(app, version, min);
    }

    @Test
    public void mainScreenOpensUpdateDownloadsAndInstalls() {
        // Current 1.1.0 is newer than the app's version, lowest 1.0.0 is not above it, and the
        // record is three days old. That makes a normal update, so MainActivity calls
        // startActivity rather than startActivityForResult.
        config("1.1.0", "1.0.0", 3 * DAY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), open.getComponent().getClassName());

        // Robolectric numbers downloads from 0, which the receiver (like Android, from 1) takes for none
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The dummy enqueue uses up the first id, so the update download enqueued by the confirm
        // click gets this value plus one.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(server.baseUrl() + "/other"))) + 1;

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, open).setup().get();
        update.findViewById(R.id.btn_update_confirm).performClick();
        assertTrue(update.isFinishing());

        // The request must fetch the server's APK into AppUpdate.apk in the app's external
        // Downloads dir.
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(Uri.parse(server.baseUrl() + "/download/app.apk"), shadowOf(request).getUri());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "AppUpdate.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());

        // Marks the download as done and broadcasts its completion. Idling the main looper lets
        // the receiver handle that broadcast.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The install is started from the application context, not from an activity, so it must
        // carry the new-task flag checked below.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI under the app's file provider authority, and the
        // read grant lets the receiving app open it.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.solrinia.satoshinewsletter.fileprovider", install.getData().getAuthority());
        assertEquals("/downloads/AppUpdate.apk", install.getData().getPath());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void forcedUpdateLeftExitsMainScreen() {
        // Lowest 1.0.1 is above the app's version, so the update is forced and UpdateActivity is
        // started for a result.
        config("1.1.0", "1.0.1", 3 * DAY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UpdateChecker.UPDATE_REQUEST_CODE, started.requestCode);

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, started.intent).setup().get();
        // On a forced update the cancel button shows the exit text.
        assertEquals(app.getString(R.string.update_exit),
                ((TextView) update.findViewById(R.id.btn_update_cancel)).getText().toString());
        // Back on a forced update finishes the screen with RESULT_OK.
        update.onBackPressed();
        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());

        // The result is delivered to MainActivity by hand through its shadow, and MainActivity
        // must then finish.
        shadowOf(main).receiveResult(started.intent, shadowOf(update).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    /** Joint UpdateChecker -> UpdateConfig: the checker's type decides what show opens. */
    @Test
    public void checkUpdateOpensByType() {
        // A plain Activity is the caller, so only the checker decides what gets started.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        config("1.1.0", "1.0.0", 3 * DAY);
        UpdateChecker.getInstance().checkUpdate(caller);
        Intent normal = shadowOf(caller).getNextStartedActivity();
        // The started intent carries the UpdateConfig as a Serializable extra named data.
        UpdateConfig cfg = (UpdateConfig) normal.getSerializableExtra("data");
        assertEquals(VersionChecker.RESULT_UPDATE, cfg.getType());
        assertEquals(server.baseUrl() + "/download/app.apk", cfg.getUrl());

        config("1.0.0", "1.0.0", 3 * DAY);
        UpdateChecker.getInstance().checkUpdate(caller);
        // When current equals the app's version, nothing is started.
        assertNull(shadowOf(caller).getNextStartedActivity());

        // Lowest 1.5.0 is above the app's version, so this is forced and started for a result with
        // request code 100.
        config("2.0.0", "1.5.0", 3 * DAY);
        UpdateChecker.getInstance().checkUpdate(caller);
        ShadowActivity.IntentForResult forced = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(100, forced.requestCode);
        assertEquals(VersionChecker.RESULT_FORCE_UPDATE, ((UpdateConfig) forced.intent.getSerializableExtra("data")).getType());
    }

    /** Joint compareVersions -> recordAndCheck: the two-day record. */
    @Test
    public void compareVersionsKeepsTwoDayRecord() {
        // no record yet: this check starts the two days
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("1.1.0", "1.0.0"));
        record(UpdateDefaults.defaultVersion(), DAY);
        // A one-day-old record still holds back a normal update, and a two-day-old one lets it
        // through.
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("1.1.0", "1.0.0"));
        record(UpdateDefaults.defaultVersion(), 2 * DAY);
        assertEquals(VersionChecker.RESULT_UPDATE, compare("1.1.0", "1.0.0"));
        // Lowest 1.1.0 is above the app's version, which gives a forced result.
        assertEquals(VersionChecker.RESULT_FORCE_UPDATE, compare("1.1.0", "1.1.0"));

        // a cancel in UpdateActivity records the config's version and now
        record(UpdateDefaults.defaultVersion(), 3 * DAY);
        // show with a listener that is no Serializable; Android parcels the intent on its way
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] cancelled = {false};
        new UpdateConfig().setType(1).setUrl(server.baseUrl() + "/download/app.apk").setListener(new UpdateCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        }).show(caller);
        // Writes the started intent into a Parcel and reads it back. setDataPosition(0) rewinds
        // the parcel so that createFromParcel reads from the start.
        Parcel parcel = Parcel.obtain();
        shadowOf(caller).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent open = Intent.CREATOR.createFromParcel(parcel);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, open).setup().get();
        update.findViewById(R.id.btn_update_cancel).performClick();
        assertTrue(update.isFinishing());
        // The listener still fires after the parcel round trip.
        assertTrue(cancelled[0]);
        // The inputs that gave an update earlier now give none, because the fresh record restarts
        // the wait.
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("1.1.0", "1.0.0"));
    }

    @Test
    public void versionRules() {
        // A three-day-old record keeps the wait out of the way, so only the version rules decide.
        record(UpdateDefaults.defaultVersion(), 3 * DAY);
        // padding to three parts (app is 1.0.0)
        assertEquals(VersionChecker.RESULT_UPDATE, compare("1.1", "1"));
        // "2" and "1" pad to 2.0.0 and 1.0.0. Current is newer and lowest is not above the app's
        // version, so this is a normal update.
        assertEquals(VersionChecker.RESULT_UPDATE, compare("2", "1"));
        // "1" pads to 1.0.0, the same as the app's version, so there is no update.
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("1", "1"));
        // more than three parts
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("1.1.0.1", "1.0.0"));
        // Four parts in the lowest version also give no update, even though current 1.1.0 is
        // newer.
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("1.1.0", "1.0.0.1"));
        // force when the lowest version is above the app's, else normal
        assertEquals(VersionChecker.RESULT_FORCE_UPDATE, compare("1.2.0", "1.0.1"));
        // Lowest 0.9.9 is below the app's version, so this is a normal update.
        assertEquals(VersionChecker.RESULT_UPDATE, compare("1.0.1", "0.9.9"));
        // non-numbers and empty
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("1.x.0", "1.0.0"));
        // A leading v makes the current version unreadable, so there is no update.
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("v2.0.0", "1.0.0"));
        // An unreadable lowest version does not block a normal update.
        assertEquals(VersionChecker.RESULT_UPDATE, compare("1.1.0", "1.a.0"));
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("", "1.0.0"));
        // A null lowest version gives no update.
        assertEquals(VersionChecker.RESULT_NO_UPDATE, compare("1.1.0", null));
    }
}
