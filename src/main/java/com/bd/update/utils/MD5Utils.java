/*
 * Computes a file's MD5 digest as a lowercase hex string by streaming the file through
 * MessageDigest in 8 KB chunks. The main method prints the digests of four fixed local package
 * files. A missing algorithm or an unopenable file yields null, and read or close failures are
 * rethrown as RuntimeException.
 */
package com.bd.update.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static void main(String[] args) {
        File newFile = new File("E:\\workspace\\develop\\sample-libs\\UpdateEngine-lib\\packages\\new.apk");
        File oldFile = new File("E:\\workspace\\develop\\sample-libs\\UpdateEngine-lib\\packages\\old.apk");
        File patchFile = new File("E:\\workspace\\develop\\sample-libs\\UpdateEngine-lib\\packages\\patch");

        File nnFile = new File("E:\\workspace\\develop\\sample-libs\\UpdateEngine-lib\\packages\\nn.apk");

        System.out.println("new:" + getFileMD5(newFile));
        System.out.println("old:" + getFileMD5(oldFile));
        System.out.println("patch:" + getFileMD5(patchFile));
        System.out.println("nn:" + getFileMD5(nnFile));


    }

    public static String getFileMD5(File fileName) {

        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
        } catch (FileNotFoundException exception) {
            return null;
        }
        byte[] buffer = new byte[8192];
        int len;
        try {
            // Each read feeds only the bytes actually filled, len, into the digest, so a short
            // final chunk adds no stale buffer contents.
            while ((len = fis.read(buffer)) > 0) {
                digester.update(buffer, 0, len);
            }
            return md5SumToString(digester.digest());
        } catch (IOException ex) {
            throw new RuntimeException("Unable to process file for MD5", ex);
        } finally {
            try {
                // This runs on both the success and the failure path, and an exception thrown here
                // replaces the computed return value.
                fis.close();
            } catch (IOException ex) {
                throw new RuntimeException("Unable to close input stream for MD5 calculation", ex);
            }
        }
    }

    /**
     * Turns array of bytes into a lowercase hex string
     *
     * @return Generated hashcode
     */

    private static String md5SumToString(byte[] mdbytes) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < mdbytes.length; i++) {
            // Masking turns the signed byte into the range 0 to 255, so byte -1 becomes 255 and
            // prints as ff.
            int c = mdbytes[i] & 255;
            // Values below 16 get a leading zero, so 10 becomes 0a, each byte takes exactly two
            // characters, and a 16-byte digest gives 32 characters.
            if (c < 16)
                sb.append("0");
            sb.append(Integer.toHexString(c));
        }
        return sb.toString();

    }
}
