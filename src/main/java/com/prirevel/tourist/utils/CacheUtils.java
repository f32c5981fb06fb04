/*
 * Thin string and int accessors over one private SharedPreferences file named "config", reached
 * through the context from UIUtil. Writes use apply, so later reads see them at once while saving
 * to disk happens in the background.
 */
package com.prirevel.tourist.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（SharedPreferences）
 */
public class CacheUtils {

    private static final String CACHE_NAME = "config";

    private static SharedPreferences getPreferences() {
        return UIUtil.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /**
     * value为null时删除该项
     */
    public static void putString(String key, String value) {
        // Removing the entry instead of storing null means a later getString returns the caller's
        // default.
        if (value == null) {
            getPreferences().edit().remove(key).apply();
        } else {
            getPreferences().edit().putString(key, value).apply();
        }
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}
