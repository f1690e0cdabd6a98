package com.cn.dq.ipc.util;

import android.util.Base64;

import com.cn.dq.ipc.base.CustomizedConfig;

import java.nio.charset.StandardCharsets;

/**
 * Base64 forms of the share platforms' app secrets (CustomizedConfig). Their decoder is not part
 * of the program: decoding fails, and the caller leaves the share platforms unset.
 */
public class base64 {

    public static String getWXBASE64() {
        return Base64.encodeToString(CustomizedConfig.WX_APPSECRET.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getQQBASE64() {
        return Base64.encodeToString(CustomizedConfig.QQ_APP_KEY.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static byte[] decryptBASE64(String key) throws Exception {
        throw new UnsupportedOperationException("no decoder");
    }
}
