/*
 * Runs as a single Robolectric test in native graphics mode, so drawing into a Bitmap produces
 * real pixels. The stub server's address is placed in the system property before the launcher
 * class is loaded, so the app talks to the stub. The main looper is then driven through two
 * waiting phases before the screen is captured and its texts printed, and the server is stopped
 * last.
 */
package com.prirevel.tourist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevel.tourist.stubapi.StubApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (not a test): starts the stub API server, launches the manifest's launcher
 * activity as the host would, waits for the home page, writes target/app-start.png and prints
 * the texts on the screen. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubApiServer api = new StubApiServer(0);
        System.setProperty("tourist.api.base", api.baseUrl());
        Intent launch = LXSZApp.getApplication().getPackageManager()
                .getLaunchIntentForPackage(LXSZApp.getApplication().getPackageName());
        // The launcher is loaded by the class name the package manager reports, so the run follows
        // the manifest rather than a fixed activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        TextView firstRoute = (TextView) activity.findViewById(R.id.tv_hot_pic_one);
        // Runs up to 100 rounds, each advancing the looper clock 100 ms and sleeping 50 ms so
        // network threads can answer. It stops as soon as the first hot-route view has text, and
        // after about 5 s of real time it moves on regardless.
        for (int i = 0; i < 100 && firstRoute.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Ten more rounds of 300 ms give work posted after the first text, on delays or from other
        // threads, time to land before the capture.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + " against " + api.baseUrl() + "; screen: target/app-start.png");
        printTexts(screen);
        api.stop();
    }

    private static void printTexts(View view) {
        // Walks the tree depth-first in child order and prints only shown TextViews that have
        // text. Buttons and edit fields count too, since they are TextViews.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
