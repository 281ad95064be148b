package com.solrinia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.activity.LauncherActivity;
import com.solrinia.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command's host (not a test): starts the stand-in servers, launches the app's launcher
 * activity under Robolectric, starts the activity the app asks for as Android would, waits for the
 * news page, prints the visible text of the screen and writes a screenshot to target/screen.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServers servers = StubServers.start();
        try {
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            print("Launched", launcher);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("The app started " + next.getComponent().getClassName()
                    + (launcher.isFinishing() ? "; the splash finished" : ""));
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            RecyclerView list = screen.findViewById(R.id.rv_news);
            StubServers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            print("Screen", screen);

            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            servers.stop();
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("==== " + title + ": " + activity.getClass().getSimpleName() + " ====");
        printText(activity.getWindow().getDecorView());
    }

    /** Prints the text of every shown TextView, in layout order. */
    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
