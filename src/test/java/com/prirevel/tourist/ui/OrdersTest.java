/*
 * Covers rent-bus orders. It fills and checks the RentBusActivity form, creates orders, pays them
 * from SureOrderActivity or OrdeDetailsActivity through Ping++, and lists and filters them on
 * MainActivity's order tab. fillForm and submit drive the real form and return the order the API
 * stored. newOrder creates one straight through the API with the SMS id and code the API issued.
 * Payment is checked by taking the charge intent a screen starts for a result, running
 * PaymentActivity on it and feeding its result back. Failures are forced by pointing a URLConstant
 * field at an unreachable address, always restored in finally.
 */
package com.prirevel.tourist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirevel.tourist.AppTestBase;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.bean.OrderSureBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.ui.activity.MainActivity;
import com.prirevel.tourist.ui.activity.OrdeDetailsActivity;
import com.prirevel.tourist.ui.activity.RentBusActivity;
import com.prirevel.tourist.ui.activity.SureOrderActivity;
import com.prirevel.tourist.utils.DateTimeUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.Util;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTestBase {

    /**
     * Contact phone for every order; SMS codes are looked up by it.
     */
    private static final String GUEST_PHONE = "13900000002";

    /**
     * Opens a row's address dialog and picks the list item at position.
     */
    private static void pick(Activity activity, int row, int position) {
        click(activity, row);
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose_address), position);
    }

    /**
     * Opens MainActivity straight on the order tab, using the same extra key as the other tabs.
     */
    private static Intent ordersIntent() {
        return new Intent(LXSZApp.getApplication(), MainActivity.class)
                .putExtra("key_intent_jump_base_data", MainActivity.FRAGMENT_TAG_ORDER);
    }

    private MainActivity ordersTab() {
        return launch(ordersIntent());
    }

    private static ListView orderList(MainActivity main) {
        return (ListView) main.findViewById(R.id.orde_listview);
    }

    /** Fills the rent-bus form up to a sent SMS code. */
    private RentBusActivity fillForm(int busType, boolean newEnergy, boolean driver) {
        RentBusActivity rent = start(RentBusActivity.class);
        // Begin and end are fixed at positions 1 and 5; busType is a position in the bus-type
        // list.
        pick(rent, R.id.rl_rent_bus_begin, 1);
        pick(rent, R.id.rl_rent_bus_end, 5);
        click(rent, R.id.rl_date_show);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the date is 2027-01-20, and the time below is 09:05.
        date.updateDate(2027, 0, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(rent, R.id.rl_accurate_time_show);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(rent, R.id.rl_bus_type, busType);
        ((CheckBox) rent.findViewById(R.id.cb_new_energy)).setChecked(newEnergy);
        ((CheckBox) rent.findViewById(R.id.cb_is_driver)).setChecked(driver);
        type(rent, R.id.et_bus_number, "2");
        type(rent, R.id.et_passenger_name, "张三");
        type(rent, R.id.et_phone_number, GUEST_PHONE);
        // A second tap before the answer sends no second code, so the code received matches.
        rent.findViewById(R.id.btn_get_check_code).performClick();
        click(rent, R.id.btn_get_check_code);
        waitToast("验证码已发送");
        // Types the last code the API issued for GUEST_PHONE.
        type(rent, R.id.et_check_code, API.lastSmsCode(GUEST_PHONE));
        return rent;
    }

    /** Submits the form and returns the order the API stored, by the id SureOrderActivity shows. */
    private JSONObject submit(RentBusActivity rent) {
        // The form finishing marks a created order. The code shown on SureOrderActivity is then
        // used to fetch the stored record from the API.
        click(rent, R.id.tv_submit_yout_opinion);
        waitFor("order", rent::isFinishing);
        SureOrderActivity sure = next(rent, SureOrderActivity.class);
        return API.order(text(sure, R.id.tv_rent_bus_order_code));
    }

    private OrderSureBean newOrder() {
        // Requesting a code first gives the smsid, and the order URL needs both it and the code.
        String smsid = JSON.parseObject(api(StringUtil.format(URLConstant.ORDE_GET_CHECK_CODE, GUEST_PHONE))).getString("smsid");
        // The place names are URL-encoded. The other values fill COMMIT_ORDER's placeholders in
        // their order.
        String url = StringUtil.format(URLConstant.COMMIT_ORDER, Configs.token, Util.toURLEncoded("市区"), Util.toURLEncoded("黄果树"),
                1700000000, 1800000000, 1, 0, 2, 1, "Li", GUEST_PHONE, smsid, API.lastSmsCode(GUEST_PHONE), "");
        // The answer parses into OrderSureBean, the extra SureOrderActivity takes.
        return JSON.parseObject(api(url), OrderSureBean.class);
    }

    /** Waits for the charge to reach the payment stand-in, runs it, and hands its answer back. */
    private Intent pay(Activity activity) {
        // The charge is fetched asynchronously, so the test polls until the screen has started an
        // activity for a result.
        waitFor("payment", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        // PaymentActivity runs on the same intent. Its result code and intent go back to the
        // screen as the answer to that request.
        PaymentActivity stand = start(PaymentActivity.class, payment);
        shadowOf(activity).receiveResult(payment, shadowOf(stand).getResultCode(), shadowOf(stand).getResultIntent());
        return payment;
    }

    /** Opens the order details' channel picker and picks a channel (0 WeChat, 1 Alipay). */
    private static void pickChannel(OrdeDetailsActivity details, int position) {
        click(details, R.id.btn_orde_details_cost_state);
        // The channel list is the first child of the dialog's content view: position 0 is WeChat,
        // 1 Alipay.
        clickItem((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0), position);
    }

    /** Runs the pay tap with the charge API unreachable and waits for the server-error toast. */
    private static void chargeFails(Runnable payTap) {
        String chargeUrl = URLConstant.GET_CHARGE_DATA;
        // Nothing listens on loopback port 1, so the charge request fails. finally restores the
        // URL even if the toast never comes.
        URLConstant.GET_CHARGE_DATA = "http://127.0.0.1:1/index.php";
        try {
            payTap.run();
            waitToast("服务器异常，请稍后重试");
        } finally {
            URLConstant.GET_CHARGE_DATA = chargeUrl;
        }
    }

    /**
     * Confirms the latest AlertDialog, then lets its posted work run so a finish can be seen.
     */
    private static void pressOk() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitIdle();
    }

    /**
     * Reads the message of the latest dialog, where pay results are shown.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    // A full form creates the order with the API's fees, name and remark whole; SureOrderActivity shows it; an open order list reloads.
    @Test
    public void rentBusCreatesOrder() {
        login();
        MainActivity main = ordersTab();
        // The seeded user has 4 orders. Waiting for them before creating a fifth makes the later
        // count of 5 prove a reload.
        waitFor("orders", () -> orderList(main).getAdapter() != null && orderList(main).getAdapter().getCount() == 4);
        RentBusActivity rent = fillForm(1, true, true);
        // The name and remark are retyped with # and &, which must reach the API whole.
        type(rent, R.id.et_passenger_name, "张三#");
        type(rent, R.id.et_remarks, "两个行李箱 & 一辆婴儿车");
        // Once the code is sent, the button counts down in seconds and stays disabled.
        waitFor("countdown", () -> text(rent, R.id.btn_get_check_code).matches("\\d+秒后重新获取"));
        assertFalse(rent.findViewById(R.id.btn_get_check_code).isEnabled());
        JSONObject order = submit(rent);
        // Begin position 1 and end position 5 resolve to these spots.
        assertEquals("火车站", order.getString("start_addr"));
        assertEquals("翠泉国际森林公园", order.getString("end_addr"));
        assertEquals("张三#", order.getString("linkname"));
        assertEquals("两个行李箱 & 一辆婴儿车", order.getString("remarks"));
        assertEquals(2000, order.getIntValue("price"));
        // go_time is in seconds, so the local date-time in milliseconds is divided by 1000.
        assertEquals(DateTimeUtil.parseDate("2027-01-20 09:05", "yyyy-MM-dd HH:mm") / 1000, order.getLongValue("go_time"));
        // The order tab opened earlier must reload without being touched.
        waitFor("order list reload", () -> orderList(main).getAdapter().getCount() == 5);
    }

    // The encodings sent for a big bus: car type 0, no new energy (1), no driver (0).
    @Test
    public void rentBusEncodesBigBusWithoutDriver() {
        login();
        // Bus type 0 with new energy requested: the box must uncheck itself and toast, because
        // only 中巴车 offers new energy.
        RentBusActivity rent = fillForm(0, true, false);
        assertFalse(((CheckBox) rent.findViewById(R.id.cb_new_energy)).isChecked());
        assertTrue(ShadowToast.showedToast("只有中巴车有新能源汽车"));
        JSONObject order = submit(rent);
        // Even though new energy was asked for, car_type 0 and is_driver 0 are what the API
        // receives.
        assertEquals(0, order.getIntValue("car_type"));
        assertEquals(0, order.getIntValue("is_driver"));
        assertEquals(0, order.getIntValue("discount_fee"));
        assertEquals(2400, order.getIntValue("price"));
    }

    // A bad phone toasts and shakes; each empty field gives its toast in the code's order.
    @Test
    public void rentBusChecksTheForm() {
        RentBusActivity rent = start(RentBusActivity.class);
        type(rent, R.id.et_phone_number, "12345");
        // A 5-digit phone fails before any request, and the field gets a shake animation.
        rent.findViewById(R.id.btn_get_check_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNotNull(rent.findViewById(R.id.et_phone_number).getAnimation());
        String[] steps = {"起始地址不能为空", "目的地不能为空", "租车数量不能为空", "联系人姓名不能为空", "联系人电话不能为空", "先获取验证码"};
        // The phone is cleared again so every empty field can be reached in turn.
        type(rent, R.id.et_phone_number, "");
        // Each submit reports only the first missing field, in the order of steps. Filling that
        // one moves to the next.
        click(rent, R.id.tv_submit_yout_opinion);
        assertEquals(steps[0], ShadowToast.getTextOfLatestToast());
        pick(rent, R.id.rl_rent_bus_begin, 0);
        click(rent, R.id.tv_submit_yout_opinion);
        assertEquals(steps[1], ShadowToast.getTextOfLatestToast());
        pick(rent, R.id.rl_rent_bus_end, 3);
        click(rent, R.id.tv_submit_yout_opinion);
        assertEquals(steps[2], ShadowToast.getTextOfLatestToast());
        type(rent, R.id.et_bus_number, "1");
        click(rent, R.id.tv_submit_yout_opinion);
        assertEquals(steps[3], ShadowToast.getTextOfLatestToast());
        type(rent, R.id.et_passenger_name, "王五");
        click(rent, R.id.tv_submit_yout_opinion);
        assertEquals(steps[4], ShadowToast.getTextOfLatestToast());
        type(rent, R.id.et_phone_number, GUEST_PHONE);
        click(rent, R.id.tv_submit_yout_opinion);
        // Everything is filled but no code was requested, so the last check asks for one.
        assertEquals(steps[5], ShadowToast.getTextOfLatestToast());
    }

    // One pay option stays checked; the charge for the order and channel reaches Ping++, which answers unpaid.
    @Test
    public void payNewOrderAnswersUnpaid() {
        login();
        OrderSureBean order = newOrder();
        // The bean goes in under the same extra key MainActivity uses for tabs.
        SureOrderActivity sure = start(SureOrderActivity.class,
                new Intent(LXSZApp.getApplication(), SureOrderActivity.class).putExtra("key_intent_jump_base_data", order));
        assertEquals("中巴车", text(sure, R.id.tv_order_bus_type));
        CheckBox wx = (CheckBox) sure.findViewById(R.id.cb_weixin_pay);
        CheckBox alipay = (CheckBox) sure.findViewById(R.id.cb_zhifubao_is_pay);
        // WeChat starts checked. Checking Alipay unchecks it and unchecking Alipay checks it
        // again, so exactly one stays checked.
        assertTrue(wx.isChecked());
        alipay.setChecked(true);
        assertFalse(wx.isChecked());
        alipay.setChecked(false);
        assertTrue(wx.isChecked());
        alipay.setChecked(true);
        // A failing charge request toasts first. The next tap runs with the real URL back in
        // place.
        chargeFails(() -> click(sure, R.id.tv_submit_yout_opinion));
        click(sure, R.id.tv_submit_yout_opinion);
        Intent payment = pay(sure);
        JSONObject charge = JSON.parseObject(payment.getStringExtra(PaymentActivity.EXTRA_CHARGE));
        // The charge's order_no must be the created order's id, and its channel the one checked.
        assertEquals(order.getData().getOrder_id(), charge.getString("order_no"));
        assertEquals("alipay", charge.getString("channel"));
        // PaymentActivity answers unpaid, which shows as the failure dialog. After OK the screen
        // stays open.
        assertEquals("支付失败", dialogMessage());
        pressOk();
        assertFalse(sure.isFinishing());
    }

    // The pay-result messages, and only success closes the screen.
    @Test
    public void payResultMessages() {
        login();
        SureOrderActivity sure = start(SureOrderActivity.class,
                new Intent(LXSZApp.getApplication(), SureOrderActivity.class).putExtra("key_intent_jump_base_data", newOrder()));
        String[][] cases = {{"fail", "支付失败"}, {"cancel", "支付取消"}, {"invalid", "微信客户端未安装"}, {"other", "other"}, {"success", "支付成功"}};
        for (String[] c : cases) {
            // showMsg is called directly with each result. An unknown result is shown as it is.
            sure.showMsg(c[0], "", "");
            assertEquals(c[1], dialogMessage());
            pressOk();
            // Only success finishes the screen. The others leave it open for the next case.
            assertEquals(c[0].equals("success"), sure.isFinishing());
        }
    }

    // Logged out, the order tab asks to log in and the previous tab stays.
    @Test
    public void ordersTabAsksToLogIn() {
        MainActivity main = launch(new Intent(LXSZApp.getApplication(), MainActivity.class));
        // Logged out, the tab click shows the login dialog, and the selection returns to home.
        click(main, R.id.tab_orde);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录，请先登录", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_content));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.tab_orde)).isChecked());
    }

    // The user's orders; each filter shows only its state, a refresh keeps it, a tap opens the details.
    @Test
    public void ordersTabFiltersAndOpensDetails() {
        login();
        // The controller is kept so the activity can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = org.robolectric.Robolectric.buildActivity(
                MainActivity.class, ordersIntent()).setup();
        MainActivity main = controller.get();
        ListView list = orderList(main);
        waitFor("orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // filters and images are parallel: each filter must leave one row whose state icon is the
        // matching mipmap.
        int[] filters = {R.id.popuview_ll_closed, R.id.popuview_ll_nonpayment, R.id.popuview_ll_paid, R.id.popuview_ll_canceled};
        int[] images = {R.mipmap.order_closed, R.mipmap.order_nonpayment, R.mipmap.order_paid, R.mipmap.order_canceled};
        for (int i = 0; i < filters.length; i++) {
            click(main, R.id.tv_screen);
            // The filter menu is a PopupWindow, read from the application's shadow.
            PopupWindow popup = shadowOf(LXSZApp.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(filters[i]).performClick();
            assertEquals(1, list.getAdapter().getCount());
            ImageView state = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_orderlist_ordestate);
            // getCreatedFromResId ties the drawable shown to the mipmap it was created from.
            assertEquals(images[i], shadowOf(state.getDrawable()).getCreatedFromResId());
        }
        // The order fragment is reached by its tag as a refresh listener.
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener fragment = (android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG_ORDER);
        fragment.onRefresh();
        // Right after onRefresh, before the answer, the ListView must already agree with its
        // adapter. This shows the adapter told the list when it cleared its rows.
        assertEquals("the list is told when its rows are emptied", list.getAdapter().getCount(), list.getCount());
        waitIdle();
        // After the reload the last filter, canceled, still applies and leaves one row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("天河潭", text(row, R.id.tv_item_orderlist_end));
        clickItem(list, 0);
        // The tapped row passes its order id as the orderId extra.
        assertEquals("LX1004", next(main, OrdeDetailsActivity.class).getIntent().getStringExtra("orderId"));

        // The screen is left while a failing reload is on its way.
        String listUrl = URLConstant.ORDELIST;
        URLConstant.ORDELIST = "http://127.0.0.1:1/index.php?token=%s";
        try {
            fragment.onRefresh();
            // The screen is destroyed before the failed answer is delivered. The test only needs
            // nothing to be thrown once the screen is gone.
            controller.pause().stop().destroy();
            waitIdle();
        } finally {
            URLConstant.ORDELIST = listUrl;
        }
    }

    // An unpaid order's details; 去支付 picks a channel and hands its charge to Ping++; the phone calls.
    @Test
    public void orderDetailsPayAndCall() {
        // No login is needed: the details are fetched by the order id in the extra.
        OrdeDetailsActivity details = start(OrdeDetailsActivity.class,
                new Intent(LXSZApp.getApplication(), OrdeDetailsActivity.class).putExtra("orderId", "LX1002"));
        waitIdle();
        assertEquals("LX1002", text(details, R.id.tv_orde_details_goods_number));
        assertEquals("西江千户苗寨", text(details, R.id.tv_orde_details_end_address));
        // The date is expected as the same formatter prints the order's time in local time.
        assertEquals(DateTimeUtil.formatDateTime(1770000000000L, "yyyy年MM月dd日"), text(details, R.id.tv_orde_details_date));
        assertEquals("中巴", text(details, R.id.tv_orde_details_car_type));
        assertEquals("没有", text(details, R.id.tv_orde_details_driver));
        assertEquals("1600元", text(details, R.id.tv_orde_details_car_cost));
        // The total is printed as a double followed by 元 and two spaces.
        assertEquals("1400.0元  ", text(details, R.id.tv_orde_details_cost));
        assertEquals("待支付", text(details, R.id.tv_orde_details_nopiad_state));
        assertEquals("去支付", text(details, R.id.btn_orde_details_cost_state));

        pickChannel(details, 0);
        JSONObject charge = JSON.parseObject(pay(details).getStringExtra(PaymentActivity.EXTRA_CHARGE));
        assertEquals("wx", charge.getString("channel"));
        // amount is in the smallest currency unit, so 1400.0 元 becomes 140000.
        assertEquals(140000, charge.getIntValue("amount"));
        assertEquals("支付失败", dialogMessage());
        pressOk();
        // A failing Alipay charge toasts first, then Alipay is picked again with the real URL.
        chargeFails(() -> pickChannel(details, 1));
        pickChannel(details, 1);
        assertEquals("alipay", JSON.parseObject(pay(details).getStringExtra(PaymentActivity.EXTRA_CHARGE)).getString("channel"));

        click(details, R.id.tv_orde_details_phone_number);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://13800000001", call.getDataString());
    }

    // The state labels of closed, paid and canceled orders; an API error toasts.
    @Test
    public void orderDetailsStatesAndError() {
        // Closed, paid and canceled orders each show their label and hide the pay button.
        String[][] cases = {{"LX1001", "已关闭"}, {"LX1003", "已支付"}, {"LX1004", "已取消"}};
        for (String[] c : cases) {
            OrdeDetailsActivity details = start(OrdeDetailsActivity.class,
                    new Intent(LXSZApp.getApplication(), OrdeDetailsActivity.class).putExtra("orderId", c[0]));
            waitIdle();
            assertEquals(c[1], text(details, R.id.tv_orde_details_cost_state));
            assertFalse(visible(details.findViewById(R.id.btn_orde_details_cost_state)));
        }
        String detailsUrl = URLConstant.ORDE_DETAILS;
        // With the details URL unreachable, the screen must toast its fetch error. finally
        // restores the URL.
        URLConstant.ORDE_DETAILS = "http://127.0.0.1:1/index.php?orderid=%s";
        try {
            start(OrdeDetailsActivity.class, new Intent(LXSZApp.getApplication(), OrdeDetailsActivity.class).putExtra("orderId", "LX1001"));
            waitIdle();
        } finally {
            URLConstant.ORDE_DETAILS = detailsUrl;
        }
        assertEquals("获取订单详情失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
