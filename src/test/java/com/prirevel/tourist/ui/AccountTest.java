/*
 * Drives the account screens end to end under Robolectric: the my-info tab of MainActivity,
 * LoginActivity, MyAccountActivity, BindPhoneActivity, FindBackPasswordActivity and
 * FeedBackActivity. Each test works on real views by id. It then checks what the screen shows and
 * the state left behind: the persisted login read through stored(), Configs.token, CacheUtils, and
 * the API's own records read back through api() and API. Social sign-in needs an account
 * registered with UMShareAPI through giveAccount first. Until then, authorize for that platform is
 * expected to fail.
 */
package com.prirevel.tourist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.prirevel.tourist.AppTestBase;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.bean.LoginBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.ui.activity.BindPhoneActivity;
import com.prirevel.tourist.ui.activity.FeedBackActivity;
import com.prirevel.tourist.ui.activity.FindBackPasswordActivity;
import com.prirevel.tourist.ui.activity.LoginActivity;
import com.prirevel.tourist.ui.activity.MainActivity;
import com.prirevel.tourist.ui.activity.MyAccountActivity;
import com.prirevel.tourist.ui.activity.MyCollectActivity;
import com.prirevel.tourist.utils.CacheUtils;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;

public class AccountTest extends AppTestBase {

    /**
     * Selects the tab by putting its tag under the extra key MainActivity reads. MainActivityTest
     * shows that an unknown tag falls back to home.
     */
    private MainActivity myInfoTab() {
        Intent intent = new Intent(LXSZApp.getApplication(), MainActivity.class)
                .putExtra("key_intent_jump_base_data", MainActivity.FRAGMENT_TAG_MORE);
        return launch(intent);
    }

    /**
     * Reads the persisted login on every call, and null means logged out. Tests call it again
     * after each asynchronous step instead of keeping the bean.
     */
    private static LoginBean stored() {
        return UserLoginUtil.legalLogin();
    }

    /**
     * Registers a uid and display name for one platform with UMShareAPI, so the next authorize for
     * that platform succeeds as this account.
     */
    private static void giveAccount(SHARE_MEDIA media, String uid, String name) {
        UMShareAPI.get(LXSZApp.getApplication()).addAccount(media, uid, name, "");
    }

