/*
 * Receives results that the Weibo SDK sends back after a Sina Weibo share and passes them to the
 * UMeng Sina handler. On creation and on each new intent it takes the Sina handler from
 * UMShareAPI, initializes it with the Sina platform config, and asks its Weibo share API to parse
 * the intent, which calls back onResponse. onResponse forwards the result to the handler and then
 * closes the activity.
 */
package com.prirevel.tourist.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.prirevel.tourist.base.BaseActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.SinaSsoHandler;

/**
 * 实现第三方接口，为接收新浪微博返回数据
 *
 */
public class WBShareActivity extends BaseActivity implements IWeiboHandler.Response{

    /**
     * Set in onCreate and replaced in onNewIntent; onResponse forwards only when it is non-null.
     */
    protected SinaSsoHandler sinaSsoHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI mShareAPI = UMShareAPI.get(this.getApplicationContext());
        sinaSsoHandler = (SinaSsoHandler) mShareAPI.getHandler(SHARE_MEDIA.SINA);
        sinaSsoHandler.onCreate(this, PlatformConfig.getPlatform(SHARE_MEDIA.SINA));
        if (getIntent() != null) {
            sinaSsoHandler.getmWeiboShareAPI().handleWeiboResponse(getIntent(), this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the one that started
        // the activity.
        setIntent(intent);
        UMShareAPI mShareAPI = UMShareAPI.get(this.getApplicationContext());
        sinaSsoHandler = (SinaSsoHandler) mShareAPI.getHandler(SHARE_MEDIA.SINA);
        sinaSsoHandler.onCreate(this, PlatformConfig.getPlatform(SHARE_MEDIA.SINA));
        sinaSsoHandler.getmWeiboShareAPI().handleWeiboResponse(intent, this);

    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (sinaSsoHandler != null) {
            sinaSsoHandler.onResponse(baseResponse);
        }
        // Finishes whether or not a handler was present, so this activity stays open only until a
        // response arrives.
        finish();
    }
}
