package com.prirevel.tourist.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.CheckCodeTimer;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.Util;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码：手机号验证码校验后设置新密码
 */
public class FindBackPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mCheckCode;
    private EditText mNewPassword;
    private TextView mBtnGetCheckCode;
    private View mLayoutNewPassword;
    private KProgressHUD mLoading;
    private CheckCodeTimer mTimer;
    private String mSmsId;
    private String mResetToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_back_password);
        mLoading = KProgressHUDHelper.createLoading(this);
        ((TextView) findView(R.id.tv_title)).setText("修改登录密码");
        mPhone = findView(R.id.et_reset_phone);
        mCheckCode = findView(R.id.et_reset_check_code);
        mNewPassword = findView(R.id.et_reset_new_password);
        mLayoutNewPassword = findView(R.id.layout_reset_new_password);
        mBtnGetCheckCode = findView(R.id.btn_reset_get_check_code);
        mTimer = new CheckCodeTimer(mBtnGetCheckCode);
        mBtnGetCheckCode.setOnClickListener(this);
        findViewById(R.id.btn_reset_next).setOnClickListener(this);
        findViewById(R.id.btn_reset_submit).setOnClickListener(this);
        findViewById(R.id.layout_title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = mPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_reset_get_check_code:
                if (!Util.isTelNum(phone)) {
                    UIUtil.showToastShort(getString(R.string.reset_psw_hint_input_phone_number));
                    UIUtil.shakeView(mPhone);
                } else {
                    request(StringUtil.format(URLConstant.RESET_PSW_GET_CHECK_CODE, phone));
                }
                break;
            case R.id.btn_reset_next:
                String code = mCheckCode.getText().toString().trim();
                if (mSmsId == null || code.equals("")) {
                    UIUtil.showToastShort("请先获取并填写验证码");
                } else {
                    request(StringUtil.format(URLConstant.RESET_PSW_NEXT_STEP, phone, code, mSmsId));
                }
                break;
            case R.id.btn_reset_submit:
                String password = mNewPassword.getText().toString().trim();
                if (password.equals("")) {
                    UIUtil.showToastShort("新密码不能为空");
                } else {
                    request(StringUtil.format(URLConstant.SUBMMIT_NEW_PSW, mResetToken, Util.toURLEncoded(password)));
                }
                break;
            case R.id.layout_title_back:
                finish();
                break;
        }
    }

    /**
     * 三步共用：应答带smsid为发送验证码，带token为校验通过，其余为修改成功
     */
    private void request(String url) {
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
                UIUtil.showToastShort(getString(R.string.reset_psw_hint_get_check_code_failed));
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
                    } else if (json.has("token")) {
                        mResetToken = json.getString("token");
                        mLayoutNewPassword.setVisibility(View.VISIBLE);
                    } else {
                        UIUtil.showToastShort("密码修改成功");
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
