/*
 * Thin static wrapper over fastjson for turning objects into JSON text and back.
 */
package com.prirevel.tourist.manager;

import com.alibaba.fastjson.JSON;

/**
 * JSON转换（fastjson）
 */
public class JsonHelper {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 无法解析时返回null
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
