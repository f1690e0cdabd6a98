package com.cn.dq.ipc.widget.lockpattern;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Gesture hashing: a pattern is stored only as the SHA-1 of its cell indexes, in drawing order.
 */
public class LockPatternUtil {

    public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            bytes[i] = (byte) pattern.get(i).getIndex();
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            return bytes;
        }
    }

    /**
     * false when no gesture is stored.
     */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] password) {
        if (pattern == null || password == null) {
            return false;
        }
        return Arrays.equals(patternToHash(pattern), password);
    }
}
