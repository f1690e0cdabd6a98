package oss.client;

import b.j.d.f_2;

/**
 * 类介绍:模型转换工具
 */

final class JsonHelper {

    /**
     * A new f_2 is created for each conversion, so no state is shared between calls.
     */
    public static <T> T fromJson(final String json, Class<T> cl) {
        return (new f_2()).k(json, cl);
    }

    public static String toJson(Object object) {
        return (new f_2()).t(object);
    }
}
