/*
 * Forwards debug, info and error logs to android.util.Log only when Configs.DEBUG is true;
 * otherwise every call does nothing.
 */
package com.prirevel.tourist.utils;

import android.util.Log;

import com.prirevel.tourist.common.Configs;

/**
 * 日志工具类，只在 Configs.DEBUG 时输出
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (Configs.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Configs.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, long msg) {
        // Converts the number to text first so it goes through the same DEBUG check.
        i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (Configs.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
