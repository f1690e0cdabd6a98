package com.cn.dq.ipc.util;

import com.google.gson.Gson;

/**
 * 类介绍:模型转换工具
 */

public final class JsonUtil {

    /**
     * A new Gson is created for each conversion, so no state is shared between calls.
     */
    public static <T> T fromJson(final String json, Class<T> cl) {
        return (new Gson()).fromJson(json, cl);
    }

    public static String toJson(Object object) {
        return (new Gson()).toJson(object);
    }
}
