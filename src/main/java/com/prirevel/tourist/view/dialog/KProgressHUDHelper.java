/*
 * Builds, without showing, the app's standard loading box: a KProgressHUD with a fixed label that
 * the user can cancel.
 */
package com.prirevel.tourist.view.dialog;

import android.content.Context;

import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

/**
 * 创建应用统一的加载框
 */
public class KProgressHUDHelper {

    public static KProgressHUD createLoading(Context context) {
        return KProgressHUD.create(context)
                .setLabel("加载中...")
                .setCancellable(true);
    }
}
