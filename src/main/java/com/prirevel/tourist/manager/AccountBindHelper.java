/*
 * Drives binding and unbinding on the account screen through an AccountBindView. Binding first
 * runs third-party authorization through ShareAuthManager and then sends the openid to the bind
 * URL; unbinding goes straight to the unbind URL. Both end in requestBindChange. On status 0 it
 * updates the matching flag in the saved LoginBean and reports success; otherwise it reports the
 * server message. onDestory clears the view so late callbacks stop reaching it.
 */
package com.prirevel.tourist.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.bean.CommonBean;
import com.prirevel.tourist.bean.LoginBean;
import com.prirevel.tourist.bean.ThirdAuthUserInfoBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.interf.IThirdAuthCallback;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.prirevel.tourist.utils.Util;

/**
 * 我的账户：绑定和解绑第三方账号（type：1 QQ，2 微信，3 微博）
 */
public class AccountBindHelper {
    private AccountBindView mAccountBindView;

    public AccountBindHelper(AccountBindView accountBindView) {
        this.mAccountBindView = accountBindView;
        // The view is refreshed as soon as the helper is built, so it must be ready to draw when
        // it is passed in.
        mAccountBindView.refreshViewData();
    }

    public void bindAccount(Activity activity, final int type, final String hintTypeMsg) {
        mAccountBindView.loading();
        // 与 LoginHelper 相同的对应关系：QQ 3，微信 0，微博 2
        int shareType = type == 1 ? 3 : (type == 2 ? 0 : 2);
        // Worked example: type 2 maps to shareType 0, which ShareAuthManager turns into WEIXIN.
        // Any type other than 1 or 2 ends up as shareType 2.
        ShareAuthManager.auth(activity, shareType, new IThirdAuthCallback() {
            @Override
            public void onSuccess(ThirdAuthUserInfoBean bean) {
                String url = StringUtil.format(URLConstant.BIND_THIRD_PLATFORM, Configs.token, Util.toURLEncoded(bean.openid), type);
                // newFlag 1 marks the platform as bound once the server confirms.
                requestBindChange(url, type, 1);
            }

            @Override
            public void onFailed() {
                if (mAccountBindView != null) {
                    mAccountBindView.bindChangeFailed(hintTypeMsg + "授权失败");
                }
            }
        });
    }

    public void cancleBindAccount(int type, String hintTypeMsg) {
        mAccountBindView.loading();
        String url = StringUtil.format(URLConstant.UNBIND_THIRD_PLATFORM, Configs.token, type);
        requestBindChange(url, type, 0);
    }

    private void requestBindChange(String url, final int type, final int newFlag) {
        StateHttpRequest.getInstance().requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Exception e) {
                if (mAccountBindView != null) {
                    // A null message on a network error lets the view supply its own text.
                    mAccountBindView.bindChangeFailed(null);
                }
            }

            @Override
            public void onSuccess(String response) {
                CommonBean commonBean = JSON.parseObject(response, CommonBean.class);
                if (commonBean.getStatus() == 0) {
                    // Re-reads the stored login record, so only the one flag changes and
                    // everything else is saved back as it was. If nothing is stored, the server
                    // change still counts as success.
                    LoginBean loginBean = UserLoginUtil.legalLogin();
                    if (loginBean != null) {
                        if (type == 1) {
                            loginBean.setBindQQFlag(newFlag);
                        } else if (type == 2) {
                            loginBean.setBindWeixinFlag(newFlag);
                        } else {
                            loginBean.setBindSinaFlag(newFlag);
                        }
                        UserLoginUtil.saveLoginInfo(loginBean);
                    }
                    if (mAccountBindView != null) {
                        mAccountBindView.bindChangeSuccess();
                    }
                } else if (mAccountBindView != null) {
                    mAccountBindView.bindChangeFailed(commonBean.getRet_msg());
                }
            }
        });
    }

    public void onDestory() {
        mAccountBindView = null;
    }
}
