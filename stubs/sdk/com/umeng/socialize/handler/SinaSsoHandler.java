// Stand-in for the Umeng social SDK (not the real SDK): the Weibo handler that takes Weibo's responses.
package com.umeng.socialize.handler;

import android.content.Intent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

public class SinaSsoHandler extends UMSSOHandler {

    private BaseResponse mLastResponse;

    private final IWeiboShareAPI mWeiboShareAPI = new IWeiboShareAPI() {
        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            BaseResponse baseResponse = BaseResponse.fromIntent(intent);
            if (baseResponse == null) {
                return false;
            }
            response.onResponse(baseResponse);
            return true;
        }
    };

    public IWeiboShareAPI getmWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    public void onResponse(BaseResponse response) {
        mLastResponse = response;
    }

    public BaseResponse getLastResponse() {
        return mLastResponse;
    }
}
