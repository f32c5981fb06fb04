/*
 * Checks the two share callback screens under Robolectric. WBShareActivity must pass the Weibo
 * error code and message from its intent on to the Umeng SINA handler and then finish.
 * WXEntryActivity must be finishing as soon as it has started. Both are checked on the activity
 * returned by start, with no wait in between.
 */
package com.prirevel.tourist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prirevel.tourist.AppTestBase;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.ui.activity.WBShareActivity;
import com.prirevel.tourist.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.SinaSsoHandler;

import org.junit.Test;

public class ShareRelayTest extends AppTestBase {

    // The Weibo response in the intent reaches the Umeng Sina handler and the screen closes.
    @Test
    public void weiboResponseIsRelayed() {
        Intent intent = new Intent(LXSZApp.getApplication(), WBShareActivity.class)
                .putExtra(BaseResponse.EXTRA_ERR_CODE, 2)
                .putExtra(BaseResponse.EXTRA_ERR_MSG, "cancelled");
        WBShareActivity share = start(WBShareActivity.class, intent);
        SinaSsoHandler handler = (SinaSsoHandler) UMShareAPI.get(share).getHandler(SHARE_MEDIA.SINA);
        // The code 2 and the text "cancelled" are distinct marks; finding both in getLastResponse
        // shows the intent's values arrived unchanged.
        assertEquals(2, handler.getLastResponse().errCode);
        assertEquals("cancelled", handler.getLastResponse().errMsg);
        assertTrue(share.isFinishing());
    }

    // The WeChat callback screen closes once it has the callback.
    @Test
    public void weChatCallbackCloses() {
        assertTrue(start(WXEntryActivity.class).isFinishing());
    }
}
