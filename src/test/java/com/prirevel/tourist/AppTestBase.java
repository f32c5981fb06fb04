/*
 * Lets tests start activities under Robolectric, drive the main looper while network answers
 * arrive on other threads, and act on views as a user would. Every activity started through
 * start() is recorded. After each test, in-flight requests are waited out, activities are torn
 * down newest first, and then shared singletons and test hooks are cleared. One stub server, held
 * in a static field, serves every test and is reset before each one.
 */
package com.prirevel.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.stubapi.StubApiServer;
import com.prirevel.tourist.ui.activity.LoginActivity;
import com.prirevel.tourist.ui.activity.MainActivity;
import com.pingplusplus.android.Pingpp;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stub API server, which starts once and is the
 * app's API base (tourist.api.base) before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "guizhou123";

    /**
     * Created during class initialisation. If startApi throws, the class fails to initialise and
     * no test in any subclass runs.
     */
    protected static final StubApiServer API = startApi();

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private static StubApiServer startApi() {
        try {
            StubApiServer api = new StubApiServer(0);
            System.setProperty("tourist.api.base", api.baseUrl());
            return api;
        } catch (IOException e) {
            // Wraps the checked IOException because a static field initializer cannot throw it.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetApi() throws IOException {
        API.reset();
    }

    @After
    public void closeApp() {
        // Let every request in flight answer first: the shared request count and tag outlive the test.
        waitIdle();
        // Reverse order destroys an activity opened later, for example by next(), before the
        // activity that opened it. An activity that has already finished may throw here, and that
        // is ignored.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        StateHttpRequest.getInstance().removeRequestCallBackAll();
        // Every SHARE_MEDIA value gets null account data, and the Pingpp test answer is set back
        // to null, so the next test starts without them.
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            UMShareAPI.get(null).addAccount(media, null, null, null);
        }
        Pingpp.setAnswerForTest(null);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(LXSZApp.getApplication(), type));
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second call to next sees the activity
        // started before this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** The app's launcher: the application is up, MainActivity starts. */
    protected MainActivity launch(Intent intent) {
        MainActivity main = start(MainActivity.class, intent);
        // MainActivity's first requests are waited out here, so tests can read its screen as soon
        // as this returns.
        waitIdle();
        return main;
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Uses a 10 s wall-clock deadline. Each round runs the tasks already queued on the main
        // looper without moving its clock, checks the condition, then sleeps 10 ms so worker
        // threads can post their answers. A condition that is already true returns after one idle
        // and no sleep.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until no request of the app is in flight. */
    protected static void waitIdle() {
        waitFor("requests", () -> StateHttpRequest.getInstance().getRequestCount() == 0);
        // Once the count reaches zero, the looper clock advances 300 ms so that tasks posted on
        // short delays by those answers also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    protected static void waitToast(String text) {
        // Only the most recent toast counts, so a matching toast followed by a different one does
        // not satisfy the wait.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text without idling the looper, unlike click. The view must be an EditText.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        // Builds a fresh row view from the adapter, passes the position as both position and id,
        // then runs whatever the click queued.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded user in through LoginActivity, as a user would. */
    protected void login() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.btn_login);
        // Waits up to 10 s for LoginActivity to finish itself, which counts as a successful login.
        waitFor("login", login::isFinishing);
    }

    /** Calls the API directly (a test's own setup), returning the body. */
    protected static String api(String url) {
        // A blocking GET on the test thread, outside the app's own request counting. The whole
        // body is read and decoded as UTF-8.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static boolean visible(View view) {
        // Returns true only for VISIBLE on the view itself. INVISIBLE and GONE both give false,
        // and parent views are not checked.
        return view.getVisibility() == View.VISIBLE;
    }
}