    /** Logs in through the QQ button of LoginActivity with the account given to the sign-in stand-in. */
    private void loginByQQ() {
        giveAccount(SHARE_MEDIA.QQ, "qq-1001", "QQ游客");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login_qq);
        // The login screen finishing is the only sign that the asynchronous QQ sign-in completed
        // and stored its login. Later steps must not run before it.
        waitFor("QQ login", login::isFinishing);
    }

    /**
     * Depth-first search that returns the first EditText under a view, or null if none exists. It
     * reaches the nickname dialog's input without knowing its id or nesting.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sends the SMS code of a code screen and types the code the API sent. */
    private static void receiveCode(Activity screen, int button, int field, String phone) {
        click(screen, button);
        // Waiting for the toast means the API has issued the code before lastSmsCode reads it.
        // Reading earlier could type a stale or missing code.
        waitToast("验证码已发送");
        type(screen, field, API.lastSmsCode(phone));
    }

    // Logged out, a login entry; its rows lead to login first, feedback directly; a login updates it.
    @Test
    public void myInfoLoggedOutThenLogsIn() {
        MainActivity main = myInfoTab();
        assertTrue(visible(main.findViewById(R.id.tv_my_info_login)));
        assertFalse(visible(main.findViewById(R.id.tv_my_info_nickname)));
        // Logged out, the collect row must lead to LoginActivity rather than MyCollectActivity.
        click(main, R.id.rl_my_collect);
        next(main, LoginActivity.class);
        click(main, R.id.rl_feedback);
        next(main, FeedBackActivity.class);
        // The login happens after the tab is already on screen. The nickname check therefore
        // proves the tab refreshes itself and does not only read the login when it is created.
        login();
        assertEquals("贵州游客", text(main, R.id.tv_my_info_nickname));
        assertFalse(visible(main.findViewById(R.id.tv_my_info_login)));
        click(main, R.id.rl_my_account);
        next(main, MyAccountActivity.class);
        click(main, R.id.rl_my_collect);
        next(main, MyCollectActivity.class);
        // Clearing the login without any screen change must bring the login entry back, so the tab
        // reacts to a logout on its own.
        UserLoginUtil.clearLoginInfo();
        assertTrue(visible(main.findViewById(R.id.tv_my_info_login)));
    }

    // A picked image is uploaded, stored by the API and shown; no picked file uploads nothing.
    @Test
    public void avatarUploadsAndShows() throws Exception {
        login();
        MainActivity main = myInfoTab();
        click(main, R.id.iv_my_info_avatar);
        // The avatar tap must start a picker for a result with ACTION_GET_CONTENT. The same intent
        // is handed back below as the request each result answers.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick with null data must send nothing, so the shared StateHttpRequest still
        // counts 0 requests.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0, com.prirevel.tourist.manager.http.StateHttpRequest.getInstance().getRequestCount());

        // Real PNG bytes are read from the API server's theme image, so the upload carries an
        // image that decodes.
        byte[] png = new java.net.URL(URLConstant.URL_BASE_S + "/images/theme1.png").openStream().readAllBytes();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI is served through the activity's ContentResolver, as a gallery
        // result would be.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload and the update of the stored login finish asynchronously, so the test polls.
        // The first upload is expected to be stored as avatar1.png.
        waitFor("avatar stored", () -> "uploads/avatar1.png".equals(stored().getAvatar()));
        // The file must begin with the PNG signature. Its first byte is not ASCII and reads back
        // as the Unicode replacement character, followed by "PNG".
        assertTrue(api(URLConstant.URL_BASE_S + "/uploads/avatar1.png").startsWith("\uFFFDPNG"));
        ImageView avatar = (ImageView) main.findViewById(R.id.iv_my_info_avatar);
        waitFor("avatar shown", () -> {
            // Each poll runs the main looper 250 ms ahead so the image load can deliver. Only a
            // BitmapDrawable of width 240 counts as shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return avatar.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 240;
        });
    }

    // A new nickname goes to the API; the stored login and the header change; an empty one toasts.
    @Test
    public void nicknameChanges() {
        login();
        MainActivity main = myInfoTab();
        click(main, R.id.tv_my_info_nickname);
        // The first confirm is pressed with the input still empty. It must toast and not change
        // the nickname.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the toast is read.
        waitIdle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_my_info_nickname);
        dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is fetched again after the second tap, so the text goes into the
        // dialog now open.
        findEdit(dialog.getWindow().getDecorView()).setText("黔行者");
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polling the header waits out the API call. The stored bean is checked afterwards, so
        // both the view and the persisted login must carry the new name.
        waitFor("nickname", () -> "黔行者".equals(text(main, R.id.tv_my_info_nickname)));
        assertEquals("黔行者", stored().getNickname());
    }

    // The seeded user logs in; a wrong password gives the API's message and the screen stays.
    @Test
    public void phoneLogin() {
        // Leaving the screen while the login is on its way drops the answer.
        org.robolectric.android.controller.ActivityController<LoginActivity> left =
                org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup();
        // This first screen is driven through its controller so it can be destroyed while its
        // login request is still pending.
        type(left.get(), R.id.et_login_phone, PHONE);
        type(left.get(), R.id.et_login_password, PASSWORD);
        left.get().findViewById(R.id.btn_login).performClick();
        // The screen is torn down before the main looper delivers the answer. stored() staying
        // null shows a late answer stores nothing.
        left.pause().stop().destroy();
        waitIdle();
        assertNull(stored());

        LoginActivity login = start(LoginActivity.class);
        // With both fields empty the check runs before any request, so the toast is read at once
        // without waiting.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.btn_login);
        waitToast("手机号或密码错误");
        // A wrong password must keep the screen open with nothing stored, so the user can retry in
        // place.
        assertFalse(login.isFinishing());
        assertNull(stored());
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.btn_login);
        waitFor("login", login::isFinishing);
        assertEquals(PHONE, stored().getPhone());
        // Configs.token must equal the stored token and be non-empty, because requests such as
        // newOrder in OrdersTest take their token from Configs.
        assertEquals(stored().getToken(), Configs.token);
        assertFalse(Configs.token.isEmpty());
    }

    // QQ, WeChat and Weibo log in through the sign-in stand-in; without an account, authorize fails.
    @Test
    public void thirdPartyLogin() {
        // buttons and media are parallel arrays. Index i also picks the bind flag and the
        // login_type expected below.
        int[] buttons = {R.id.btn_login_qq, R.id.btn_login_weixin, R.id.btn_login_sina};
        SHARE_MEDIA[] media = {SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};
        for (int i = 0; i < buttons.length; i++) {
            LoginActivity login = start(LoginActivity.class);
            click(login, buttons[i]);
            // No account exists yet for this platform, so authorize fails and the screen stays
            // open.
            waitToast("授权失败");
            assertFalse(login.isFinishing());
            giveAccount(media[i], "uid-" + i, "游客" + i);
            click(login, buttons[i]);
            waitFor("third login", login::isFinishing);
            LoginBean bean = stored();
            assertEquals("游客" + i, bean.getNickname());
            // Takes the i-th of the QQ, WeChat and Weibo bind flags. For i = 1 that is
            // getBindWeixinFlag, which must be 1.
            assertEquals(1, new int[]{bean.getBindQQFlag(), bean.getBindWeixinFlag(), bean.getBindSinaFlag()}[i]);
            // login_type is expected to be i + 1: 1 for QQ, 2 for WeChat, 3 for Weibo. The default
            // -1 would mean nothing was cached.
            assertEquals(i + 1, CacheUtils.getInt("login_type", -1));
            // Logging out here lets the next pass start from a logged-out LoginActivity.
            UserLoginUtil.clearLoginInfo();
        }
    }

    // Bind and unbind change the API's and the stored flags; the login's own account stays; exit logs out.
    @Test
    public void myAccountBindsUnbindsAndExits() {
        login();
        // The tab stays open so the end of the test can check that an exit made in
        // MyAccountActivity updates it.
        MainActivity main = myInfoTab();
        MyAccountActivity account = start(MyAccountActivity.class);
        assertEquals(PHONE, text(account, R.id.tv_my_phone_number));
        assertEquals("未绑定", text(account, R.id.layout_bind_weixin_state));
        // The WeChat account is registered only now, so the bind click authorizes as wx-2002.
        giveAccount(SHARE_MEDIA.WEIXIN, "wx-2002", "微信游客");
        click(account, R.id.layout_bind_weixin);
        waitFor("bound", () -> "已绑定".equals(text(account, R.id.layout_bind_weixin_state)));
        assertEquals(1, stored().getBindWeixinFlag());
        // A third-platform login with the bound uid must return the phone user, which shows the
        // API recorded the bind. The other arguments only fill the URL template.
        assertTrue(api(String.format(URLConstant.USER_LOGIN_AND_REGIST_BY_THIRD_PLATFORM, "wx-2002", 2, 2, "x", ""))
                .contains("\"phone\":\"" + PHONE + "\""));

        // Tapping a bound row asks for confirmation, and its positive button unbinds.
        click(account, R.id.layout_bind_weixin);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        waitFor("unbound", () -> "未绑定".equals(text(account, R.id.layout_bind_weixin_state)));
        assertEquals(0, stored().getBindWeixinFlag());

        click(account, R.id.rl_exit_account);
        // The exit is confirmed through btn_dialog_negative, the button expected to log out here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        waitFor("exit", account::isFinishing);
        assertNull(stored());
        // The tab opened before the exit must show its login entry again.
        assertTrue(visible(main.findViewById(R.id.tv_my_info_login)));
    }

    // The account used to log in can't be unbound.
    @Test
    public void loginAccountCannotBeUnbound() {
        loginByQQ();
        MyAccountActivity account = start(MyAccountActivity.class);
        // The user signed in with QQ, so the QQ row only toasts: no dialog is awaited, and the
        // state stays bound.
        click(account, R.id.layout_bind_qq);
        assertEquals("QQ登录中，无法解除绑定", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定", text(account, R.id.layout_bind_qq_state));
    }

    // With no phone, the phone row opens BindPhoneActivity; a bound phone refreshes my account.
    @Test
    public void bindPhone() {
        loginByQQ();
        MyAccountActivity account = start(MyAccountActivity.class);
        // A QQ-only user has no phone, so the number view shows nothing.
        assertEquals("", text(account, R.id.tv_my_phone_number));
        click(account, R.id.ll_bind_phone);
        BindPhoneActivity bind = next(account, BindPhoneActivity.class);
        // A 7-digit number fails the phone check before any code is requested.
        type(bind, R.id.et_bind_phone, "1370000");
        click(bind, R.id.btn_bind_get_check_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_bind_phone, "13700000003");
        receiveCode(bind, R.id.btn_bind_get_check_code, R.id.et_bind_check_code, "13700000003");
        type(bind, R.id.et_bind_password, "newpass1");
        click(bind, R.id.btn_bind_submit);
        waitFor("bound phone", bind::isFinishing);
        // The number appears on MyAccountActivity once BindPhoneActivity finishes, so the account
        // screen refreshes on return.
        assertEquals("13700000003", text(account, R.id.tv_my_phone_number));
        // Status 0 is a successful login, so the new phone and password work as a normal login.
        assertTrue(api(String.format(URLConstant.USER_LOGIN, "13700000003", "newpass1", 2)).contains("\"status\":0"));
    }

    // The password is reset through the SMS code; the new one logs in, the old one no longer does.
    @Test
    public void changePassword() {
        login();
        MyAccountActivity account = start(MyAccountActivity.class);
        click(account, R.id.ll_my_account_change_password);
        FindBackPasswordActivity reset = next(account, FindBackPasswordActivity.class);
        type(reset, R.id.et_reset_phone, PHONE);
        click(reset, R.id.btn_reset_get_check_code);
        waitToast("验证码已发送");
        // A wrong code must stop at the first step with the API's error.
        type(reset, R.id.et_reset_check_code, "wrong");
        click(reset, R.id.btn_reset_next);
        waitToast("验证码错误");
        receiveCode(reset, R.id.btn_reset_get_check_code, R.id.et_reset_check_code, PHONE);
        click(reset, R.id.btn_reset_next);
        // The new-password step is a layout inside the same activity. The test waits for it to
        // become visible, not for a new screen.
        waitFor("next step", () -> visible(reset.findViewById(R.id.layout_reset_new_password)));
        type(reset, R.id.et_reset_new_password, "changed42");
        click(reset, R.id.btn_reset_submit);
        waitFor("reset", reset::isFinishing);
        assertTrue(api(String.format(URLConstant.USER_LOGIN, PHONE, "changed42", 2)).contains("\"status\":0"));
        // Status 1 is a failed login, so after the reset the old password no longer works.
        assertTrue(api(String.format(URLConstant.USER_LOGIN, PHONE, PASSWORD, 2)).contains("\"status\":1"));
    }

    // Type, content and contact reach the API whole; empty content, then empty contact, only toast.
    @Test
    public void feedbackIsSent() {
        // Feedback needs no login.
        FeedBackActivity feedback = start(FeedBackActivity.class);
        // Content is checked before contact, and both toasts come before any request, so they are
        // read without waiting.
        click(feedback, R.id.commit_user_feedback);
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        // The content and contact contain &, # and +, characters that reach the API unchanged only
        // when URL-encoded.
        type(feedback, R.id.et_suggestion_message, "夜间线路 & 早班车 #2");
        click(feedback, R.id.commit_user_feedback);
        assertEquals("用户联系方式不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_user_contact_info, "qq+12345");
        // Choosing the program-error button must send type "1".
        feedback.findViewById(R.id.rb_program_error).performClick();
        click(feedback, R.id.commit_user_feedback);
        waitFor("sent", feedback::isFinishing);
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("夜间线路 & 早班车 #2", API.feedback().get(0).getString("content"));
        assertEquals("qq+12345", API.feedback().get(0).getString("contact"));
        assertEquals("1", API.feedback().get(0).getString("type"));
    }
}
