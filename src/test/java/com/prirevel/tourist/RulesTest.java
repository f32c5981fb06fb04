/*
 * Checks helper and screen rules against the running app and stub server. It covers how
 * ImageLoadUtil joins paths and falls back, what StringUtil, Util and UserLoginUtil return at
 * their edges, and how MyAccountActivity and PlaceDetailActivity behave once the login or the
 * network is gone. Image checks go through settled, which waits for the image loader to deliver
 * before reading the bitmap.
 */
package com.prirevel.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.prirevel.tourist.bean.AddressBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.ui.activity.LoginActivity;
import com.prirevel.tourist.ui.activity.MyAccountActivity;
import com.prirevel.tourist.ui.activity.PlaceDetailActivity;
import com.prirevel.tourist.utils.CacheUtils;
import com.prirevel.tourist.utils.ImageLoadUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.prirevel.tourist.utils.Util;

import org.junit.Test;

import java.time.Duration;

/** The rules the screens rest on. */
public class RulesTest extends AppTestBase {

    /** The bitmap Picasso put into the view once it settles (a placeholder or the image). */
    private static Bitmap settled(ImageView view) {
        // Twenty rounds of 250 ms looper time with 20 ms real sleeps, about 5 s of looper time,
        // give the loader's threads time to deliver. The drawable must end up as a BitmapDrawable,
        // or the cast below fails.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static ImageView image() {
        return new ImageView(LXSZApp.getApplication());
    }

    // ImageLoadUtil: loadImgByPath adds a slash, loadImgByHave adds none; empty or "null" loads the default.
    @Test
    public void imageLoadJoinsPathsToTheBase() {
        // Images from the stub are expected to be 240 px wide. The first path has no leading slash
        // and goes through loadImgByPath; the second has one and goes through loadImgByHave.
        assertEquals(240, settled(load(true, "images/place1.png")).getWidth());
        assertEquals(240, settled(load(false, "/images/place2.png")).getWidth());
        // With loadImgByPath, a leading slash produces a double slash. The test expects a 3:2
        // bitmap here, the same shape as the placeholder checked below, rather than a 240-wide
        // image.
        Bitmap doubled = settled(load(true, "/images/place3.png"));
        assertTrue(doubled.getWidth() * 2 == doubled.getHeight() * 3);
        ImageView empty = image();
        // With placeholder id 0 and an empty path, the expected default image is square.
        ImageLoadUtil.loadImgByPath("", empty, 0);
        Bitmap defaultLogo = settled(empty);
        assertEquals(defaultLogo.getWidth(), defaultLogo.getHeight());
        ImageView nullPath = image();
        ImageLoadUtil.loadImgByHave("null", nullPath, R.mipmap.my_info_logo_bg);
        Bitmap placeholder = settled(nullPath);
        assertEquals(placeholder.getWidth() * 2, placeholder.getHeight() * 3);
    }

    private static ImageView load(boolean byPath, String path) {
        ImageView view = image();
        if (byPath) {
            ImageLoadUtil.loadImgByPath(path, view, R.mipmap.my_info_logo_bg);
        } else {
            ImageLoadUtil.loadImgByHave(path, view, R.mipmap.my_info_logo_bg);
        }
        return view;
    }

    @Test
    public void emptyOrNullText() {
        assertTrue(StringUtil.isEmptyOrNull(null));
        assertTrue(StringUtil.isEmptyOrNull(""));
        assertTrue(StringUtil.isEmptyOrNull("null"));
        assertFalse(StringUtil.isEmptyOrNull(" "));
        assertFalse(StringUtil.isEmptyOrNull("NULL"));
    }

    // Util.jsonStr2Bean: null gives null; any other text the built-in list, a new copy each call.
    @Test
    public void builtInAddresses() {
        assertNull(Util.jsonStr2Bean(null));
        AddressBean first = Util.jsonStr2Bean("");
        AddressBean second = Util.jsonStr2Bean("not json");
        assertEquals(first.getList().size(), second.getList().size());
        assertTrue(first.getList().size() > 100);
        assertEquals("贵阳市南明区市区", first.getList().get(0).getCity() + first.getList().get(0).getArea() + first.getList().get(0).getAttr());
        // Clearing the first list while the second stays full shows that each call builds a new
        // list instead of handing out one shared instance.
        first.getList().clear();
        assertNotSame(first.getList(), second.getList());
        assertFalse(second.getList().isEmpty());
    }

