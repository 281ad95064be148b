/*
 * Runs MainActivity and NewsActivity against a local StubServers server and checks the news and
 * deep feeds. The tests cover paging under date headers, the offline page cache in NewsDataStore,
 * polling for new posts, reloads triggered by broadcasts, sharing, origin links, and the payload
 * rules the feeds rest on. Each test starts a fresh server and pins the default time zone so that
 * dates render the same on any host, then restores both afterwards. Loading is asynchronous, so
 * checks wait through await, which idles the main looper in 20 ms steps until a condition holds.
 * Private members such as mFragments, timer and newDataNotify are reached by reflection.
 */
package com.solrinia.satoshinewsletter.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.nukc.stateview.StateView;
import com.solrinia.rvadapter.RcvAdapter;
import com.solrinia.rvadapter.bean.SectionItem;
import com.solrinia.rvadapter.holder.BaseViewHolder;
import com.solrinia.rvadapter.ui.LoadMoreLayout;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.activity.DeepDetailActivity;
import com.solrinia.satoshinewsletter.activity.MainActivity;
import com.solrinia.satoshinewsletter.activity.NewsActivity;
import com.solrinia.satoshinewsletter.data.NewsDataStore;
import com.solrinia.satoshinewsletter.fragment.NewsFragment;
import com.solrinia.satoshinewsletter.news.Article;
import com.solrinia.satoshinewsletter.news.DateSection;
import com.solrinia.satoshinewsletter.news.ExpandableArticle;
import com.solrinia.satoshinewsletter.webview.WebViewActivity;
import com.solrinia.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** The news and deep feeds against the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Feed ids passed to addPost, choosing which feed a new post joins.
     */
    private static final long NEWS = 1018424, DEEP = 1019404;
    private StubServers server;
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // The expected header and time strings assume this zone. The old default is saved for
        // tearDown because the default zone is JVM-wide and would leak into later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        server = StubServers.start();
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void newsFeedPagesUnderPinnedDateHeadersUntilShortPage() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_news);
        RcvAdapter<SectionItem> ad = adapter(rv);
        // The first page holds ten posts, ids 5024 down to 5015, under two date headers.
        await(() -> ids(ad).size() == 10);
        assertEquals(range(5024, 5015), ids(ad));
        assertEquals(Arrays.asList("12月15日 星期二", "12月14日 星期一"), headers(ad));
        // The sticky view shows the header of the section at the top of the list. Scrolling so
        // that row 11 is topmost switches it to the second day's header.
        TextView sticky = a.findViewById(R.id.news_stickyLayout).findViewById(R.id.tv_section_date);
        await(() -> "12月15日 星期二".equals(sticky.getText().toString()));
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(11, 0);
        await(() -> "12月14日 星期一".equals(sticky.getText().toString()));

        // The footer is in view below item 11, so page 2 loads; it continues 12-14 without a second
        // header. Page 3 is short and ends paging.
        await(() -> ids(ad).size() == 20);
        // Page 2 brought a third day's header. Scrolling to the end then loads page 3, bringing
        // the total to 24, ids 5024 down to 5001.
        assertEquals(Arrays.asList("12月15日 星期二", "12月14日 星期一", "12月13日 星期日"), headers(ad));
        scrollToEnd(rv);
        await(() -> ids(ad).size() == 24);
        assertEquals(range(5024, 5001), ids(ad));
        // Each loaded page is expected to be cached as one NewsDataStore entry, so three pages
        // give a count of 3.
        assertEquals(3, new NewsDataStore(a).getCount());
        scrollToEnd(rv);
        // Once the short page has arrived, the footer shows its no-more text. The extra idle
        // confirms that no further request adds rows.
        await(() -> footerText(rv).equals("没有更多了"));
        idle();
        assertEquals(24, ids(ad).size());
    }

    @Test
    public void offlineShowsCachedPagesOrRetryView() {
        // With no active network, the first launch shows the StateView. Its second child is
        // clicked as the retry control, and while still offline nothing is loaded.
        setOnline(false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StateView state = stateView(a.findViewById(R.id.fl_news));
        await(() -> state.getVisibility() == View.VISIBLE);
        View retry = state.getChildAt(1);
        retry.performClick();
        idle();
        assertTrue(ids(adapter(a.findViewById(R.id.rv_news))).isEmpty());
        // Back online, retry loads page 1, which also caches it, and hides the state view.
        setOnline(true);
        retry.performClick();
        await(() -> ids(adapter(a.findViewById(R.id.rv_news))).size() == 10);
        assertEquals(View.GONE, state.getVisibility());

        setOnline(false);
        // A second activity launched offline fills from the cached page 1.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = b.findViewById(R.id.rv_news);
        await(() -> ids(adapter(rv)).size() == 10);
        assertEquals(range(5024, 5015), ids(adapter(rv)));
        // Page 2 was never cached, so offline paging ends after page 1.
        scrollToEnd(rv);
        await(() -> footerText(rv).equals("没有更多了"));
        assertEquals(10, ids(adapter(rv)).size());
    }

    @Test
    public void pollShowsNewArticleBannerAndTapReloads() throws Exception {
        // The controller stops short of visible so that the timer created on resume can be
        // captured before the page shows.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        MainActivity a = c.get();
        // The first entry of mFragments is taken to be the NewsFragment that owns the poll timer.
        NewsFragment f = (NewsFragment) ReflectionHelpers.<List<?>>getField(a, "mFragments").get(0);
        Timer first = ReflectionHelpers.getField(f, "timer");
        c.visible();
        RcvAdapter<SectionItem> ad = adapter(a.findViewById(R.id.rv_news));
        await(() -> ids(ad).size() == 10);
        long id = server.addPost(NEWS, "新快讯", "新内容").getLongValue("id");
        // poll calls newDataNotify directly rather than waiting for the Timer, so the check does
        // not depend on timer delays.
        poll(f);
        TextView banner = a.findViewById(R.id.tv_news_data);
        await(() -> banner.getVisibility() == View.VISIBLE);
        // The banner counts the posts that are newer than the top row. Tapping it reloads, puts
        // the new post first and hides the banner.
        assertEquals("有1条新快讯", banner.getText().toString());
        banner.performClick();
        await(() -> ids(ad).get(0) == id);
        assertEquals(View.GONE, banner.getVisibility());

        // One timer at a time: the resume's timer was replaced when the page showed, and pausing
        // stops the one left.
        Timer last = ReflectionHelpers.getField(f, "timer");
        assertNotNull(first);
        assertNotSame(first, last);
        c.pause();
        // cancelled probes each Timer by scheduling a task, because Timer offers no query for its
        // state.
        assertTrue(cancelled(first) && cancelled(last));
    }

    @Test
    public void newsMessageBroadcastReloads() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RcvAdapter<SectionItem> ad = adapter(a.findViewById(R.id.rv_news));
        await(() -> ids(ad).size() == 10);
        long id = server.addPost(NEWS, "推送快讯", "推送内容").getLongValue("id");
        // This is the action PushTest expects a news push to broadcast; receiving it, the feed
        // reloads so the new post comes first.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("news_message"));
        await(() -> ids(ad).get(0) == id);
    }

    @Test
    public void shareIconAndLongPressShareTheItemAndOriginLinkOpensWebView() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_news);
        await(() -> rv.findViewHolderForAdapterPosition(2) != null);
        // The share icon on row 1 and a long press on row 2 each open a popup titled with that
        // row's title. popupTitle dismisses each popup so the next reading is fresh.
        holder(rv, 1).getView(R.id.iv_share).performClick();
        assertEquals("行业峰会在上海举行（2）", popupTitle());
        holder(rv, 2).itemView.performLongClick();
        assertEquals("挖矿难度再次上调（2）", popupTitle());

        // A row without article_link hides its origin link. Row 3 has one, and tapping it opens
        // WebViewActivity with that link as the url extra.
        assertEquals(View.GONE, holder(rv, 1).getView(R.id.tv_origin_link).getVisibility());
        shown(rv, 3).getView(R.id.tv_origin_link).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example.org/a/5022", next.getStringExtra("url"));
    }

    @Test
    public void deepFeedShowsPayloadAuthorAndTapOpensDetail() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        RecyclerView rv = a.findViewById(R.id.rv_deep);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        BaseViewHolder h = holder(rv, 0);
        assertEquals("数字资产的托管（下）", text(h, R.id.tv_deep_title));
        assertEquals("周南", text(h, R.id.tv_deep_author));
        // Deep-feed times show year-month-day and hour:minute in the pinned zone. The thumbnail is
        // expected to be baseUrl followed by the server path.
        assertEquals("2026-12-15 14:20", text(h, R.id.tv_deep_time));
        assertEquals(server.baseUrl() + "/thumbs/6024.png", ((Article) adapter(rv).getDatas().get(0)).thumbnail);
        h.itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DeepDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the post id as form_id.
        assertEquals("6024", next.getSerializableExtra("form_id"));
    }

    @Test
    public void newsActivityShowsFeedAndPollsForNewArticles() throws Exception {
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RcvAdapter<SectionItem> ad = adapter(a.findViewById(R.id.rv_news));
        await(() -> ids(ad).size() == 10);
        assertEquals(Arrays.asList("12月15日 星期二", "12月14日 星期一"), headers(ad));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_net).getVisibility());
        server.addPost(NEWS, "新快讯一", "x");
        long id = server.addPost(NEWS, "新快讯二", "y").getLongValue("id");
        poll(a);
        TextView banner = a.findViewById(R.id.tv_news_data);
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("有2条新快讯", banner.getText().toString());
        banner.performClick();
        await(() -> ids(ad).get(0) == id);
    }

    // Rules the feeds rest on.

    @Test
    public void payloadGivesLinkAuthorThumbnailAndHtml() {
        // Added before launch, this post without a payload becomes the newest deep post.
        long plain = server.addPost(DEEP, "无载荷", "<p>正文</p>").getLongValue("id");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_news);
        await(() -> rv.findViewHolderForAdapterPosition(1) != null);
        RcvAdapter<SectionItem> news = adapter(rv);
        // Row 3's payload carries a link, and its content shows the source tag appended. Row 1 has
        // none, so its article_link is null.
        ExpandableArticle linked = (ExpandableArticle) news.getDatas().get(3).getData();
        assertEquals("https://news.example.org/a/5022", linked.article_link);
        assertEquals("快讯：闪电网络容量上升（2），后续进展待观察。【来源】", text(shown(rv, 3), R.id.tv_news_content));
        assertNull(((ExpandableArticle) news.getDatas().get(1).getData()).article_link);

        ((ViewGroup) a.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        RcvAdapter<Article> deep = adapter(a.findViewById(R.id.rv_deep));
        await(() -> deep.getDatas().size() == 10);
        // Without a payload, the post's own content becomes html and author stays null. With a
        // payload, the link and html come from it.
        Article p = deep.getDatas().get(0), q = deep.getDatas().get(1);
        assertEquals(plain, p.id);
        assertEquals("<p>正文</p>", p.html);
        assertNull(p.author);
        assertEquals("https://deep.example.org/p/6024", q.article_link);
        assertEquals("<h3>数字资产的托管（下）</h3><p>本文介绍数字资产的托管（下）的基本概念。</p>", q.html);
    }

    @Test
    public void refreshUpdatesTheCachedPageInsteadOfAddingOne() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RcvAdapter<SectionItem> ad = adapter(a.findViewById(R.id.rv_news));
        await(() -> ids(ad).size() == 10);
        NewsDataStore store = new NewsDataStore(a);
        // Reloading after the broadcast rewrites page 1's cache entry rather than adding one: the
        // count is unchanged and the stored JSON now holds the new id.
        long pages = store.getCount();
        long id = server.addPost(NEWS, "更新", "z").getLongValue("id");
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("news_message"));
        await(() -> ids(ad).get(0) == id);
        assertEquals(pages, store.getCount());
        assertTrue(store.findDataByPage(1).contains("\"id\":" + id));
    }

    @Test
    public void loadMoreFailureOffersRetryThatAsksAgain() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_news);
        await(() -> ids(adapter(rv)).size() == 10);
        // With the server stopped, the page 2 request fails. The footer offers retry, and the ten
        // rows stay.
        server.stop();
        scrollToEnd(rv);
        await(() -> footerText(rv).equals("加载失败，点击重试"));
        assertEquals(10, ids(adapter(rv)).size());
        // A new server must be running before the footer click, so that the retried request
        // returns page 2 and the list grows to ids 5024 down to 5005.
        server = StubServers.start();
        footer(rv).performClick();
        await(() -> ids(adapter(rv)).size() == 20);
        assertEquals(range(5024, 5005), ids(adapter(rv)));
    }

    // Helpers.

    private static void await(BooleanSupplier cond) {
        // StubServers.await repeats the check until it holds. Each try first idles the main looper
        // for 20 ms, so posted callbacks and delivered responses get to run.
        StubServers.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        });
    }

    private static void idle() {
        // A fixed 500 ms idle for checks that something did not happen, where there is no
        // condition to wait for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; online means a connected Wi-Fi
        // network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A cancelled Timer refuses new tasks. */
    private static boolean cancelled(Timer timer) {
        try {
            // schedule throws IllegalStateException on a cancelled Timer. On a live one the task
            // is simply queued a minute ahead, and the method returns false.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Runs what the poll Timer runs. */
    private static void poll(Object owner) throws Exception {
        // getDeclaredMethod searches only the owner's own class, so newDataNotify must be declared
        // there rather than inherited.
        Method m = owner.getClass().getDeclaredMethod("newDataNotify");
        m.setAccessible(true);
        m.invoke(owner);
    }

    @SuppressWarnings("unchecked")
    private static <T> RcvAdapter<T> adapter(View rv) {
        return (RcvAdapter<T>) ((RecyclerView) rv).getAdapter();
    }

    private static List<Long> ids(RcvAdapter<SectionItem> ad) {
        List<Long> ids = new ArrayList<>();
        for (SectionItem row : ad.getDatas()) {
            // Section rows are headers; only data rows carry an ExpandableArticle id.
            if (!row.isSection()) {
                ids.add(((ExpandableArticle) row.getData()).id);
            }
        }
        return ids;
    }

    private static List<String> headers(RcvAdapter<SectionItem> ad) {
        List<String> out = new ArrayList<>();
        for (SectionItem row : ad.getDatas()) {
            if (row.isSection()) {
                out.add(((DateSection) row.getSection()).date);
            }
        }
        return out;
    }

    private static List<Long> range(long from, long to) {
        List<Long> out = new ArrayList<>();
        // The range is inclusive and descending: range(5024, 5015) gives ten ids.
        for (long i = from; i >= to; i--) {
            out.add(i);
        }
        return out;
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Scrolling to the last adapter position brings the load-more footer into view, which
        // requests the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    private static LoadMoreLayout footer(RecyclerView rv) {
        // The footer is the last adapter row and the LoadMoreLayout is its first child.
        // findViewByPosition returns null while the footer is off screen.
        View box = rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1);
        return box == null ? null : (LoadMoreLayout) ((ViewGroup) box).getChildAt(0);
    }

    private static String footerText(RecyclerView rv) {
        LoadMoreLayout f = footer(rv);
        // Empty text while the footer is off screen lets await keep polling instead of failing.
        return f == null ? "" : ((TextView) f.findViewById(R.id.tv_load_more)).getText().toString();
    }

    /** Scrolls the row to the top and returns its holder. */
    private static BaseViewHolder shown(RecyclerView rv, int position) {
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The holder is bound only after layout runs on the looper, so it is waited for after the
        // scroll.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return holder(rv, position);
    }

    private static BaseViewHolder holder(RecyclerView rv, int position) {
        return (BaseViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private static String text(BaseViewHolder h, int id) {
        return ((TextView) h.getView(id)).getText().toString();
    }

    private static StateView stateView(ViewGroup frame) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof StateView) {
                return (StateView) frame.getChildAt(i);
            }
        }
        // Fails the test rather than returning null when the frame has no StateView child.
        throw new AssertionError("no state view");
    }

    private static String popupTitle() {
        // Reads the most recent popup, which must still be showing. Dismissing it means a later
        // call that finds no new popup fails the isShowing check instead of reading a stale title.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        String title = ((TextView) p.getContentView().findViewById(R.id.title_tv)).getText().toString();
        p.dismiss();
        return title;
    }
}
