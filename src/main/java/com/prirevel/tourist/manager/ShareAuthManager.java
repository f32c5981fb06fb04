/*
 * Third-party authorization through the Umeng social SDK in two steps. doOauthVerify authorizes
 * the chosen platform; only once that completes does getPlatformInfo fetch the profile, whose uid,
 * name and iconurl become a ThirdAuthUserInfoBean. Any error or cancel in either step ends in the
 * callback's onFailed.
 */
package com.prirevel.tourist.manager;

import android.app.Activity;
import android.content.Intent;

import com.prirevel.tourist.bean.ThirdAuthUserInfoBean;
import com.prirevel.tourist.interf.IThirdAuthCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方授权：先授权，再读取用户资料
 * shareType：0 微信，2 微博，3 QQ
 */
public class ShareAuthManager {

    private static final ShareAuthManager sInstance = new ShareAuthManager();

    public static ShareAuthManager getInstance() {
        return sInstance;
    }

    public static void auth(final Activity activity, int shareType, final IThirdAuthCallback callback) {
        final SHARE_MEDIA platform;
        switch (shareType) {
            case 0:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                platform = SHARE_MEDIA.SINA;
                break;
            case 3:
                platform = SHARE_MEDIA.QQ;
                break;
            // An unknown shareType, for example 1, fails at once without touching the SDK.
            default:
                callback.onFailed();
                return;
        }
        final UMShareAPI shareAPI = UMShareAPI.get(activity);
        shareAPI.doOauthVerify(activity, platform, new FailedListener(callback) {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                shareAPI.getPlatformInfo(activity, platform, new FailedListener(callback) {
                    @Override
                    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> info) {
                        ThirdAuthUserInfoBean bean = new ThirdAuthUserInfoBean();
                        // A key absent from the returned map leaves the matching field null.
                        bean.openid = info.get("uid");
                        bean.username = info.get("name");
                        bean.avatarUrl = info.get("iconurl");
                        callback.onSuccess(bean);
                    }
                });
            }
        });
    }

    /**
     * Passes the host activity's result to the SDK instance for that activity, which it needs to
     * finish authorizations begun in auth.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 授权出错或取消都按失败处理
     */
    private abstract static class FailedListener implements UMAuthListener {
        private final IThirdAuthCallback mCallback;

        /**
         * Subclasses supply only onComplete. The callback is held so that both failure paths can
         * reach it.
         */
        FailedListener(IThirdAuthCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable t) {
            mCallback.onFailed();
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            mCallback.onFailed();
        }
    }
}
