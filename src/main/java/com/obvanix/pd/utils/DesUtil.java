/*
 * Wraps a DES encryptor that PDHttpBase uses for encrypted request bodies.
 */
package com.obvanix.pd.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES（ECB，PKCS5 填充）加密，密文为 Base64 文本
 */
public class DesUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Cipher encryptCipher;

    /**
     * DESKeySpec uses the first 8 bytes of the UTF-8 key and throws if fewer than 8 are available.
     * The cipher is initialised once per instance and reused by encrypt.
     */
    public DesUtil(String key) throws Exception {
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
    }

    public String encrypt(String text) throws Exception {
        // NO_WRAP keeps the Base64 output on one line, so it can be sent as a single text body.
        return Base64.encodeToString(encryptCipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
    }
}
