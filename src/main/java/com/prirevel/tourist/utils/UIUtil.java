/*
 * Static helpers that reach resources, toasts, layout inflation and the main thread through the
 * application object from LXSZApp, so callers need no Context of their own. dip2px also sizes the
 * swing in shakeView.
 */
package com.prirevel.tourist.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.prirevel.tourist.LXSZApp;

/**
 * 界面相关工具类
 */
public class UIUtil {

    public static Context getContext() {
        return LXSZApp.getApplication();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId, null);
    }

    public static void showToastShort(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static int dip2px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive input to the nearest pixel. For example, 3
        // dip at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 rather than 4.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 在主线程执行
     */
    public static void post(Runnable runnable) {
        // A new main-looper Handler is created on every call. The task runs later, even when the
        // caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 已在主线程时立即执行，否则交给主线程
     */
    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable finishes before this method returns. From any other
        // thread it is only queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * 左右抖动提示
     */
    public static void shakeView(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, dip2px(8), 0, 0);
        animation.setDuration(500);
        // Four sine cycles over 500 ms swing the view between -8 dp and +8 dp, about 125 ms per
        // cycle, and leave it at zero offset.
        animation.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(animation);
    }
}
