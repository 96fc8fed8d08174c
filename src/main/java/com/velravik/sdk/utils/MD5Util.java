/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks and hex-encoding the
 * 16-byte result. checkMD5 lets read errors reach the caller, while calculateMD5 logs them and
 * returns null.
 */
package com.velravik.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of files, as lower-case hex.
 */
public class MD5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Whether the file's digest equals md5, ignoring case.
     */
    public static boolean checkMD5(String md5, File file) throws IOException {
        // A null expected digest gives false without reading the file; ignoring case lets
        // upper-case hex match.
        return md5 != null && md5.equalsIgnoreCase(digest(file));
    }

    /**
     * The file's digest, or null when the file can't be read.
     */
    public static String calculateMD5(File file) {
        try {
            return digest(file);
        } catch (IOException e) {
            LogUtil.e("MD5Util", "can't read " + file + ": " + e.getMessage());
            return null;
        }
    }

    private static String digest(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so its absence is
            // thrown as an unchecked error rather than declared.
            throw new IllegalStateException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes actually read are fed in, since the last chunk is usually shorter
                // than the buffer.
                digest.update(buffer, 0, read);
            }
        }
        byte[] bytes = digest.digest();
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two characters, high nibble first; masking with 0xf drops sign bits,
            // so byte 0xA5 (-91) yields "a5".
            hex[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            hex[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(hex);
    }
}
