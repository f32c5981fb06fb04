/*
 * Adds no members; all behavior comes from the inherited WXCallbackActivity.
 */
package com.prirevel.tourist.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
