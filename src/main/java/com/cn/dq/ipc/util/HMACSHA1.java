package com.cn.dq.ipc.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time passwords (HMAC-SHA1, RFC 4226 truncation) for the offline smart lock. The
 * lock's admin password is the key and the time step is five minutes, the validity the lock
 * screens count down.
 */
public class HMACSHA1 {

    private static final long TIME_STEP_MILLIS = 300000L;

    /**
     * The password for the current five-minute window, zero-padded to the given number of digits.
     */
    public static String updateTOTP(String secret, int digits) {
        long counter = System.currentTimeMillis() / TIME_STEP_MILLIS;
        byte[] message = ByteBuffer.allocate(8).putLong(counter).array();
        byte[] hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            hash = mac.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA1 unavailable", e);
        }
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24)
                | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8)
                | (hash[offset + 3] & 0xff);
        int modulo = 1;
        for (int i = 0; i < digits; i++) {
            modulo *= 10;
        }
        StringBuilder otp = new StringBuilder(Integer.toString(binary % modulo));
        while (otp.length() < digits) {
            otp.insert(0, '0');
        }
        return otp.toString();
    }
}
