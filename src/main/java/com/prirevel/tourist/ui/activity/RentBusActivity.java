/*
 * Collects a charter-bus booking and sends it as one GET request. The form holds a departure and
 * destination chosen from the address list loaded at creation, a date and time, the bus type and
 * count, new-energy and driver flags, contact name and phone, an SMS verification code and
 * remarks. onClick dispatches each tap to a picker dialog, to getCheckCode or to commitOrder.
 * getCheckCode stores the returned sms id and starts a one-second countdown that disables its
 * button, and commitOrder refuses to send until that id exists. A status of 0 from the order
 * request opens SureOrderActivity with the parsed order and closes this screen.
 */
package com.prirevel.tourist.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.adapter.BusTypeAdapter;
import com.prirevel.tourist.adapter.ChooseAddressAdapter;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.bean.AddressBean;
import com.prirevel.tourist.bean.OrderSureBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.event.CommitOrderSuccessEvent;
import com.prirevel.tourist.manager.EventHelper;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.DateTimeUtil;
import com.prirevel.tourist.utils.LogUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.Util;
import com.prirevel.tourist.view.dialog.CustomDialog;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包车游
 */
public class RentBusActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBeginPlace;
    private TextView mEndPlace;
    private TextView mDateShow;
    private TextView mAccurateTime;
    private TextView mBusType;
    private EditText mBusNumber;
    private CheckBox mNewEnergy;
    private CheckBox mIsDriver;
    private EditText mPassengerName;
    private EditText mInputPhonenumber;
    private TextView mBtnGetCheckCode;
    private EditText mCheckCode;
    private EditText mRemarks;

    private DatePickerDialog mDatePickerDialog;
    private StateHttpRequest mRequest;
    private KProgressHUD mLoading;
    /**
     * Cleared in the code request's onStart and set again on its error or success, and again when
     * the countdown reaches zero; getCheckCode returns early while it is false.
     */
    private boolean canGetCheckCode = true;
    /**
     * Null until a code request succeeds. commitOrder checks it before building the order URL, and
     * each later successful request replaces it.
     */
    private String mServerBackCheckCodeId;
    /**
     * Seconds left before another code may be requested. timingForNextSend lowers it once per tick
     * and puts it back to 60 when it reaches zero.
     */
    private int mTimeForNextCheckCode = 60;
    /**
     * Points at the most recently started countdown so onDestroy can cancel it.
     */
    private Timer mTimer;
    private AddressBean mAddressBean;
    /**
     * Reassigned by chooseBusType and showChooseAddress to the list inside whichever dialog they
     * just built.
     */
    private ListView mListView;
    private TextView mTitle;

    //各地点集合
    private List<String> travelPlaceList = new ArrayList<>();
    //出发点的标识
    private final int BEGINMARK = 1;
    //目的地的标识
    private final int ENDMARK = 2;

    /**
     * Position 0 in the picker unchecks the new-energy box. commitOrder sends vehicle 0 only when
     * the label reads 大巴车 and vehicle 1 for any other text.
     */
    private String [] busTypes =new String [] {"大巴车","中巴车"};

    //出发地
    private String begin;
    //目的地
    private String end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the form holds several text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_rent_bus);
        begin=getIntent().getStringExtra("begin");
        end=getIntent().getStringExtra("end");
        mRequest = StateHttpRequest.getInstance();
        mLoading = KProgressHUDHelper.createLoading(RentBusActivity.this);
        // handleAddressData reads this bean on the next line, so it has to be loaded first.
        mAddressBean = Util.jsonStr2Bean("address");
        handleAddressData();
        // initView must run before initData, which writes into the views that initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 给前段赋值
     */
    private void initData() {
        mTitle.setText("包车游");
        // A missing or empty begin or end extra leaves the field blank, so the user must pick a
        // place before submitting.
        mBeginPlace.setText(TextUtils.isEmpty(begin)?"":begin);
        mEndPlace.setText(TextUtils.isEmpty(end)?"":end);
        // One timestamp feeds both labels so they agree. Together they form the "yyyy年MM月dd日
        // HH:mm" text that commitOrder parses back.
        long currentTimeMillis = System.currentTimeMillis();
        String dateTime = DateTimeUtil.formatDateTime(currentTimeMillis, "yyyy年MM月dd日");
        mDateShow.setText(dateTime);
        mAccurateTime.setText( DateTimeUtil.formatDateTime(currentTimeMillis, "HH:mm"));
    }

    private void initView() {
        //标题
        mTitle = findView(R.id.tv_title);
        //出发地
        mBeginPlace = (TextView) findViewById(R.id.tv_orde_begin_place);
        //目的地
        mEndPlace = (TextView) findViewById(R.id.tv_orde_end_place);
        //日期
        mDateShow = (TextView) findViewById(R.id.tv_orde_date_show);
        //选择大巴车
        mBusType = (TextView) findViewById(R.id.tv_bus_type);
        //要租几辆车
        mBusNumber = (EditText) findViewById(R.id.et_bus_number);
        //新能源汽车选择框,只有中巴车可选
        mNewEnergy = (CheckBox) findViewById(R.id.cb_new_energy);
        //我需要司机选择框
        mIsDriver = (CheckBox) findViewById(R.id.cb_is_driver);
        //填写自己的姓名
        mPassengerName = (EditText) findViewById(R.id.et_passenger_name);
        // 联系人电话
        mInputPhonenumber = (EditText) findViewById(R.id.et_phone_number);
        //获取验证码
        mBtnGetCheckCode = (TextView) findViewById(R.id.btn_get_check_code);
        //输入验证码
        mCheckCode = (EditText) findViewById(R.id.et_check_code);
        //其他备注
        mRemarks = (EditText) findViewById(R.id.et_remarks);
        //预计起航时间
        mAccurateTime = (TextView) findViewById(R.id.tv_orde_accurate_time_show);
        //选择大巴车
        findViewById(R.id.rl_bus_type).setOnClickListener(this);
        //选择日期
        findViewById(R.id.rl_date_show).setOnClickListener(this);
        //出发地
        findViewById(R.id.rl_rent_bus_begin).setOnClickListener(this);
        //目标地
        findViewById(R.id.rl_rent_bus_end).setOnClickListener(this);
        //返回
        findViewById(R.id.layout_title_back).setOnClickListener(this);
        //获取验证码
        findViewById(R.id.btn_get_check_code).setOnClickListener(this);
        // 提交订单
        findViewById(R.id.tv_submit_yout_opinion).setOnClickListener(this);
        //预计上车时间
        findViewById(R.id.rl_accurate_time_show).setOnClickListener(this);

        // The test reads the current bus type label, not isChecked. It therefore also runs when
        // chooseBusType clears the box after 大巴车 has been set.
        mNewEnergy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //只有中巴车可以选新能源汽车
                if ("大巴车".equals(mBusType.getText().toString().trim())) {
                    UIUtil.showToastShort("只有中巴车有新能源汽车");
                    mNewEnergy.setChecked(false);
                }
            }
        });
    }

    /**
     * Copies each address entry's attr into travelPlaceList in list order. A row position in the
     * address dialog can then index the same place here.
     */
    private void handleAddressData() {
        for (int i = 0; i< mAddressBean.getList().size(); i++){
            travelPlaceList.add(mAddressBean.getList().get(i).getAttr());
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view registered in initView maps to one action here. Any other id falls
        // through and does nothing.
        switch (v.getId()) {
            //提交
            case R.id.tv_submit_yout_opinion:
                commitOrder();
                break;
            //获取验证码
            case R.id.btn_get_check_code:
                getCheckCode();
                break;
            //选择出发地
            case R.id.rl_rent_bus_begin:
                showChooseAddress(BEGINMARK);
                break;
            //选择目的地
            case R.id.rl_rent_bus_end:
                showChooseAddress(ENDMARK);
                break;
            //选择日期
            case R.id.rl_date_show:
                showDateDialog();
                break;
            //选择时间
            case R.id.rl_accurate_time_show:
                showTimeDialog();
                break;
            //选择是大巴车 还是中巴车
            case R.id.rl_bus_type:
                chooseBusType();
                break;
            //返回
            case R.id.layout_title_back:
                finish();
                break;
        }
    }

    /**
     * 提交订单
     */
    private void commitOrder() {
        // Joins the date label and the time label with one space so the text matches the pattern
        // passed to date2TimeStamp below.
        String detailTime = mDateShow.getText().toString() + " " + mAccurateTime.getText().toString();
        LogUtil.e(TAG, "detailTime" + detailTime);
        //指定时间转成时间戳
        long startTime = DateTimeUtil.date2TimeStamp(detailTime, "yyyy年MM月dd日 HH:mm");
        LogUtil.e(TAG, "startTime" + startTime);
        //选择的是大巴车还是中巴车
        int vehicle = 0;
        //如果大巴车
        if ("大巴车".equals(mBusType.getText().toString().trim())) {
            vehicle = 0;
        } else {
            vehicle = 1;
        }
        //选择是否是新能源汽车
        int hybrid;
        // Checked maps to 0 and unchecked to 1, the reverse of the driver flag below.
        if (mNewEnergy.isChecked()) {
            hybrid = 0;
        } else {
            hybrid = 1;
        }
        //是否需要司机
        int driver = 0;
        if (mIsDriver.isChecked()) {
            driver = 1;
        } else {
            driver = 0;
        }
        //判空
        if (mBeginPlace.getText().equals("")) {
            UIUtil.showToastShort("起始地址不能为空");
        } else if (mEndPlace.getText().equals("")) {
            UIUtil.showToastShort("目的地不能为空");
        } else if (mBusNumber.getText().toString().trim().equals("")) {
            UIUtil.showToastShort("租车数量不能为空");
        } else if (mPassengerName.getText().toString().trim().equals("")) {
            UIUtil.showToastShort("联系人姓名不能为空");
        } else if (mInputPhonenumber.getText().toString().trim().equals("")) {
            UIUtil.showToastShort("联系人电话不能为空");
        } else if (mServerBackCheckCodeId == null) {
            UIUtil.showToastShort("先获取验证码");
        } else if (mCheckCode.getText().toString().trim().equals("")) {
            UIUtil.showToastShort("验证码不能为空");
        } else {
            //开始提交数据
            final String url = StringUtil.format(URLConstant.COMMIT_ORDER,
                    Configs.token,
                    //地址
                    mBeginPlace.getText(),
                    mEndPlace.getText(),
                    //现在时间的时间戳
                    System.currentTimeMillis() / 1000,
                    //指定事件 转话为时间戳
                    startTime,
                    // 大巴车:0,中巴车:1
                    vehicle,
                    // 新能源汽车:0,否则:1
                    hybrid,
                    //租车数量
                    mBusNumber.getText().toString().trim(),
                    //是否需要司机
                    driver,
                    //联系人姓名
                    Util.toURLEncoded(mPassengerName.getText().toString()),
                    //联系人电话
                    Util.toURLEncoded(mInputPhonenumber.getText().toString().trim()),
                    //验证码id
                    mServerBackCheckCodeId,
                    //验证码
                    mCheckCode.getText().toString().trim(),
                    Util.toURLEncoded(mRemarks.getText().toString().trim())
            );
            // The argument order above must match the placeholders in URLConstant.COMMIT_ORDER.
            // The creation time goes in seconds (millis / 1000), and name, phone and remarks are
            // URL-encoded. The loading indicator appears in onStart and is hidden in onCompleted
            // or onError.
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
                    UIUtil.showToastShort("提交订单失败,请稍后重试");
                }

                @Override
                public void onSuccess(final String jsonStr) {
                    try {
                        // The body is parsed twice: org.json supplies status and ret_msg, and
                        // fastjson builds the bean handed to SureOrderActivity. If the first parse
                        // throws JSONException, the exception goes to onError, which shows the
                        // failure toast.
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        //jsonStr解析成对象
                        OrderSureBean orderSureBean  = JSON.parseObject(jsonStr, OrderSureBean.class);
                        //获取status, 0 成功
                        int status = jsonObject.optInt("status");
                        //返回正常数据
                        if (status == 0) {
                            UIUtil.showToastShort("提交订单成功");
                            // 通知订单列表刷新；放到本次回调结束、net_request_key 空出之后
                            UIUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    EventHelper.post(new CommitOrderSuccessEvent());
                                }
                            });
                            // The parsed bean travels as a Parcelable under
                            // "key_intent_jump_base_data". finish() then takes this form off the
                            // back stack.
                            Intent intent = new Intent(LXSZApp.getApplication(), SureOrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("key_intent_jump_base_data",orderSureBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any non-zero status shows the server's ret_msg and leaves the form
                            // filled in so the user can submit again.
                            UIUtil.showToastShort(jsonObject.optString("ret_msg"));
                        }

                    } catch (JSONException e) {
                        onError(e);
                    }
                }
            });
        }

    }

    /**
     * 选择大巴车 还是中巴车
     */
    private void chooseBusType() {
        // Builds a new dialog on every tap, reusing the address picker's layout but filling it
        // with BusTypeAdapter over busTypes.
        View contentView = UIUtil.inflate(R.layout.layout_dialog_content_choose_address);
        final CustomDialog dialog = new CustomDialog.TipsBuilder(RentBusActivity.this)
                .setDialogBgColor(UIUtil.getColor(R.color.transparent))
                .setCustomContentView(contentView)
                .setDialogWidthMatch(true).create();
        mListView = (ListView) contentView.findViewById(R.id.lv_choose_address);
        BusTypeAdapter busTypeAdapter = new BusTypeAdapter(LXSZApp.getApplication(), busTypes);
        mListView.setAdapter(busTypeAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter lists busTypes itself, so the tapped row indexes it directly.
                    mBusType.setText(busTypes[position]);
                    //选择大巴车,直接取消新能源汽车
                    if(position==0){
                        mNewEnergy.setChecked(false);
                    }
                    dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 从服务器获取验证码
     */
    private void getCheckCode() {
        String phone = mInputPhonenumber.getText().toString().trim();
        // An empty or invalid number shakes the field and sends nothing.
        if (StringUtil.isEmptyOrNull(phone) || !Util.isTelNum(phone)) {
            UIUtil.showToastShort(getString(R.string.reset_psw_hint_input_phone_number));
            UIUtil.shakeView(mInputPhonenumber);
            return;
        }
        // Blocks repeat taps only while a request is outstanding. During the countdown that
        // follows, the disabled button stops taps instead.
        if (!canGetCheckCode) {
            return;
        }
        String url = StringUtil.format(URLConstant.ORDE_GET_CHECK_CODE, Util.toURLEncoded(phone));
        mRequest.requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {
                // The request is on its way: further taps send nothing until its answer comes.
                canGetCheckCode = false;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Exception e) {
                canGetCheckCode = true;
                UIUtil.showToastShort(getString(R.string.reset_psw_hint_get_check_code_failed));
            }

            @Override
            public void onSuccess(String jsonStr) {
                canGetCheckCode = true;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Defaults to -1 here, unlike the order response, so a body without "status"
                    // counts as a failure. Every non-zero status returns below, so the switch only
                    // ever sees 0.
                    int status = jsonObject.optInt("status", -1);
                    if (status != 0) {
                        UIUtil.showToastShort(jsonObject.optString("ret_msg"));
                        return;
                    }
                    switch (status) {
                        case 0:
                            UIUtil.showToastShort(getString(R.string.reset_psw_hint_sms_send_success));
                            // getString throws JSONException when "smsid" is missing. The catch
                            // below routes that to onError, which re-enables requests and shows
                            // the failure toast.
                            mServerBackCheckCodeId = jsonObject.getString("smsid");
                            // Starts a new countdown, and mTimer now refers to it.
                            timingForNextSend();
                            break;
                    }
                } catch (JSONException e) {
                    onError(e);
                }
            }
        });

    }

    /**
     * 倒计时,规划时间内不能继续操作
     */
    private void timingForNextSend() {
        // The local reference lets the task cancel its own timer. mTimer gives onDestroy the same
        // timer.
        final Timer timer = mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Captured before the decrement so the posted label shows the value for this tick.
                final int seconds = mTimeForNextCheckCode;
                UIUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        mBtnGetCheckCode.setText(String.format(getString(R.string.reset_psw_x_after_can_resend), seconds));
                        mBtnGetCheckCode.setEnabled(false);
                    }
                });
                // This decrement runs on the timer thread; the label update above shows the value
                // read before it.
                mTimeForNextCheckCode--;
                // From 60, with the first run at once, the label shows 60, 59 … 1 across 60 ticks.
                // After the tick that shows 1, the count becomes 0, the task and timer are
                // cancelled, and the reset below is posted to the main thread.
                if (mTimeForNextCheckCode == 0) {
                    this.cancel();
                    timer.cancel();
                    timer.purge();
                    UIUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            // Restores 60 for the next request, re-enables the button and allows
                            // getCheckCode again.
                            mTimeForNextCheckCode = 60;
                            mBtnGetCheckCode.setText(getString(R.string.reset_psw_can_resend));
                            mBtnGetCheckCode.setEnabled(true);
                            canGetCheckCode = true;
                        }
                    });
                }
            }
        };
        // A delay of 0 shows the first label immediately, and each later tick follows 1000 ms
        // apart.
        timer.schedule(mTimerTask, 0, 1000);
    }


    /**
     * 显示日期dailog
     */
    private void showDateDialog() {
        // Created on the first tap and reused afterwards. Its starting date is the day of that
        // first opening.
        if (mDatePickerDialog == null) {
            final Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            mDatePickerDialog = new DatePickerDialog(mActivity, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, hence the +1. For example, month index 2 and day
                    // 5 become "-3-5", parsed as yyyy-MM-dd and reformatted into the label pattern
                    // that commitOrder parses.
                    String mValueString = DateTimeUtil.formatDateTime((DateTimeUtil.parseDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd")), "yyyy年MM月dd日");
                    mDateShow.setText(mValueString);
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        mDatePickerDialog.show();
    }

    /**
     * 显示制定时间的dailog
     */
    private void showTimeDialog() {
        // Opens on the current hour and minute each time, in 24-hour mode because of the final
        // true argument.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Hour and minute are joined as plain ints with a colon, so 9 and 5 give "9:5".
                mAccurateTime.setText(hourOfDay + ":" + minute);
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * 选择出发地和目的地数据的dailog
     */
    private void showChooseAddress(final int mark) {
        // mark selects the label the picked place goes to. Any value other than BEGINMARK fills
        // the destination.
        View contentView = UIUtil.inflate(R.layout.layout_dialog_content_choose_address);
        final CustomDialog dialog = new CustomDialog.TipsBuilder(RentBusActivity.this)
                .setDialogBgColor(UIUtil.getColor(R.color.transparent))
                .setCustomContentView(contentView)
                .setDialogWidthMatch(true).create();
        mListView = (ListView) contentView.findViewById(R.id.lv_choose_address);
        ChooseAddressAdapter addressAdapter = new ChooseAddressAdapter(LXSZApp.getApplication(), mAddressBean);
        mListView.setAdapter(addressAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择出发地
                if (mark == BEGINMARK) {
                    // The row position indexes travelPlaceList, which handleAddressData filled
                    // from the same mAddressBean that the adapter receives.
                    mBeginPlace.setText(travelPlaceList.get(position));
                    dialog.dismiss();

                } else {
                    mEndPlace.setText(travelPlaceList.get(position));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


}
