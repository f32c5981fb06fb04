/*
 * Shows one order, fetched using the "orderId" extra, and lets the user pay for it while it is
 * unpaid. onCreate wires the views, then a GET to the order-details URL fills them in onSuccess
 * and keeps the parsed bean in orderDetailsBean, which the pay flow later reads for price and
 * order id. Paying runs in a fixed order: the button sets the url field, a chooser picks a
 * channel, PaymentTask posts the request off the main thread and hands the returned charge to
 * Pingpp, and onActivityResult shows the outcome. The pay button's listener is removed while a
 * payment is in flight and restored when the task fails or the payment screen returns.
 */
package com.prirevel.tourist.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.bean.OrderDetailsBean;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.DateTimeUtil;
import com.prirevel.tourist.utils.LogUtil;
import com.prirevel.tourist.utils.PopuViewUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;
import com.pingplusplus.android.Pingpp;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedList;

/**
 *
 * 类描述： 订单详情页
 */
public class OrdeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private KProgressHUD mLoading;
    private TextView mTitle;
    private TextView mGoodsNumber;
    private TextView mPhoneNumber;
    private TextView mBeginAddress;
    private TextView mEndAddress;
    private TextView mDate;
    private TextView mCarType;
    private TextView mCarnumber;
    private TextView mIsdriver;
    private TextView mCarCost;
    private TextView mDriverCost;
    private TextView mDiscount;
    private TextView mAllCost;
    private TextView mCostState;
    private TextView mNoPiad;
    /**
     * Stays null until the details request succeeds; the pay chooser dereferences it, and the pay
     * button is made visible only after it is set, for orders of type 2.
     */
    private OrderDetailsBean orderDetailsBean;
    private StateHttpRequest mRequest;
    private String mOrderid;
    /**
     * Charge endpoint read by PaymentTask.doInBackground instead of being passed as a task
     * parameter, so onClick must assign it before the chooser can start a task.
     */
    private String url;
    private Button mPayButton;

    /**
     * Channel codes sent in the payment request; chooser position 0 maps to CHANNEL_WECHAT and
     * position 1 to CHANNEL_ALIPAY.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_orde_details);
        // Formatted into the details URL exactly as received, including when the launching intent
        // did not supply it.
        mOrderid = getIntent().getStringExtra("orderId");
        mRequest = StateHttpRequest.getInstance();
        mLoading = KProgressHUDHelper.createLoading(this);
        initView();
        initData();
    }

    private void initView() {

        findViewById(R.id.layout_title_back).setOnClickListener(this);
        mTitle = findView(R.id.tv_title);
        mGoodsNumber = (TextView) findViewById(R.id.tv_orde_details_goods_number);
        mPhoneNumber = (TextView) findViewById(R.id.tv_orde_details_phone_number);
        mBeginAddress = (TextView) findViewById(R.id.tv_orde_details_begin_address);
        mEndAddress = (TextView) findViewById(R.id.tv_orde_details_end_address);
        mDate = (TextView) findViewById(R.id.tv_orde_details_date);
        mCarType = (TextView) findViewById(R.id.tv_orde_details_car_type);
        mCarnumber = (TextView) findViewById(R.id.tv_orde_details_car_number);
        mIsdriver = (TextView) findViewById(R.id.tv_orde_details_driver);
        mCarCost = (TextView) findViewById(R.id.tv_orde_details_car_cost);
        mDriverCost = (TextView) findViewById(R.id.tv_orde_details_driver_cost);
        mDiscount = (TextView) findViewById(R.id.tv_orde_details_discount);
        mAllCost = (TextView) findViewById(R.id.tv_orde_details_cost);
        mCostState = (TextView) findViewById(R.id.tv_orde_details_cost_state);
        mNoPiad = (TextView) findViewById(R.id.tv_orde_details_nopiad_state);
        mPayButton = (Button)findViewById(R.id.btn_orde_details_cost_state);
        mPayButton.setOnClickListener(this);
        mPhoneNumber.setOnClickListener(this);

    }

    private void initData() {
        mTitle.setText("订单详情");
        setOrderDetailsData(mOrderid);
    }

    private void setOrderDetailsData(final String orderid) {

        // This local url shadows the field of the same name, so building the details URL never
        // touches the charge endpoint.
        final String url = StringUtil.format(URLConstant.ORDE_DETAILS, orderid);
        LogUtil.i(TAG, "ordedetailsURL: " + url);

        // The callback drives the loading indicator: onStart shows it, and onCompleted and onError
        // dismiss it.
        mRequest.requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {

                mLoading.show();
            }

            @Override
            public void onCompleted() {

                mLoading.dismiss();
            }

            @Override
            public void onError(Exception e) {

                mLoading.dismiss();
                UIUtil.showToastShort(getString(R.string.orde_request_orderdetails_failed));
            }

            @Override
            public void onSuccess(String jsonStr) {

                orderDetailsBean = JSON.parseObject(jsonStr, OrderDetailsBean.class);
                // Only a status of 0 fills the views; any other status, or a body that parses to
                // null, leaves the layout defaults in place with no message.
                if (orderDetailsBean != null && orderDetailsBean.getStatus() == 0) {

                    mGoodsNumber.setText(orderDetailsBean.getList().getOrder_id());
                    mPhoneNumber.setText(orderDetailsBean.getList().getPhone());
                    mBeginAddress.setText(orderDetailsBean.getList().getStart_addr());
                    mEndAddress.setText(orderDetailsBean.getList().getEnd_addr());
                    LogUtil.i(TAG, orderDetailsBean.getList().getGo_time());
                    // go_time 以秒为单位
                    mDate.setText(DateTimeUtil.formatDateTime(orderDetailsBean.getList().getGo_time() * 1000L, "yyyy年MM月dd日"));
                    // Any car_type other than 0 falls into the minibus label, so unknown codes are
                    // shown as minibus.
                    mCarType.setText(orderDetailsBean.getList().getCar_type() == 0 ? "大巴车" : "中巴");
                    mCarnumber.setText(orderDetailsBean.getList().getCar_num() + "");
                    // Only is_driver == 1 reads as having a driver; 0 or any other value shows the
                    // negative label.
                    mIsdriver.setText(orderDetailsBean.getList().getIs_driver() == 1 ? "有" : "没有");
                    mCarCost.setText(orderDetailsBean.getList().car_fee + "元");
                    mDriverCost.setText(orderDetailsBean.getList().getDriver_fee() + "元");
                    mDiscount.setText(orderDetailsBean.getList().getDiscount_fee() + "元");
                    mAllCost.setText(orderDetailsBean.getList().getPrice() + "元  ");

                    // order_type 2 is the unpaid state: the state text is hidden, and the
                    // awaiting-payment label and pay button are shown instead. Types 1, 3 and 4
                    // set closed, paid and cancelled text, while any other value leaves mCostState
                    // as the layout had it.
                    if (orderDetailsBean.getList().getOrder_type() == 2 ) {

                        mCostState.setVisibility(View.GONE);
                        mNoPiad.setVisibility(View.VISIBLE);
                        mNoPiad.setText("待支付");
                        mPayButton.setVisibility(View.VISIBLE);
                        mPayButton.setText("去支付");
                    } else {

                        if (orderDetailsBean.getList().getOrder_type() == 1) {

                            mCostState.setText("已关闭");
                        }

                        if (orderDetailsBean.getList().getOrder_type() == 3) {
                            mCostState.setText("已支付");
                        }

                        if (orderDetailsBean.getList().getOrder_type() == 4) {

                            mCostState.setText("已取消");
                        }


                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_orde_details_phone_number:

                String number = mPhoneNumber.getText().toString(); // 电话号码
                Intent intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only when the app holds the CALL_PHONE permission.
                intent.setData(Uri.parse("tel://"+number));
                intent.setAction(Intent.ACTION_CALL);
                startActivity(intent);
                break;

            case R.id.btn_orde_details_cost_state:
                // Set before the chooser appears because PaymentTask reads this field when it
                // runs.
                url = StringUtil.format(URLConstant.GET_CHARGE_DATA);
                choosePayChannel();
              break;

            case R.id.layout_title_back:
                finish();
                break;

        }
    }
    /**
     * Builds a two-item chooser whose item order must match the switch below: position 0 sends the
     * WeChat channel and position 1 Alipay. Price and order id become strings by concatenation
     * with an empty string, so a price of 150 is sent as "150".
     */
    private void choosePayChannel() {
        LinkedList<String> payChoices = new LinkedList<>();

        payChoices.add("微信");
        payChoices.add("支付宝");


        final PopuViewUtil dialog = new PopuViewUtil(this, payChoices, new PopuViewUtil.OnClickCountsListener() {
            @Override
            public void onClick(int position, String item) {

                switch (position){

                    case 0:

                        new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, orderDetailsBean.getList().getPrice() + "", orderDetailsBean.getList().getOrder_id() + ""));
                        break;

                    case 1:
                        new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY, orderDetailsBean.getList().getPrice() + "", orderDetailsBean.getList().getOrder_id() + ""));

                        break;
                    default:
                        break;

                }
            }
        });
        dialog.show();
    }

    /**
     * Gives the pay button its listener back on every return, because PaymentTask.onPreExecute
     * removed it. Only a Pingpp payment result that came back with RESULT_OK is then reported,
     * read from the "pay_result" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        mPayButton.setOnClickListener(this);
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                showMsg(result, "", "");
            }
        }
    }

    /**
     * Maps the Pingpp result codes success, fail, cancel and invalid to user-facing text, and
     * shows any other code unchanged. The raw code is kept in code because result is overwritten,
     * and OK closes the screen only after a successful payment.
     */
    public void showMsg(String result, String title, String msg1) {
        String code = result;
        if (result.equals("success")) {
            result = "支付成功";
        } else if (result.equals("fail")) {
            result = "支付失败";
        } else if (result.equals("cancel")) {
            result = "支付取消";
        } else if (result.equals("invalid")) {
            result = "微信客户端未安装";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(result);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (code.equals("success")) {
                    finish();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 支付请求参数：渠道、金额、订单号
     */
    class PaymentRequest{

        /**
         * Field names matter here: Gson serializes them as the JSON keys channel, amount and
         * orderno sent to the charge endpoint, so the constructor's orderid lands under orderno.
         */
        String channel;
        String amount;
        String orderno;

        public PaymentRequest(String channel, String amount, String orderid) {
            this.channel = channel;
            this.amount = amount;
            this.orderno = orderid;
        }
    }

    /**
     * Posts one PaymentRequest to the charge endpoint off the main thread and passes the response
     * to Pingpp. Only params[0] is read, so execute must be given at least one request.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String>{

        @Override
        protected void onPreExecute() {
            // Clearing the listener makes taps on the pay button do nothing until the task fails
            // or a payment result returns, so no new request starts while one is in flight.
            mPayButton.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... params) {

            PaymentRequest paymentRequest = params[0];
            String data = null;

            String json = new Gson().toJson(paymentRequest);
            try {
                // Any exception, including a network error, is caught here and leaves data null,
                // which onPostExecute reports as a server error.
                data = postJson(url, json);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {

            if(data == null){
                UIUtil.showToastShort("服务器异常，请稍后重试" );
                // No payment screen will answer, so the pay button is given back here.
                mPayButton.setOnClickListener(OrdeDetailsActivity.this);
                return;
            }

                LogUtil.e("charge",data);
                // Pingpp opens its payment screen and answers later through onActivityResult with
                // REQUEST_CODE_PAYMENT, where the button listener is restored.
                Pingpp.createPayment(OrdeDetailsActivity.this, data);
            }
        }

    /**
     * Performs a blocking OkHttp call, so it may only run off the main thread, as it does from
     * doInBackground; the response body is read in full as a string.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}
