package com.velravik.libanalytics.http.net.upload.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for log uploads: AES/CBC/PKCS5Padding with a random IV that leads the output.
 */
public class AESUtils {
    private static final int IV_LENGTH = 16;

    /**
     * A key of 16, 24 or 32 bytes is used as it is; any other key is first hashed to 32 bytes
     * with SHA-256.
     */
    public static byte[] encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        byte[] aesKey = key;
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            aesKey = MessageDigest.getInstance("SHA-256").digest(key);
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return out;
    }
}
