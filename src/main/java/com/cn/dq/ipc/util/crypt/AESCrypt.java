package com.cn.dq.ipc.util.crypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC/PKCS5 encryption of the socket messages' "security" field. The key is the SHA-256
 * of the shared pass phrase, the IV is all zeros, and the cipher text travels as Base64 without
 * line breaks. The socket server must use the same pass phrase.
 */
public final class AESCrypt {

    private static final String PASS_PHRASE = "YOUR_SOCKET_AES_PASS_PHRASE";
    private static final byte[] IV = new byte[16];
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AESCrypt() {
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] keyBytes = digest.digest(PASS_PHRASE.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static String encrypt(String message) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(IV));
        byte[] cipherText = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }

    public static String decrypt(String base64CipherText) throws GeneralSecurityException {
        byte[] cipherText;
        try {
            cipherText = Base64.decode(base64CipherText, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("cipher text is not Base64", e);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(IV));
        return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
    }
}
