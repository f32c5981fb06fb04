/*
 * Two-step password reset that shares one onAnswer handler. The user requests an SMS code for a
 * phone and submits the phone, the code and mSmsId to get a reset token. The token is then
 * submitted with the URL-encoded new password. Every reply arrives in onAnswer, so whether the
 * reply has a "token" key is what tells the verify step apart from the final step.
 */
package com.prirevel.tourist.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.base.CheckCodeActivity;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码：手机号验证码校验后设置新密码
 */
public class FindBackPasswordActivity extends CheckCodeActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mCheckCode;
    private EditText mNewPassword;
    private View mLayoutNewPassword;
    /**
     * Set only by the verify reply and null until then.
     */
    private String mResetToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_back_password);
        ((TextView) findView(R.id.tv_title)).setText("修改登录密码");
        mPhone = findView(R.id.et_reset_phone);
        mCheckCode = findView(R.id.et_reset_check_code);
        mNewPassword = findView(R.id.et_reset_new_password);
        mLayoutNewPassword = findView(R.id.layout_reset_new_password);
        TextView btnGetCheckCode = findView(R.id.btn_reset_get_check_code);
        initCheckCode(btnGetCheckCode);
        btnGetCheckCode.setOnClickListener(this);
        findViewById(R.id.btn_reset_next).setOnClickListener(this);
        findViewById(R.id.btn_reset_submit).setOnClickListener(this);
        findViewById(R.id.layout_title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = mPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_reset_get_check_code:
                if (checkPhone(mPhone)) {
                    // This request carries only the phone, with no Configs.token.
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
            // The new-password layout becomes visible only after the verify reply, and that reply
            // is what normally sets mResetToken before this branch runs.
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
     * 应答带token为验证码校验通过，可以设置新密码；否则为修改成功
     */
    @Override
    protected void onAnswer(JSONObject json) throws JSONException {
        // A reply to the final step must not contain "token"; otherwise it is treated as another
        // verify reply and the screen stays open.
        if (json.has("token")) {
            mResetToken = json.getString("token");
            // Reveals the password field only after verification; the phone and code fields stay
            // as they are.
            mLayoutNewPassword.setVisibility(View.VISIBLE);
        } else {
            UIUtil.showToastShort("密码修改成功");
            finish();
        }
    }
}
