/*
 * Receives a third-party authorization result: onSuccess with the returned user info, otherwise
 * onFailed.
 */
package com.prirevel.tourist.interf;

import com.prirevel.tourist.bean.ThirdAuthUserInfoBean;

public interface IThirdAuthCallback {
    void onSuccess(ThirdAuthUserInfoBean bean);
    void onFailed();
}
