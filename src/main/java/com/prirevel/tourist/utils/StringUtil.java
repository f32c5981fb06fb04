/*
 * String helpers: an emptiness test, and formatting that can first resolve a string resource.
 */
package com.prirevel.tourist.utils;

/**
 * 字符串相关工具类
 */

public class StringUtil {

    /**
     * 判断字符串空
     *
     * @return true-内容为空 false-内容不为空
     */
    public static boolean isEmptyOrNull(String content) {
        // The literal text "null" also counts as empty; a real null never reaches equals on
        // itself, so the order is harmless.
        if ("".equals(content) || content == null || "null".equals(content)) {
            return true;
        } else {
            return false;
        }
    }


    public static String format(int resId, Object... args) {
        return format(UIUtil.getString(resId), args);
    }

    public static String format(String str, Object... args) {
        return String.format(str, args);
    }
}
