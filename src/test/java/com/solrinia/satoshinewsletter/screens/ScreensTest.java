/*
 * Runs each screen under Robolectric against a StubServers instance, started before and stopped
 * after every test. The app reaches it, as the URLs compared with baseUrl show. The default zone
 * is UTC+8 so shown times are fixed. Tests build activities, click views and idle or advance the
 * main looper. Results that arrive asynchronously are waited for with StubServers.await. Then the
 * tests check views, started intents, toasts and written files. setOnline only changes the shadow
 * connectivity state, while netBroadcast also delivers the broadcast. write is reused by
 * BaseRulesTest.
 */
package com.solrinia.satoshinewsletter.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.activity.DeepDetailActivity;
import com.solrinia.satoshinewsletter.activity.LauncherActivity;
import com.solrinia.satoshinewsletter.activity.MainActivity;
import com.solrinia.satoshinewsletter.activity.NoNetActivity;
import com.solrinia.satoshinewsletter.activity.SettingActivity;
import com.solrinia.satoshinewsletter.news.ExpandableArticle;
import com.solrinia.satoshinewsletter.share.SharePopup;
import com.solrinia.satoshinewsletter.update.ShareConfig;
import com.solrinia.satoshinewsletter.utils.glide.GlideApp;
import com.solrinia.satoshinewsletter.utils.glide.ImageLoader;
import com.solrinia.satoshinewsletter.utils.glide.ImageRequestBuilder;
import com.solrinia.satoshinewsletter.utils.glide.ImageRequestManager;
import com.solrinia.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

