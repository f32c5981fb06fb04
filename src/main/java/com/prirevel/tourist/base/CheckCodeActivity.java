/*
 * Shared flow for screens that send an SMS verification code and then submit a form. Subclasses
 * call initCheckCode with their send button, validate the phone with checkPhone, and pass URLs to
 * request. A response whose status is not 0 shows its ret_msg. One carrying smsid stores it in
 * mSmsId and starts the countdown. Anything else goes to onAnswer.
 */
package com.prirevel.tourist.base;

import android.widget.EditText;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.CheckCodeTimer;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.Util;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要短信验证码的页面：发送验证码后按钮倒计时，应答中的smsid留作提交时使用
 */
public abstract class CheckCodeActivity extends BaseActivity {

    /**
     * Set only by a successful send response and null until then; a later send overwrites it with
     * the newest id.
     */
    protected String mSmsId;
    private KProgressHUD mLoading;
    private CheckCodeTimer mTimer;

    /**
     * Must run before request or onDestroy, because both dereference the loading dialog and the
     * timer created here.
     */
    protected void initCheckCode(TextView btnGetCheckCode) {
        mLoading = KProgressHUDHelper.createLoading(this);
        mTimer = new CheckCodeTimer(btnGetCheckCode);
    }

    /**
     * 手机号不合法时提示并抖动输入框
     */
    protected boolean checkPhone(EditText phoneView) {
        if (Util.isTelNum(phoneView.getText().toString().trim())) {
            return true;
        }
        UIUtil.showToastShort(getString(R.string.reset_psw_hint_input_phone_number));
        UIUtil.shakeView(phoneView);
        return false;
    }

    /**
     * 请求接口：失败提示ret_msg；应答带smsid为验证码已发送；其余交给 onAnswer
     */
    protected void request(String url) {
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
                    // A missing status defaults to -1, so it counts as a failure.
                    if (json.optInt("status", -1) != 0) {
                        UIUtil.showToastShort(json.optString("ret_msg"));
                    } else if (json.has("smsid")) {
                        mSmsId = json.getString("smsid");
                        UIUtil.showToastShort(getString(R.string.reset_psw_hint_sms_send_success));
                        mTimer.start();
                    } else {
                        onAnswer(json);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or an onAnswer that throws JSONException, is reported the
                    // same way as a network error.
                    onError(e);
                }
            }
        });
    }

    protected abstract void onAnswer(JSONObject json) throws JSONException;

    @Override
    protected void onDestroy() {
        mTimer.cancel();
        mLoading.dismiss();
        super.onDestroy();
    }
}
