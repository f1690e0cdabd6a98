package com.callatro.lib.offlinelock;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The offline lock's block cipher for temporary passwords (TempPwdGenerator calls it by this name;
 * despite the name it holds no resources). AES/ECB/PKCS5 with the SHA-256 of the shared pass
 * phrase as key, like the program's socket cipher (util.crypt.AESCrypt). The lock's own pass
 * phrase is not in the tree: PASS_PHRASE is a placeholder, and the lock must use the same one.
 */
public final class AnimRes {

    private static final String PASS_PHRASE = "YOUR_OFFLINE_LOCK_PASS_PHRASE";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AnimRes() {
    }

    /**
     * One padded block for inputs shorter than 16 bytes.
     */
    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] keyBytes = digest.digest(PASS_PHRASE.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return cipher.doFinal(data);
    }
}
