// Stand-in for the Weibo SDK (not the real SDK): a response that Weibo hands back in an intent.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public class BaseResponse {
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

    public int errCode;
    public String errMsg;

    /** The response that the intent carries, or null when it carries none. */
    public static BaseResponse fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return null;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
        return response;
    }
}
