/*
 * Screen that binds a phone number to the logged-in account using an SMS check code.
 * CheckCodeActivity supplies initCheckCode, checkPhone, request, mSmsId and the onAnswer hook. The
 * user first asks for a code for the phone, then submits the phone, the code, mSmsId and the
 * URL-encoded password. In onAnswer the bound number is written into the saved login info, and
 * UserInfoChangeEvent is posted so other screens refresh.
 */
package com.prirevel.tourist.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.base.CheckCodeActivity;
import com.prirevel.tourist.bean.LoginBean;
import com.prirevel.tourist.bean.UserInfoChangeEvent;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.EventHelper;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.prirevel.tourist.utils.Util;

import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends CheckCodeActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mCheckCode;
    private EditText mPassword;
    /**
     * Holds the phone captured at submit time rather than the field's current text, so editing the
     * field while the request is in flight doesn't change what gets saved.
     */
    private String mBindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ((TextView) findView(R.id.tv_title)).setText("绑定手机号");
        mPhone = findView(R.id.et_bind_phone);
        mCheckCode = findView(R.id.et_bind_check_code);
        mPassword = findView(R.id.et_bind_password);
        TextView btnGetCheckCode = findView(R.id.btn_bind_get_check_code);
        initCheckCode(btnGetCheckCode);
        btnGetCheckCode.setOnClickListener(this);
        findViewById(R.id.btn_bind_submit).setOnClickListener(this);
        findViewById(R.id.layout_title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including back, because both request branches need it.
        String phone = mPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_bind_get_check_code:
                if (checkPhone(mPhone)) {
                    request(StringUtil.format(URLConstant.CHECK_CODE_GET_BY_PHONE_NUMBER, Configs.token, phone));
                }
                break;
            case R.id.btn_bind_submit:
                String code = mCheckCode.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                // Submitting is blocked until mSmsId is set, so a code must have been requested
                // first. mSmsId is not cleared here, so if the phone field is edited later, the
                // earlier id is still sent.
                if (mSmsId == null) {
                    UIUtil.showToastShort("先获取验证码");
                } else if (code.equals("") || password.equals("")) {
                    UIUtil.showToastShort("验证码和密码不能为空");
                } else {
                    mBindPhone = phone;
                    // Only the password is URL-encoded; the phone and code are inserted as typed,
                    // after trimming.
                    request(StringUtil.format(URLConstant.USER_INFO_SUBMMIT_BIND_PHONE, Configs.token, phone, code,
                            mSmsId, Util.toURLEncoded(password)));
                }
                break;
            case R.id.layout_title_back:
                finish();
                break;
        }
    }

    /**
     * 绑定成功：保存手机号并通知我的账户刷新
     */
    @Override
    protected void onAnswer(JSONObject json) {
        // With no valid stored login, the bind still counts as done: the toast, the event and
        // finish all run, but nothing is saved.
        LoginBean loginBean = UserLoginUtil.legalLogin();
        if (loginBean != null) {
            loginBean.setPhone(mBindPhone);
            UserLoginUtil.saveLoginInfo(loginBean);
        }
        UIUtil.showToastShort("手机号绑定成功");
        EventHelper.post(new UserInfoChangeEvent());
        finish();
    }
}
