// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.channel.util;

public class AccountUtils {
    /** The user id without the SDK's site prefix (the part after the last ':'). */
    public static String getShortUserID(String longUserId) {
        return longUserId == null ? null : longUserId.substring(longUserId.lastIndexOf(':') + 1);
    }
}
