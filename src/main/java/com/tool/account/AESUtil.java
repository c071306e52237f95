/*
 * One static method: the key string is hashed as UTF-8, and the data is encrypted with AES in ECB
 * mode with PKCS5 padding, then Base64-encoded.
 */
package com.tool.account;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES for the login requests: the key is the first 16 bytes of the given key's SHA-256. */
class AESUtil {

    /** The data AES-encrypted and Base64-encoded; "" when it cannot be encrypted. */
    static String encrypt(String data, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 16 of the 32 digest bytes make an AES-128 key; no IV is used, so the same data and
            // key always give the same output.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"));
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside it.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
