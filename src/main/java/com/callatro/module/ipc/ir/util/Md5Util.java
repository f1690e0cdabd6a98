/*
 * Computes a MessageDigest of a string's default-charset bytes and maps each byte to two hexDigits
 * entries. shortCode can then pick five characters of the result.
 */
package com.callatro.module.ipc.ir.util;

import java.security.MessageDigest;

public class Md5Util {

    private static final String hexDigits[] = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", "",
    };

    private static String toHex(byte b[]) {
        StringBuffer sb = new StringBuffer();
        // The output holds two table entries per digest byte, in byte order.
        for (int i = 0; i < b.length; i++)
            sb.append(byteToHex(b[i]));
        return sb.toString();
    }

    private static String byteToHex(byte b) {
        // Java bytes are signed, so adding 256 maps -1 to 255, which splits into d1 = 15 and d2 =
        // 15, each an index into hexDigits.
        int i = b;
        if (i < 0)
            i += 256;
        int d1 = i / 16;
        int d2 = i % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public static String digest2(String s) {
        return md5(s);
    }

    private static String md5(String s) {
        // A null input, or any exception from the digest, yields an empty result instead of
        // throwing.
        if (null != s) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("");
                byte b[] = md5.digest(s.getBytes());
                return toHex(b);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }


    /**
     * 取摘要中下标为 1、3、7、15、31 的字符组成短码
     */
    public static String shortCode(String password) {
        String digest2 = digest2(password);
        String shortCode = "";
        for (int i = 0; i < 5; i++) {
            shortCode += digest2.charAt((int) (Math.pow(2, i + 1) - 1));
        }
        return shortCode;
    }


}
