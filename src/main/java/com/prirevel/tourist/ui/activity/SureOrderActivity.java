/*
 * Shows a charter-bus order passed in through the intent and takes payment for it through Ping++.
 * onCreate reads the OrderSureBean under "key_intent_jump_base_data", then initView finds the
 * views and wires the two payment check boxes, and initData copies the order fields into them.
 * Submitting picks a channel from the check boxes and runs PaymentTask, which posts the order as
 * JSON off the main thread and hands the returned charge to Pingpp.createPayment. The payment
 * result comes back in onActivityResult and is shown by showMsg. The submit listener is removed
 * while a payment is in progress and attached again once a result or an error comes back.
 */
package com.prirevel.tourist.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.bean.OrderSureBean;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.utils.DateTimeUtil;
import com.prirevel.tourist.utils.LogUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.pingplusplus.android.Pingpp;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SureOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Channel codes sent to the charge server: "wx" when the WeChat box is checked, "alipay"
     * otherwise.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private TextView mTitle;
    private OrderSureBean orderSureBean;
    private TextView mOrderCode;//订单编号
    private TextView mOrderRoute;//路线
    private TextView mGoDate;//出发日期
    private TextView mBusType;//车型
    private TextView mBusNumber;//车辆数
    private TextView mIsDriver;//是否需要随车司机
    private TextView mRentBusCost;//租车费用
    private TextView mDriverCost;//随车司机费用
    private TextView mPrivilege;//优惠
    private TextView mTotalCost;//总费用
    private CheckBox mCBWeiXinPay;
    private CheckBox mCBZhifubaoPay;
    private TextView mSubmitBtn;
    /**
     * Charge endpoint, set in jumpPayUI and read by PaymentTask on its background thread.
     */
    private String url;
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs, which dereferences it for every field.
        orderSureBean = (OrderSureBean) getIntent().getParcelableExtra
                ("key_intent_jump_base_data");
        setContentView(R.layout.activity_sure_order);
        initView();
        initData();
    }

    private void initData() {
        mTitle.setText("包车游");
        mOrderCode.setText(orderSureBean.getData().getOrder_id());
        mOrderRoute.setText(orderSureBean.getData().getStart_addr() + "--" +
                orderSureBean.getData().getEnd_addr());
        // go_time is a count of seconds as a string, so it is multiplied by 1000 to get
        // milliseconds; for example "1" becomes 1000 ms.
        mGoDate.setText(DateTimeUtil.formatDateTime(Long.parseLong(orderSureBean.getData()
                .getGo_time()) * 1000, "yyyy年MM月dd日"));
        // Car type 0 shows the large-coach label; any other value shows the minibus label.
        if (orderSureBean.getData().getCar_type() == 0) {
            mBusType.setText("大巴车");
        } else {
            mBusType.setText("中巴车");
        }
        mBusNumber.setText("" + orderSureBean.getData().getCar_num());
        // Only is_driver equal to 1 shows "是"; any other value shows "否".
        if (orderSureBean.getData().getIs_driver() == 1) {
            mIsDriver.setText("是");
        } else {
            mIsDriver.setText("否");
        }
        mRentBusCost.setText("" + orderSureBean.getData().getCar_fee());
        mDriverCost.setText("" + orderSureBean.getData().getDriver_fee());
        // A zero discount shows "无"; otherwise the amount is shown with a leading minus sign.
        if (orderSureBean.getData().getDiscount_fee() == 0) {
            mPrivilege.setText("无");
        } else {
            mPrivilege.setText("-" + orderSureBean.getData().getDiscount_fee());
        }
        mTotalCost.setText("" + orderSureBean.getData().getPrice());
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mOrderCode = (TextView) findViewById(R.id.tv_rent_bus_order_code);
        mOrderRoute = (TextView) findViewById(R.id.tv_orde_route);
        mGoDate = (TextView) findViewById(R.id.tv_orde_go_date);
        mBusType = (TextView) findViewById(R.id.tv_order_bus_type);
        mBusNumber = (TextView) findViewById(R.id.tv_car_number);
        mIsDriver = (TextView) findViewById(R.id.tv_isdriver);
        mRentBusCost = (TextView) findViewById(R.id.tv_rent_bus_cost);
        mDriverCost = (TextView) findViewById(R.id.tv_driver_cost);
        mPrivilege = (TextView) findViewById(R.id.tv_privilege);
        mTotalCost = (TextView) findViewById(R.id.tv_total_cost);
        mCBWeiXinPay = (CheckBox) findViewById(R.id.cb_weixin_pay);
        mCBZhifubaoPay = (CheckBox) findViewById(R.id.cb_zhifubao_is_pay);
        mSubmitBtn = (TextView) findViewById(R.id.tv_submit_yout_opinion);
        findViewById(R.id.layout_title_back).setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // Checking either payment box unchecks the other, and unchecking one checks the other, so
        // a change to either box leaves them in opposite states.
        mCBWeiXinPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCBZhifubaoPay.setChecked(false);
                } else {
                    mCBZhifubaoPay.setChecked(true);
                }
            }
        });
        mCBZhifubaoPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCBWeiXinPay.setChecked(false);
                } else {
                    mCBWeiXinPay.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit_yout_opinion:
                jumpPayUI();
                break;
            case R.id.layout_title_back:
                finish();
                break;
        }
    }

    private void jumpPayUI() {
        // Stored in a field rather than passed to the task, because doInBackground reads url
        // directly.
        url = StringUtil.format(URLConstant.GET_CHARGE_DATA);
        // Any state other than a checked WeChat box falls back to Alipay.
        if (mCBWeiXinPay.isChecked()) {
            channel = CHANNEL_WECHAT;
        } else {
            channel = CHANNEL_ALIPAY;
        }
        LogUtil.e(TAG, "" + orderSureBean.getData().getPrice());
        // Amount and order id are sent as strings built from the bean's price and order_id.
        new PaymentTask().execute(new PaymentRequest(channel, "" + orderSureBean.getData()
                .getPrice(), "" + orderSureBean.getData().getOrder_id()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Submit is enabled again when the payment screen returns, whatever the result.
        mSubmitBtn.setOnClickListener(this);
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK with the payment request code is shown to the user; other codes
                // return silently.
                String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - payment succeed
				 * "fail"    - payment failed
				 * "cancel"  - user canceld
				 * "invalid" - payment plugin not installed
				 */
                showMsg(result, "", "");
            }
        }
    }

    /**
     * Maps the Ping++ result code in title to a Chinese message; any other code is shown as it is.
     * Pressing OK finishes the activity only when the code is "success", so the order stays open
     * after a failure or a cancel.
     */
    public void showMsg(final String title, String msg1, String msg2) {
        String message = title;
        if (message.equals("success")) {
            message = "支付成功";
        } else if (message.equals("fail")) {
            message = "支付失败";
        } else if (message.equals("cancel")) {
            message = "支付取消";
        } else if (message.equals("invalid")) {
            message = "微信客户端未安装";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (title.equals("success")) {
                    finish();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Sends json as a UTF-8 JSON body in a blocking POST and returns the whole response body as a
     * string, so it must not run on the main thread.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, json);
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Gson turns these fields into the JSON keys channel, amount and orderno.
     */
    class PaymentRequest {
        public PaymentRequest(String channel, String amount, String orderid) {
            this.channel = channel;
            this.amount = amount;
            this.orderno = orderid;
        }

        String channel;
        String amount;
        String orderno;
    }

    /**
     * Performs the charge request on a worker thread and receives the charge string or null back
     * on the main thread.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
            // Removing the listener stops a second tap from starting another charge request while
            // this one runs.
            mSubmitBtn.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            PaymentRequest paymentRequest = pr[0];
            // Stays null when postJson throws, which onPostExecute takes as a failed request.
            String data = null;
            String json = new Gson().toJson(paymentRequest);
            try {
                data = postJson(url, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            if (data == null) {
                UIUtil.showToastShort("服务器异常，请稍后重试");
                // No payment screen will answer, so the submit button is given back here.
                mSubmitBtn.setOnClickListener(SureOrderActivity.this);
            } else {
                LogUtil.e("charge", data);
                // Opens the Ping++ payment screen with the charge, and its result arrives in
                // onActivityResult.
                Pingpp.createPayment(SureOrderActivity.this, data);
            }

        }
    }
}
