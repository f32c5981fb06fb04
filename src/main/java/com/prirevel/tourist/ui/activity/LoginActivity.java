/*
 * Login screen that takes a phone number and password, or offers the QQ, weixin and sina buttons,
 * and leaves the actual work to LoginHelper. LoginHelper reports back through the LoginView
 * methods, which show and hide the loading dialog. On success a LoginStateEvent(true) is posted so
 * that subscribers such as the my-info fragment refresh, and then the screen closes. Third-party
 * authorization results arrive in onActivityResult and are forwarded to ShareAuthManager.
 */
package com.prirevel.tourist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.event.LoginStateEvent;
import com.prirevel.tourist.manager.EventHelper;
import com.prirevel.tourist.manager.LoginHelper;
import com.prirevel.tourist.manager.LoginView;
import com.prirevel.tourist.manager.ShareAuthManager;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

/**
 * 登录页：手机号密码登录，或QQ、微信、微博登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    private EditText mPhone;
    private EditText mPassword;
    private KProgressHUD mLoading;
    private LoginHelper mLoginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoading = KProgressHUDHelper.createLoading(this);
        mLoginHelper = new LoginHelper(this);
        ((TextView) findView(R.id.tv_title)).setText("登录");
        mPhone = findView(R.id.et_login_phone);
        mPassword = findView(R.id.et_login_password);
        findViewById(R.id.layout_title_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        findViewById(R.id.btn_login_weixin).setOnClickListener(this);
        findViewById(R.id.btn_login_sina).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String phone = mPhone.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if (StringUtil.isEmptyOrNull(phone) || StringUtil.isEmptyOrNull(password)) {
                    UIUtil.showToastShort("请输入手机号和密码");
                } else {
                    mLoginHelper.loginByPhoneNumber(phone, password);
                }
                break;
            case R.id.btn_login_qq:
                // LoginHelper receives 1, 2 and 3 as the platform codes for the qq, weixin and
                // sina buttons respectively.
                mLoginHelper.loginByThirdPlatform(this, 1);
                break;
            case R.id.btn_login_weixin:
                mLoginHelper.loginByThirdPlatform(this, 2);
                break;
            case R.id.btn_login_sina:
                mLoginHelper.loginByThirdPlatform(this, 3);
                break;
            case R.id.layout_title_back:
                finish();
                break;
        }
    }

    @Override
    public void loginLoading() {
        mLoading.show();
    }

    @Override
    public void loginSuccess() {
        mLoading.dismiss();
        EventHelper.post(new LoginStateEvent(true));
        finish();
    }

    @Override
    public void loginFailed() {
        // No message is shown here, unlike authorizeFailed, which shows a toast.
        mLoading.dismiss();
    }

    @Override
    public void authorizeFailed() {
        mLoading.dismiss();
        UIUtil.showToastShort("授权失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so ShareAuthManager can complete a third-party authorization that was started
        // from this activity.
        ShareAuthManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed, and LoginHelper is told to
        // release through onDestory.
        mLoading.dismiss();
        mLoginHelper.onDestory();
        super.onDestroy();
    }
}
