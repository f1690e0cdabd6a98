/*
 * Encodes a string to bytes in a charset, choosing the String.getBytes overload by API level.
 */
package com.cn.dq.ipc.util.io;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringCodingUtils {

    public static byte[] getBytes(String src, Charset charSet){
        byte[] data = null;
        // Below API 9 the overload taking the charset name is used; on
        // UnsupportedEncodingException the trace is printed and null is returned.
        if (Build.VERSION.SDK_INT < 9){
            try {
                data = src.getBytes(charSet.name());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            data = src.getBytes(charSet);
        }
        return data;
    }
}