    @Test
    public void phoneNumbersAndUrlEncoding() {
        // Eleven digits with the prefixes shown are accepted. A 160 prefix, ten digits or a
        // leading +86 are rejected.
        assertTrue(Util.isTelNum("13812345678"));
        assertTrue(Util.isTelNum("18800000000"));
        assertFalse(Util.isTelNum("16012345678"));
        assertFalse(Util.isTelNum("1381234567"));
        assertFalse(Util.isTelNum("+8613812345678"));
        assertEquals("", Util.toURLEncoded(null));
        assertEquals("", Util.toURLEncoded(""));
        // Uses form encoding: a space becomes a plus sign, and every byte of a character's UTF-8
        // form is percent-escaped, as is the ampersand.
        assertEquals("a+b", Util.toURLEncoded("a b"));
        assertEquals("%E8%B4%B5%26", Util.toURLEncoded("贵&"));
    }

    // UserLoginUtil.legalLogin: nothing stored, unreadable and no token all mean logged out.
    @Test
    public void storedLoginBranches() {
        assertNull(UserLoginUtil.legalLogin());
        assertEquals("", Configs.token);
        // The stored login lives under the key login_user. Each step overwrites it, so the
        // branches run in order: broken JSON, JSON without a token, then JSON with a token.
        CacheUtils.putString("login_user", "{not json");
        assertNull(UserLoginUtil.legalLogin());
        CacheUtils.putString("login_user", "{\"phone\":\"13800000001\"}");
        assertNull(UserLoginUtil.legalLogin());
        assertEquals("", Configs.token);
        CacheUtils.putString("login_user", "{\"phone\":\"13800000001\",\"token\":\"t1\",\"bindSinaFlag\":1}");
        assertEquals(1, UserLoginUtil.legalLogin().getBindSinaFlag());
        // A valid entry also sets Configs.token as a side effect of the check.
        assertEquals("t1", Configs.token);
    }

    // MyAccountActivity: a bind tap after the login is gone sends the user to log in and closes.
    @Test
    public void bindWithoutLoginOpensLogin() {
        login();
        MyAccountActivity account = start(MyAccountActivity.class);
        // Writing null under login_user after login() means the already-open screen finds no login
        // when the bind row is tapped.
        CacheUtils.putString("login_user", null);
        click(account, R.id.layout_bind_sina);
        next(account, LoginActivity.class);
        assertTrue(account.isFinishing());
    }

    // PlaceDetailActivity: the cached state shows while no answer comes, and its buttons still work by the
    // screen's id; the server's flag then overrides the cache, and the next tap collects.
    @Test
    public void collectedCacheIsOverriddenByServer() {
        login();
        // Caching the place id under its own key marks place 102 as collected locally.
        CacheUtils.putString("102", "102");
        Intent intent = new Intent(LXSZApp.getApplication(), PlaceDetailActivity.class).putExtra("id", "102");
        String detailUrl = com.prirevel.tourist.common.URLConstant.PLACE_DETAIL_DATA;
        // The detail URL points at port 1 on the loopback address, so the detail request fails.
        // The finally block restores the shared static URL, so the second start below and later
        // tests reach the stub again.
        com.prirevel.tourist.common.URLConstant.PLACE_DETAIL_DATA = "http://127.0.0.1:1/index.php?id=%s&token=%s";
        try {
            PlaceDetailActivity offline = start(PlaceDetailActivity.class, intent);
            waitIdle();
            assertEquals(R.mipmap.place_detail_collected, collectIcon(offline));
            offline.findViewById(R.id.tv_submit_yout_opinion).performClick();
            // The opinion button still opens RentBusActivity using the id from the intent, with no
            // end extra because no detail arrived.
            assertNull(next(offline, com.prirevel.tourist.ui.activity.RentBusActivity.class).getIntent().getStringExtra("end"));
            offline.findViewById(R.id.iv_place_collect).performClick();
            waitToast("还没有收藏");
        } finally {
            com.prirevel.tourist.common.URLConstant.PLACE_DETAIL_DATA = detailUrl;
        }
        PlaceDetailActivity place = start(PlaceDetailActivity.class, intent);
        waitIdle();
        assertEquals(R.mipmap.place_detail_uncollected, collectIcon(place));
        // The server's answer removed the cached mark, and a successful collect writes the id back
        // under the same key.
        assertNull(CacheUtils.getString("102", null));
        click(place, R.id.iv_place_collect);
        waitToast("收藏成功");
        assertEquals("102", CacheUtils.getString("102", null));
    }

    private static int collectIcon(PlaceDetailActivity place) {
        // Identifies the icon by the resource id its drawable was created from, read through
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) place.findViewById(R.id.iv_place_collect)).getDrawable()).getCreatedFromResId();
    }
}
