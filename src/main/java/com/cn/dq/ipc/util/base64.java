package com.cn.dq.ipc.util;

import android.util.Base64;

import com.cn.dq.ipc.base.CustomizedConfig;

import java.nio.charset.StandardCharsets;

/**
 * Base64 forms of the share platforms' app secrets (CustomizedConfig), and decoding of such
 * values.
 */
public class base64 {

    public static String getWXBASE64() {
        return Base64.encodeToString(CustomizedConfig.WX_APPSECRET.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getQQBASE64() {
        return Base64.encodeToString(CustomizedConfig.QQ_APP_KEY.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static byte[] decryptBASE64(String key) throws Exception {
        return Base64.decode(key, Base64.DEFAULT);
    }
}
