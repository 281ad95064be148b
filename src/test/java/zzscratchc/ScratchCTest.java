package zzscratchc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.activity.MainActivity;
import com.solrinia.stubserver.StubServers;
import com.chaychan.library.BottomBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchCTest {
    @Test
    public void all() {
        StubServers s = StubServers.start();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_news);
        StubServers.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 5);
        System.out.println("news items " + rv.getAdapter().getItemCount());
        BottomBarLayout bar = a.findViewById(R.id.bottom_bar);
        System.out.println("tab0 selected " + bar.getChildAt(0).isSelected() + " tab1 " + bar.getChildAt(1).isSelected());
        bar.getChildAt(1).performClick();
        System.out.println("after tap: tab1 selected " + bar.getChildAt(1).isSelected());
        RecyclerView rd = a.findViewById(R.id.rv_deep);
        StubServers.await(() -> rd.getAdapter() != null && rd.getAdapter().getItemCount() > 5);
        System.out.println("deep items " + rd.getAdapter().getItemCount());
        // share popup via share icon of first news item
        bar.getChildAt(0).performClick();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View item = rv.getLayoutManager().findViewByPosition(1);
        System.out.println("item " + item);
        item.findViewById(R.id.iv_share).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup " + pw);
        if (pw != null) {
            View cv = pw.getContentView();
            cv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            cv.layout(0, 0, 1080, cv.getMeasuredHeight());
            cv.findViewById(R.id.btn_weixin).performClick();
            Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
            System.out.println("started " + started + " inner " + started.getParcelableExtra(Intent.EXTRA_INTENT) + " " + ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getExtras());
            shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        // bad credentials -> toast of message on pull refresh
        s.setCredentials("x:y");
        StubServers.await(() -> true);
        s.stop();
    }

    @Test
    public void badLogin() {
        StubServers s = StubServers.start();
        s.setCredentials("x:y");
        Robolectric.buildActivity(MainActivity.class).setup();
        StubServers.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        s.stop();
    }
    @Test
    public void stopped() {
        StubServers s = StubServers.start();
        s.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        StubServers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("stopped toast " + ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void retry() {
        StubServers s = StubServers.start();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo ni = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FrameLayout fl = a.findViewById(R.id.fl_news);
        View sv = fl.getChildAt(fl.getChildCount() - 1);
        System.out.println("state view " + sv + " vis " + sv.getVisibility());
        ViewGroup g = (ViewGroup) sv;
        View retry = null;
        for (int i = 0; i < g.getChildCount(); i++) { System.out.println(" child " + g.getChildAt(i) + " " + g.getChildAt(i).getVisibility()); if (g.getChildAt(i).getVisibility() == View.VISIBLE) retry = g.getChildAt(i); }
        shadowOf(cm).setActiveNetworkInfo(ni);
        retry.performClick();
        System.out.println("after tap child0 vis " + g.getChildAt(0).getVisibility());
        RecyclerView rv = a.findViewById(R.id.rv_news);
        StubServers.await(() -> rv.getAdapter().getItemCount() > 5);
        System.out.println("retry ok, state vis " + sv.getVisibility() + " items " + rv.getAdapter().getItemCount());
        s.stop();
    }
}
