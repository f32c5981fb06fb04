/*
 * Checks the home tab of MainActivity: refreshing through FragmentHome.onRefresh, behaviour when
 * the home API cannot be reached or answers an error, the address dialog that fills the route
 * fields, and the entries that open other screens. URLConstant.HOME_PAGE is a static field shared
 * with later tests. Every test that redirects it restores it in a finally block. Expected texts
 * and ids come from the API's seeded home data.
 */
package com.prirevel.tourist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prirevel.tourist.AppTestBase;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.ui.activity.LXSZBannerDetailActivity;
import com.prirevel.tourist.ui.activity.MainActivity;
import com.prirevel.tourist.ui.activity.PlaceDetailActivity;
import com.prirevel.tourist.ui.activity.RecommendPlaceActivity;
import com.prirevel.tourist.ui.activity.RentBusActivity;
import com.prirevel.tourist.ui.activity.SubjectListActivity;
import com.prirevel.tourist.ui.fragment.FragmentHome;
import com.prirevel.tourist.view.CustomSwipeToRefresh;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * Launches without the tab extra, which lands on home.
     */
    private MainActivity home() {
        return launch(new Intent(LXSZApp.getApplication(), MainActivity.class));
    }

    /** Opens the address dialog of a home field and picks the row at position. */
    private static ListView pickAddress(MainActivity main, int field, int position) {
        click(main, field);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose_address);
        clickItem(list, position);
        // The list is returned so a test can read the adapter's rows after the pick.
        return list;
    }

    // A pull requests the home data again and the spinner stops when it completes.
    @Test
    public void pullRefreshReloadsAndStopsSpinner() {
        MainActivity main = home();
        CustomSwipeToRefresh swipe = (CustomSwipeToRefresh) main.findViewById(R.id.csr_swipe_to_refresh);
        // The fragment is found by tag so its refresh can be called directly instead of through a
        // swipe gesture.
        FragmentHome fragment = (FragmentHome) main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG_HOME);
        // The spinner is turned on by hand, as a pull would, so the test can see the fragment turn
        // it off.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        // The refresh must start exactly one request at once, before the looper runs.
        assertEquals(1, StateHttpRequest.getInstance().getRequestCount());
        waitIdle();
        assertFalse(swipe.isRefreshing());
        // The reloaded data must be applied, not only the spinner stopped.
        assertEquals("西江千户苗寨", text(main, R.id.tv_hot_pic_two));
    }

    // With the API down the loading dialog hides, the screen stays and its empty slots open nothing;
    // an error answer to a later refresh toasts its ret_msg, and the banner shown still opens its page.
    @Test
    public void apiDownHidesLoading() {
        String homePage = URLConstant.HOME_PAGE;
        // Nothing listens on loopback port 1, so the first load fails to connect. finally restores
        // the URL even if the launch throws.
        URLConstant.HOME_PAGE = "http://127.0.0.1:1/index.php";
        MainActivity main;
        try {
            main = home();
        } finally {
            URLConstant.HOME_PAGE = homePage;
        }
        // The loading dialog must be hidden although the load failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        // Without data the hot-route and spot slots have nothing to open, so no activity may
        // start.
        click(main, R.id.rl_hot_recommend_one);
        click(main, R.id.rl_place_detail_two);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        FragmentHome fragment = (FragmentHome) main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG_HOME);
        // This refresh runs with the real URL again and loads the data the banner needs later.
        fragment.onRefresh();
        waitIdle();
        // This URL reaches the API with an action it does not know. Its error answer's ret_msg
        // must become the toast.
        URLConstant.HOME_PAGE = URLConstant.URL_BASE_S + "/index.php?m=Api&c=index&a=none";
        try {
            fragment.onRefresh();
            waitIdle();
        } finally {
            URLConstant.HOME_PAGE = homePage;
        }
        assertEquals("未知的接口：index.none", ShadowToast.getTextOfLatestToast());
        // The banner is the first child of banner_rootlayout. Its page still opens after the
        // error, so the data loaded earlier was kept.
        ViewFlipper banner = (ViewFlipper) ((ViewGroup) main.findViewById(R.id.banner_rootlayout)).getChildAt(0);
        banner.getCurrentView().performClick();
        next(main, LXSZBannerDetailActivity.class);
    }

    // The address dialog lists city+area+spot; picks fill begin and end; 马上用车 opens RentBusActivity.
    @Test
    public void routePickerOpensRentBus() {
        MainActivity main = home();
        ListView list = pickAddress(main, R.id.rl_begin_address, 0);
        // A row reads city, area and spot joined, yet only the spot name goes into the field.
        assertEquals("贵阳市南明区市区", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        pickAddress(main, R.id.rl_end_address, 4);
        assertEquals("市区", text(main, R.id.tv_begin_address));
        assertEquals("黔灵山公园", text(main, R.id.tv_end_address));
        // tv_submit_yout_opinion is the submit button on this tab.
        click(main, R.id.tv_submit_yout_opinion);
        RentBusActivity rent = next(main, RentBusActivity.class);
        // The picked begin and end arrive in RentBusActivity's own fields.
        assertEquals("市区", ((TextView) rent.findViewById(R.id.tv_orde_begin_place)).getText().toString());
        assertEquals("黔灵山公园", ((TextView) rent.findViewById(R.id.tv_orde_end_place)).getText().toString());
    }

    // An empty or an equal begin and end only toast.
    @Test
    public void emptyOrEqualRouteOnlyToasts() {
        MainActivity main = home();
        // With both fields empty, the first check toasts.
        click(main, R.id.tv_submit_yout_opinion);
        assertEquals("请填写起点或终点", ShadowToast.getTextOfLatestToast());
        pickAddress(main, R.id.rl_begin_address, 2);
        // Picking position 2 for both makes begin equal end.
        pickAddress(main, R.id.rl_end_address, 2);
        click(main, R.id.tv_submit_yout_opinion);
        assertEquals("起点和终点不能相同", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    // Each home entry opens its screen with the extra it passes.
    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = home();
        click(main, R.id.iv_huodong);
        next(main, SubjectListActivity.class);
        click(main, R.id.rl_rent_bus_travel);
        next(main, RentBusActivity.class);
        click(main, R.id.rl_boutipue_place);
        next(main, RecommendPlaceActivity.class);
        click(main, R.id.rl_place_detail_one);
        // The first spot passes its id as the String extra "id".
        assertEquals("101", next(main, PlaceDetailActivity.class).getIntent().getStringExtra("id"));
        click(main, R.id.rl_hot_recommend_two);
        // A hot route opens RentBusActivity with its name as the "end" extra.
        assertEquals("西江千户苗寨", next(main, RentBusActivity.class).getIntent().getStringExtra("end"));
        ViewFlipper banner = (ViewFlipper) ((ViewGroup) main.findViewById(R.id.banner_rootlayout)).getChildAt(0);
        banner.getCurrentView().performClick();
        String url = next(main, LXSZBannerDetailActivity.class).getIntent().getStringExtra("url");
        // The page number is the displayed child index plus one, so child 0 opens banner1.html.
        assertEquals(URLConstant.URL_BASE_S + "/pages/banner" + (banner.getDisplayedChild() + 1) + ".html", url);
    }
}
