/*
 * Drives the StateHttpRequest singleton against the stub server and records each callback as a
 * string in events, so a whole sequence can be checked with one assertion. JUnit creates a new
 * instance for each test, so events starts empty each time. The singleton's count and state carry
 * over, and the base class's teardown waits them out. The tests cover the success path for GET,
 * form POST and file upload, the raw callbacks of silent calls, error answers, argument checks
 * that send nothing, and the stale-token path.
 */
package com.prirevel.tourist.manager.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.prirevel.tourist.AppTestBase;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.ui.activity.LoginActivity;
import com.prirevel.tourist.utils.StringUtil;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateHttpRequestTest extends AppTestBase {

    private final StateHttpRequest http = StateHttpRequest.getInstance();
    private final List<String> events = new ArrayList<>();

    /** Records the callbacks in the order they come, with the body's status. */
    private final StateHttpRequest.IRequestCallBack recorder = new StateHttpRequest.IRequestCallBack() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onCompleted() {
            events.add("completed");
        }

        @Override
        public void onError(Exception e) {
            events.add("error");
        }

        @Override
        public void onSuccess(String response) {
            // A body with status 0 is recorded as "success 0". Any other body is recorded whole,
            // so an unexpected status shows up in the failed assertion's message.
            events.add("success " + (response.contains("\"status\":0") ? 0 : response));
        }
    };

    private void waitDone() {
        // Stops at the first error or success; in every test here that comes after completed.
        waitFor("answer", () -> events.contains("error") || events.stream().anyMatch(e -> e.startsWith("success")));
    }

    // GET, form POST and multipart upload reach the API; callbacks come in order and the state follows.
    @Test
    public void publicCallsReachTheApiInOrder() throws Exception {
        http.requestGet("home", URLConstant.HOME_PAGE, recorder);
        waitDone();
        assertEquals(List.of("start", "completed", "success 0"), events);
        // Once the answer arrives, the state is END and no request is counted as in flight.
        assertEquals(StateHttpRequest.RequestState.END, http.getCurrentRequestState());
        assertEquals(0, http.getRequestCount());

        events.clear();
        Map<String, String> form = new HashMap<>();
        form.put("c", "user");
        form.put("a", "login");
        form.put("phone", PHONE);
        form.put("password", PASSWORD);
        http.requestPost("login", URLConstant.URL_BASE_S + "/index.php", form, recorder);
        waitDone();
        assertEquals(List.of("start", "completed", "success 0"), events);

        // login() stores a token in Configs.token, and the avatar upload URL is formatted with it.
        login();
        events.clear();
        File image = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The file holds only the first four bytes of the PNG signature and is sent as the
            // multipart part named avatar.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        http.requestPostWithFiles("upload", StringUtil.format(URLConstant.UPLOAD_USER_AVATAR, Configs.token),
                new HashMap<>(), Collections.singletonMap("avatar", image), recorder);
        waitDone();
        assertEquals(List.of("start", "completed", "success 0"), events);
    }

    // Silent calls hand the raw events to the caller's HttpClientManager callback.
    @Test
    public void silentCallsGiveRawCallbacks() {
        List<String> raw = new ArrayList<>();
        HttpClientManager.RequestCallback callback = new HttpClientManager.RequestCallback() {
            @Override
            public void onStart(Request request) {
                raw.add("start " + request.method());
            }

            @Override
            public void onCompleted() {
                raw.add("completed");
            }

            @Override
            public void onSuccess(String response) {
                raw.add(response.contains("\"status\":0") ? "ok" : response);
            }

            @Override
            public void onError(Exception e) {
                raw.add("error " + e);
            }
        };
        http.requestSilentGet("silent", URLConstant.SUBJECT_LIST_DATA, callback);
        // Each silent call yields exactly three raw events, so the counts 3 and 6 mark the end of
        // each call. onStart receives the OkHttp Request, whose method is recorded.
        waitFor("silent get", () -> raw.size() == 3);
        http.requestSilentPost("silent", URLConstant.RECOMMEND_PLACE, new HashMap<>(), callback);
        waitFor("silent post", () -> raw.size() == 6);
        assertEquals(List.of("start GET", "completed", "ok", "start POST", "completed", "ok"), raw);
    }

    // A failing answer and a body that is not JSON reach onError after onCompleted.
    @Test
    public void httpErrorAndBadBodyGoToOnError() {
        // A path the stub does not serve counts as a failure: onError follows completed, and
        // onSuccess never runs.
        http.requestGet("bad", URLConstant.URL_BASE_S + "/missing", recorder);
        waitDone();
        assertEquals(List.of("start", "completed", "error"), events);
        events.clear();
        // The HTML page does answer, but its body is not JSON, so this also ends in onError.
        http.requestGet("page", URLConstant.URL_BASE_S + "/pages/theme1.html", recorder);
        waitDone();
        assertEquals(List.of("start", "completed", "error"), events);
    }

    // Empty tag, empty url, no network and no files only toast; nothing is sent.
    @Test
    public void badArgumentsToastAndSendNothing() {
        // Each check shows its toast synchronously, so the latest toast can be read straight after
        // the call without idling.
        http.requestGet("", URLConstant.HOME_PAGE, recorder);
        assertEquals("网络请求标记不能为空", ShadowToast.getTextOfLatestToast());
        http.requestPost("t", "", new HashMap<>(), recorder);
        assertEquals("请求地址不能为空", ShadowToast.getTextOfLatestToast());
        http.requestPostWithFiles("t", URLConstant.UPLOAD_USER_AVATAR, new HashMap<>(), new HashMap<>(), recorder);
        assertEquals("未选择上传的文件", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) LXSZApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the fourth call fail the connectivity check.
        // Robolectric resets shadows between tests, so later tests have a network again.
        shadowOf(cm).setActiveNetworkInfo(null);
        http.requestGet("t", URLConstant.HOME_PAGE, recorder);
        assertEquals("网络似乎有问题", ShadowToast.getTextOfLatestToast());
        // Idling first confirms that no callback was merely queued: events stays empty and nothing
        // is in flight.
        waitIdle();
        assertTrue(events.isEmpty());
        assertEquals(0, http.getRequestCount());
    }

    // A stale token gets status 1202: the toast, LoginActivity, and no answer for the caller.
    @Test
    public void staleTokenAsksToLogInAgain() {
        login();
        // The logout call makes the server drop the token still held in Configs.token, so the
        // orders call below carries a stale one.
        http.requestGet("logout", StringUtil.format(URLConstant.USER_EXIT_ACCOUNT, Configs.token), recorder);
        waitDone();
        events.clear();
        http.requestGet("orders", StringUtil.format(URLConstant.ORDELIST, Configs.token), recorder);
        waitToast("请重新登录");
        assertEquals(List.of("start", "completed"), events);
        Intent next = shadowOf(LXSZApp.getApplication()).getNextStartedActivity();
        // Other activities may also have been started from the application context, so the loop
        // pops intents until it reaches LoginActivity.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(LXSZApp.getApplication()).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
