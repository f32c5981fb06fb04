/*
 * Drives the place screens under Robolectric against the in-process API: the theme list, the
 * recommended grid, a place's detail with collect and uncollect, the login screen when logged out,
 * and the collection screen's delete mode. Each test starts an activity, calls waitIdle, and then
 * reads adapter views or follows the next started activity. Collect state is checked in three
 * places that must agree: the icon's resource, CacheUtils keyed by the place id, and the server's
 * own answer fetched with api. Tests that need a session call login first, and a test that changes
 * a static URLConstant restores it in finally.
 */
package com.prirevel.tourist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirevel.tourist.AppTestBase;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.ui.activity.LXSZBannerDetailActivity;
import com.prirevel.tourist.ui.activity.LoginActivity;
import com.prirevel.tourist.ui.activity.MyCollectActivity;
import com.prirevel.tourist.ui.activity.PlaceDetailActivity;
import com.prirevel.tourist.ui.activity.RecommendPlaceActivity;
import com.prirevel.tourist.ui.activity.RentBusActivity;
import com.prirevel.tourist.ui.activity.SubjectListActivity;
import com.prirevel.tourist.utils.CacheUtils;
import com.prirevel.tourist.utils.StringUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlacesTest extends AppTestBase {

    /**
     * Reads back the resource id the shown drawable was built from, through its Robolectric
     * shadow, so the collect icon can be compared with R.mipmap constants.
     */
    private static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The detail screen takes the place id as the string extra "id"; every caller reads the screen
     * right after opening it, so the wait is done here.
     */
    private PlaceDetailActivity openPlace(String id) {
        Intent intent = new Intent(LXSZApp.getApplication(), PlaceDetailActivity.class).putExtra("id", id);
        PlaceDetailActivity place = start(PlaceDetailActivity.class, intent);
        waitIdle();
        return place;
    }

    // The themes come from the API; a tap loads the theme's jump_url in the banner page's web view.
    @Test
    public void subjectsOpenTheirPage() {
        SubjectListActivity subjects = start(SubjectListActivity.class);
        waitIdle();
        ListView list = (ListView) subjects.findViewById(R.id.lv_subject_listview);
        // The count and titles come from the themes the server was seeded with, which theme.index
        // returns as they are.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("贵州避暑山水游", text(list.getAdapter().getView(1, null, list), R.id.tv_subject_title));
        clickItem(list, 1);
        LXSZBannerDetailActivity page = next(subjects, LXSZBannerDetailActivity.class);
        WebView web = (WebView) page.findViewById(R.id.wv_banner_detail);
        assertEquals(URLConstant.URL_BASE_S + "/pages/theme2.html", shadowOf(web).getLastLoadedUrl());
    }

    // An answer with a non-zero status toasts its ret_msg.
    @Test
    public void subjectsErrorStatusToastsRetMsg() {
        String subjects = URLConstant.SUBJECT_LIST_DATA;
        // Points the list call at an action the server does not know; route then answers with
        // status 404 and 未知的接口 followed by the lower-cased c.a pair, here theme.gone.
        URLConstant.SUBJECT_LIST_DATA = URLConstant.URL_BASE_S + "/index.php?m=Api&c=theme&a=gone";
        try {
            start(SubjectListActivity.class);
            waitIdle();
        } finally {
            URLConstant.SUBJECT_LIST_DATA = subjects;
        }
        assertEquals("未知的接口：theme.gone", ShadowToast.getTextOfLatestToast());
    }

    // The recommended places fill the grid, the first with the newest badge; a tap opens it.
    @Test
    public void recommendedPlacesOpenDetail() {
        RecommendPlaceActivity places = start(RecommendPlaceActivity.class);
        waitIdle();
        GridView grid = (GridView) places.findViewById(R.id.gv_recommend_place);
        assertEquals(4, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("梵净山", text(first, R.id.tv_travel_place_name));
        // Only position 0 carries the newest badge; the check on position 1 shows the badge is not
        // simply on every cell.
        assertTrue(visible(first.findViewById(R.id.iv_most_new)));
        assertFalse(visible(second.findViewById(R.id.iv_most_new)));
        clickItem(grid, 1);
        // Tapping position 1 must pass that place's id, 105, as the detail screen's "id" extra.
        assertEquals("105", next(places, PlaceDetailActivity.class).getIntent().getStringExtra("id"));
    }

    // The detail shows the API's fields; collect and uncollect change the server, icon and cache.
    @Test
    public void placeDetailCollectsAndUncollects() {
        // addcollect and cancelcollect are token calls on the server, so a session is needed;
        // without one the screen opens login instead, as the next test shows.
        login();
        PlaceDetailActivity place = openPlace("103");
        assertEquals("青岩古镇", text(place.getWindow().getDecorView(), R.id.tv_travel_place_title));
        assertEquals("贵阳市花溪区青岩镇", text(place.getWindow().getDecorView(), R.id.tv_travel_place_address));
        assertEquals("08:00-18:00", text(place.getWindow().getDecorView(), R.id.tv_travel_place_open_time));
        assertEquals("门票10元", text(place.getWindow().getDecorView(), R.id.tv_travel_place_ticket));
        ImageView collect = (ImageView) place.findViewById(R.id.iv_place_collect);
        // No collect has been made yet, so the server sends is_collect 0 and the screen shows the
        // uncollected icon.
        assertEquals(R.mipmap.place_detail_uncollected, imageRes(collect));

        click(place, R.id.iv_place_collect);
        waitToast("收藏成功");
        assertEquals(R.mipmap.place_detail_collected, imageRes(collect));
        // A collected place is cached under its own id with the id as its value; after
        // uncollecting, the key is gone and the null default comes back.
        assertEquals("103", CacheUtils.getString("103", null));
        // Reads the server's state directly: placeDetail sets is_collect to 1 only when the
        // token's user has this id among its collects.
        assertTrue(api(StringUtil.format(URLConstant.PLACE_DETAIL_DATA, "103", Configs.token)).contains("\"is_collect\":1"));

        click(place, R.id.iv_place_collect);
        waitToast("取消收藏成功");
        assertEquals(R.mipmap.place_detail_uncollected, imageRes(collect));
        assertNull(CacheUtils.getString("103", null));

        // The opinion button hands the place title to the bus rental screen as its "end" extra.
        click(place, R.id.tv_submit_yout_opinion);
        assertEquals("青岩古镇", next(place, RentBusActivity.class).getIntent().getStringExtra("end"));
    }

    // Logged out, collecting opens the login screen.
    @Test
    public void collectLoggedOutOpensLogin() {
        PlaceDetailActivity place = openPlace("101");
        click(place, R.id.iv_place_collect);
        next(place, LoginActivity.class);
    }

    // The collected places (first entry dropped); delete mode; uncollect rows; the last resets the screen.
    @Test
    public void myCollectionDeletesAndOpens() {
        login();
        // The collects are made on the server and mirrored into the cache; the server keeps them
        // in an insertion-ordered set, so it lists 104 before 102.
        api(StringUtil.format(URLConstant.PLACE_COLLECT, Configs.token, "104"));
        api(StringUtil.format(URLConstant.PLACE_COLLECT, Configs.token, "102"));
        CacheUtils.putString("104", "104");
        CacheUtils.putString("102", "102");
        MyCollectActivity collect = start(MyCollectActivity.class);
        waitIdle();
        GridView grid = (GridView) collect.findViewById(R.id.gv_show_collect);
        // The server puts a header entry "共N个收藏" with an empty id in front of the list; the screen
        // drops it, so two collects give two cells, with 104 (梵净山) first.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("梵净山", text(grid.getAdapter().getView(0, null, grid), R.id.tv_travel_place_name));
        clickItem(grid, 1);
        assertEquals("102", next(collect, PlaceDetailActivity.class).getIntent().getStringExtra("id"));

        // The right title image switches to delete mode: the right-hand text appears and each row
        // shows its delete icon.
        click(collect, R.id.iv_title_right_image);
        assertTrue(visible(collect.findViewById(R.id.tv_title_txt_right)));
        View row = grid.getAdapter().getView(0, null, grid);
        assertTrue(visible(row.findViewById(R.id.delete_collect_icon)));
        // Both rows are tapped before either answer comes; each answer removes its own row.
        row.findViewById(R.id.delete_collect_icon).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.delete_collect_icon).performClick();
        waitFor("rows removed", () -> grid.getAdapter().getCount() == 0);
        assertNull(CacheUtils.getString("104", null));
        assertNull(CacheUtils.getString("102", null));
        // Removing the last row puts the title bar back to normal: the image is shown again and
        // the delete text is hidden.
        assertTrue(visible(collect.findViewById(R.id.iv_title_right_image)));
        assertFalse(visible(collect.findViewById(R.id.tv_title_txt_right)));
        // The server builds 共0个收藏 from the count of remaining collects, so this shows that both
        // cancels reached it.
        assertTrue(api(StringUtil.format(URLConstant.MY_COLLECT_LIST_DATA, Configs.token)).contains("共0个收藏"));
    }
}