/**
 * Splash, main screen, share popup, deep detail, settings, no-net page and images, each run from
 * its start as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * A fresh server for each test, stopped in tearDown.
     */
    private StubServers server;
    /**
     * JUnit builds a new instance per test, so this holds the zone from before setUp changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = StubServers.start();
        // The ShareConfig singleton outlives a test. Clearing it makes waits on a non-null share
        // URL see a fetch made in this test.
        ShareConfig.getInstance().setShareUrl(null);
        // All expected times, such as 16:30 for 08:30 UTC, assume UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // FileProvider keeps its roots per process, but every test has new app dirs.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** Sets the active network: connected wifi, or none. */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No broadcast is sent, so call this before building an activity to set its starting
        // state.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Unlike setOnline, this also delivers CONNECTIVITY_ACTION and runs the main looper, so
     * registered receivers react before the next assertion.
     */
    private void netBroadcast(boolean online) {
        setOnline(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashFetchesConfigThenOpensMainAfterOneAndAHalfSeconds() {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The splash fetches the share config; the wait ends once it holds the server's "/share"
        // URL.
        StubServers.await(() -> (server.baseUrl() + "/share").equals(ShareConfig.getInstance().getShareUrl()));

        // After 1400 ms of looper time nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 100 ms more reaches 1500 ms, when MainActivity is started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainSwitchesPagesAndTogglesTheOfflineBanner() {
        // Online before creation, so the offline banner starts hidden.
        setOnline(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noNet = main.findViewById(R.id.tv_no_net);
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        ViewPager pager = main.findViewById(R.id.vp_content);
        assertEquals(View.GONE, noNet.getVisibility());
        // The news page is shown first and loads; the deep page loads once its tab is tapped.
        StubServers.await(() -> count(main, R.id.rv_news) > 0);
        // The deep list has no items until its tab is chosen.
        assertEquals(0, count(main, R.id.rv_deep));
        // The second tab shows pager page 1 and is marked selected.
        bar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(bar.getChildAt(1).isSelected());
        StubServers.await(() -> count(main, R.id.rv_deep) > 0);
        bar.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Going offline by broadcast shows the banner; coming back online hides it again.
        netBroadcast(false);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        netBroadcast(true);
        assertEquals(View.GONE, noNet.getVisibility());
    }

    @Test
    public void offlineStartShowsBannerUntilOnline() {
        // Offline at creation: the banner is visible without any broadcast.
        setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noNet = main.findViewById(R.id.tv_no_net);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertFalse(main.isNetConnect());
        // A repeated offline broadcast leaves it visible.
        netBroadcast(false);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        netBroadcast(true);
        assertEquals(View.GONE, noNet.getVisibility());
        assertTrue(main.isNetConnect());
    }

    private static int count(Activity activity, int recyclerId) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // Returns 0 while no adapter is set, so polling before the first load does not fail.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void sharePopupSharesSavesAndCancels() {
        // Any FragmentActivity can host the popup; this one needs no network.
        NoNetActivity activity = Robolectric.buildActivity(NoNetActivity.class).setup().get();
        ExpandableArticle article = new ExpandableArticle();
        article.title = "标题";
        article.content = "<p>正文</p>";
        // With UTC+8 this time is shown as 16:30 on the card.
        article.created_at = "2026-12-15T08:30:00.000Z";

        // Each share button closes the popup, so a new one is shown for every button.
        for (int button : new int[]{R.id.btn_weixin, R.id.btn_pyq, R.id.btn_qq}) {
            PopupWindow window = show(activity, article);
            TextView date = window.getContentView().findViewById(R.id.time_tv);
            assertEquals("2026-12-15 16:30", date.getText().toString());
            window.getContentView().findViewById(button).performClick();
            assertFalse(window.isShowing());
            // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; its EXTRA_STREAM
            // points to the card image.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Each share writes one card under the external cache's PICTURE_CACHE dir, so three shares
        // leave three non-empty jpg files.
        File[] cards = new File(activity.getExternalCacheDir(), SharePopup.PICTURE_CACHE).listFiles();
        assertEquals(3, cards.length);
        for (File card : cards) {
            assertTrue(card.getName().endsWith(".jpg") && card.length() > 0);
        }

        // Saving needs the storage permission, which is granted first.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        PopupWindow window = show(activity, article);
        window.getContentView().findViewById(R.id.btn_save).performClick();
        // Lets work posted by the save run before the file and toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertFalse(window.isShowing());
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        window = show(activity, article);
        // Cancel closes the popup and starts nothing.
        window.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(window.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds and shows a popup for the article. It runs posted work, then takes the latest popup
     * window from the shadow application and checks it is showing.
     */
    private PopupWindow show(Activity activity, ExpandableArticle article) {
        SharePopup popup = new SharePopup((FragmentActivity) activity);
        popup.setData(article);
        popup.showBottom();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window;
    }

    private DeepDetailActivity detail(String id) {
        // The post id reaches the screen only through this intent extra.
        Intent intent = new Intent(app, DeepDetailActivity.class).putExtra(DeepDetailActivity.PARAM_FORM_ID, id);
        return Robolectric.buildActivity(DeepDetailActivity.class, intent).setup().get();
    }

    @Test
    public void deepDetailShowsPostAndSharesItsLink() {
        DeepDetailActivity activity = detail("6001");
        TextView title = activity.findViewById(R.id.tv_deep_detail_title);
        // Both the post and the share URL come from the server, so the test waits for both.
        StubServers.await(() -> title.getText().length() > 0 && ShareConfig.getInstance().getShareUrl() != null);
        assertEquals("区块链的共识机制（上）", title.getText().toString());
        assertEquals("2026-12-12 10:08", ((TextView) activity.findViewById(R.id.tv_deep_detail_time)).getText().toString());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        // The body is the data of the WebView's last loadDataWithBaseURL call. It must hold the
        // title heading and the text, and must not hold the two strings checked below.
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h3>区块链的共识机制（上）</h3><p>本文介绍区块链的共识机制（上）的基本概念。</p>"));
        assertFalse(html.contains("__payload__") || html.contains("林一"));
        assertEquals("深度", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // The toolbar subtitle starts a share chooser. Its text ends with the configured share URL
        // plus the post id as article_id.
        activity.findViewById(R.id.toolbar_subtitle).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "/share?article_id=6001"));
        // The share sheet's answer comes back through onActivityResult.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // A RESULT_OK answer shows the share-success toast.
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // The server has no post with this id, and its not-found message appears as a toast.
        detail("9999");
        StubServers.await(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsShowCacheAndVersionClearCacheAndOpenNotificationSettings() throws IOException {
        // 1024 B in a nested internal dir plus 1024 B external = 2048 B, shown as "2.00KB".
        write(new File(app.getCacheDir(), "a/b.bin"), 1024);
        write(new File(app.getExternalCacheDir(), "c.bin"), 1024);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = activity.findViewById(R.id.tv_cache);
        assertEquals("2.00KB", cache.getText().toString());
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("设置", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // Clearing shows a toast, refreshes the label to "0B" and empties both dirs.
        activity.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", cache.getText().toString());
        assertEquals(0, app.getCacheDir().list().length + app.getExternalCacheDir().list().length);

        SwitchCompat switcher = activity.findViewById(R.id.switcher);
        // The switch starts checked, matching notifications being enabled in the shadow
        // NotificationManager.
        assertTrue(switcher.isChecked());
        // A click does not toggle notifications itself. It opens the system app-details page for
        // this package.
        switcher.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        assertEquals("package:com.solrinia.satoshinewsletter", open.getDataString());
        // Notifications are turned off before the result comes back. The switch then reads
        // unchecked even though the result code is RESULT_CANCELED, so it follows the system
        // state.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        shadowOf(activity).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertFalse(switcher.isChecked());
    }

    /**
     * Creates missing parent dirs, then writes size zero bytes. Package-private and static so
     * BaseRulesTest can use it.
     */
    static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void noNetPageShowsTitleAndGoesBack() {
        NoNetActivity activity = Robolectric.buildActivity(NoNetActivity.class).setup().get();
        assertEquals("网络不可用", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child, and clicking it finishes the
        // activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thumbnailLoadsThroughImageRequestBuilder() {
        // Glide.with and GlideApp.with(...).load must return the app's own manager and builder
        // types.
        assertTrue(Glide.with(app) instanceof ImageRequestManager);
        assertTrue(GlideApp.with(app).load("x") instanceof ImageRequestBuilder);
        ImageView view = new ImageView(app);
        // Laying the view out at 96 by 64 gives it a size. The wait ends on a bitmap 96 pixels
        // wide, the view's width.
        view.layout(0, 0, 96, 64);
        ImageLoader.loadImageWithDefault(server.baseUrl() + "/thumbs/6001.png", view, R.mipmap.ic_launcher);
        StubServers.await(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 96);
    }
}
