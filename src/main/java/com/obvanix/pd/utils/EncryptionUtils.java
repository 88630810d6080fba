/*
 * Hex MD5 helper.
 */
package com.obvanix.pd.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionUtils {

    /**
     * UTF-8 文本的 MD5，小写十六进制
     */
    public static String getMd5Digest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte formats as two hex digits, with negative bytes taken as unsigned. A
                // 16-byte digest therefore always gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this branch should not occur; it
            // rethrows unchecked to keep callers free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
