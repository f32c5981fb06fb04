/*
 * Runs login for a screen that implements LoginView, either with phone number and password or
 * through a third-party authorization followed by a silent register-and-login request. Each
 * network or auth callback reports back to the held view, and both paths send a status-0 response
 * through handleDataAfterLoginSuccess before calling loginSuccess. The view reference is the only
 * shared state; once onDestory clears it, late callbacks return without touching the UI. Each path
 * also records its login type in CacheUtils before its request starts.
 */
package com.prirevel.tourist.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.R;
import com.prirevel.tourist.bean.LoginBean;
import com.prirevel.tourist.bean.ThirdAuthUserInfoBean;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.interf.IThirdAuthCallback;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.CacheUtils;
import com.prirevel.tourist.utils.LogUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.prirevel.tourist.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
    /**
     * Set by the constructor and cleared by onDestory; every asynchronous callback checks it for
     * null before use.
     */
    private LoginView mLoginView;

    public LoginHelper(LoginView mLoginView) {
        this.mLoginView = mLoginView;
    }

    public void loginByPhoneNumber(String user_phone, String user_pwd) {
        // Type 0 marks a phone login; the third-party path stores its platform type, 1 to 3, under
        // the same key.
        CacheUtils.putInt("login_type", 0);
        // Only the password is URL-encoded; the phone number and the constant 2 go into the query
        // string as given.
        String url = String.format(URLConstant.USER_LOGIN, user_phone, Util.toURLEncoded(user_pwd), 2);
        StateHttpRequest.getInstance().requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {
                if (null == mLoginView) {
                    return;
                }
                mLoginView.loginLoading();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Exception ex) {
                // Both network failures and malformed responses (through the catch below) end here
                // with loginFailed.
                if (null == mLoginView) {
                    return;
                }
                mLoginView.loginFailed();
            }

            @Override
            public void onSuccess(String result) {
                if (null == mLoginView) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-integer status field yields -1, so such a response is
                    // handled as a failure.
                    int state = jsonObject.optInt("status", -1);
                    if (0 != state) {
                        // Shows the server's ret_msg, which is an empty string when the field is
                        // absent.
                        UIUtil.showToastShort(jsonObject.optString("ret_msg"));
                        mLoginView.loginFailed();
                    } else {
                        // 请求成功，解析用户信息
                        LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
                        switch (state) {
                            case 0: // 登录成功
                                UIUtil.showToastShort(UIUtil.getString(R.string.login_regist_hint_login_success));
                                // User data is stored and the global flag set before the view is
                                // told, so loginSuccess can read the saved user.
                                handleDataAfterLoginSuccess(loginBean);
                                mLoginView.loginSuccess();
                                break;
                            default:    // 登录失败
                                mLoginView.loginFailed();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is routed to onError, so the view still
                    // gets loginFailed.
                    onError(e);
                }
            }
        });
    }

    // 通过第三方登录
    public void loginByThirdPlatform(Activity activity, final int thirdPlatformType) {
        // Loading is shown before the platform type is checked, and this call has no null check,
        // so the view must still be attached.
        mLoginView.loginLoading();
        int shareType;
        // Maps the app's platform type to the share type ShareAuthManager expects: 1 becomes 3, 2
        // becomes 0, 3 becomes 2; any other value throws a RuntimeException.
        switch (thirdPlatformType) {
            case 1:
                shareType = 3;
                break;
            case 2:
                shareType = 0;
                break;
            case 3:
                shareType = 2;
                break;
            default:
                throw new RuntimeException();
        }
        // Reached only after the mapping succeeds, so only 1, 2 or 3 is cached here.
        CacheUtils.putInt("login_type", thirdPlatformType);
        // 调授权获取用户数据
        ShareAuthManager.auth(activity, shareType, new IThirdAuthCallback() {
            @Override
            public void onSuccess(ThirdAuthUserInfoBean bean) {
                if (null == mLoginView) {
                    return;
                }
                // The original platform type, not the mapped share type, is sent to the server,
                // together with openid, username, avatarUrl and osType "2".
                switch (thirdPlatformType) {
                    case 1:
                        LogUtil.e("LoginHelper", bean.openid);
                        thirdRegisterAndLogin(1, bean.openid, "2", bean.username, bean.avatarUrl);
                        break;
                    case 2:
                        thirdRegisterAndLogin(2, bean.openid, "2", bean.username, bean.avatarUrl);
                        break;
                    case 3:
                        thirdRegisterAndLogin(3, bean.openid, "2", bean.username, bean.avatarUrl);
                        break;
                    default:
                        mLoginView.authorizeFailed();
                }
            }

            @Override
            public void onFailed() {
                if (null == mLoginView) {
                    return;
                }
                // Reported as authorizeFailed rather than loginFailed, so the view can tell a
                // refused authorization from a failed login.
                mLoginView.authorizeFailed();
            }
        });
    }

    // 第三方登录，同时进行静默注册
    private void thirdRegisterAndLogin(int platformType, String openId, String osType, String nickName, String imgUrl) {
        // openId, nickname and avatar URL are URL-encoded; platform type and osType are inserted
        // unchanged.
        String url = String.format(URLConstant.USER_LOGIN_AND_REGIST_BY_THIRD_PLATFORM, Util.toURLEncoded(openId), platformType,
                osType, Util.toURLEncoded(nickName), Util.toURLEncoded(imgUrl));
        StateHttpRequest.getInstance().requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {
                if (null == mLoginView) {
                    return;
                }
                mLoginView.loginLoading();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Exception ex) {
                if (null == mLoginView) {
                    return;
                }
                mLoginView.loginFailed();
            }

            @Override
            public void onSuccess(String result) {
                if (null == mLoginView) {
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    // Falls back to an empty object so the later ret_msg lookup yields an empty
                    // string instead of throwing.
                    jsonObject = new JSONObject();
                }
                // Success is decided by the status of the fastjson-parsed LoginBean, not by the
                // org.json object above.
                LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
                if (0 == loginBean.getStatus()) { // 登录成功
                    UIUtil.showToastShort(UIUtil.getString(R.string.login_regist_hint_login_success));
                    handleDataAfterLoginSuccess(loginBean);
                    mLoginView.loginSuccess();
                } else { // 登录注册失败
                    UIUtil.showToastShort(jsonObject.optString("ret_msg"));
                    mLoginView.loginFailed();
                }
            }
        });
    }

    // 登录成功后，持久化保存用户数据，并添加全局标识
    private void handleDataAfterLoginSuccess(LoginBean loginBean) {
        // Reached only after a status-0 response from either login path.
        UserLoginUtil.saveLoginInfo(loginBean);
        UserLoginUtil.legalLogin();// 设置全局登录状态
    }

    // 登录页关闭后，之后到达的回调见 mLoginView 为空即不再处理
    public void onDestory() {
        // After this every pending request or auth callback returns early without touching the UI.
        if (null != mLoginView) {
            mLoginView = null;
        }
    }
}
