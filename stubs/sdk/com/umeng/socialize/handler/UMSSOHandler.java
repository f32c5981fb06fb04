// Stand-in for the Umeng social SDK (not the real SDK): one platform's sign-in handler.
package com.umeng.socialize.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;

public class UMSSOHandler {
    protected Context mContext;
    protected PlatformConfig.Platform mPlatform;

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        mContext = context;
        mPlatform = platform;
    }
}
