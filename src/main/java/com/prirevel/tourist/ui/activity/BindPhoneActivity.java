package com.prirevel.tourist.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.bean.LoginBean;
import com.prirevel.tourist.bean.UserInfoChangeEvent;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.EventHelper;
import com.prirevel.tourist.manager.JsonHelper;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.CacheUtils;
import com.prirevel.tourist.utils.CheckCodeTimer;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.prirevel.tourist.utils.Util;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mCheckCode;
    private EditText mPassword;
    private TextView mBtnGetCheckCode;
    private KProgressHUD mLoading;
    private String mSmsId;
    private CheckCodeTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        mLoading = KProgressHUDHelper.createLoading(this);
        ((TextView) findView(R.id.tv_title)).setText("绑定手机号");
        mPhone = findView(R.id.et_bind_phone);
        mCheckCode = findView(R.id.et_bind_check_code);
        mPassword = findView(R.id.et_bind_password);
        mBtnGetCheckCode = findView(R.id.btn_bind_get_check_code);
        mTimer = new CheckCodeTimer(mBtnGetCheckCode);
        mBtnGetCheckCode.setOnClickListener(this);
        findViewById(R.id.btn_bind_submit).setOnClickListener(this);
        findViewById(R.id.layout_title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = mPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_bind_get_check_code:
                if (StringUtil.isEmptyOrNull(phone) || !Util.isTelNum(phone)) {
                    UIUtil.showToastShort(getString(R.string.reset_psw_hint_input_phone_number));
                    UIUtil.shakeView(mPhone);
                } else {
                    request(StringUtil.format(URLConstant.CHECK_CODE_GET_BY_PHONE_NUMBER, Configs.token, phone), phone);
                }
                break;
            case R.id.btn_bind_submit:
                String code = mCheckCode.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                if (mSmsId == null) {
                    UIUtil.showToastShort("先获取验证码");
                } else if (code.equals("") || password.equals("")) {
                    UIUtil.showToastShort("验证码和密码不能为空");
                } else {
                    request(StringUtil.format(URLConstant.USER_INFO_SUBMMIT_BIND_PHONE, Configs.token, phone, code,
                            mSmsId, Util.toURLEncoded(password)), phone);
                }
                break;
            case R.id.layout_title_back:
                finish();
                break;
        }
    }

    /**
     * 获取验证码（应答带smsid）或提交绑定
     */
    private void request(String url, final String phone) {
        StateHttpRequest.getInstance().requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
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
                UIUtil.showToastShort(getString(R.string.hint_net_problem));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("status", -1) != 0) {
                        UIUtil.showToastShort(json.optString("ret_msg"));
                    } else if (json.has("smsid")) {
                        mSmsId = json.getString("smsid");
                        UIUtil.showToastShort(getString(R.string.reset_psw_hint_sms_send_success));
                        mTimer.start();
                    } else {
                        LoginBean loginBean = UserLoginUtil.legalLogin();
                        if (loginBean != null) {
                            loginBean.setPhone(phone);
                            CacheUtils.putString("login_user", JsonHelper.toJSONString(loginBean));
                        }
                        UIUtil.showToastShort("手机号绑定成功");
                        EventHelper.post(new UserInfoChangeEvent());
                        finish();
                    }
                } catch (JSONException e) {
                    onError(e);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mTimer.cancel();
        mLoading.dismiss();
        super.onDestroy();
    }
}
