/*
 * Reversibly encrypts strings with one static key and marks each result with PREFIX. The key is
 * the first 16 hex characters of a digest computed once at class load. encrypt ciphers the text's
 * bytes, Base64-encodes them on a single line and prepends PREFIX. decrypt strips PREFIX and
 * reverses those steps. Text without the prefix passes through decrypt unchanged, so it accepts
 * both stored forms; any cipher failure yields null.
 */
package com.daltedex.dialer.base.baseutil;

import android.text.TextUtils;
import android.util.Base64;

import com.game.matrix_moneyball.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    private static final String PREFIX = StringDecoder.decode("");
    private static final String TAG = EncryptUtil.class.getSimpleName();
    /**
     * Computed once during class initialization. Sixteen hex characters give key.getBytes() 16
     * bytes for SecretKeySpec.
     */
    private static String key = SHA(StringDecoder.decode("")).substring(0, 16);

    /**
     * 计算字符串的摘要，返回十六进制字符串
     */
    private static String SHA(final String strText) {
        // Null or empty input skips hashing and returns null.
        if (strText != null && strText.length() > 0) {
            try {
                MessageDigest messageDigest = MessageDigest
                        .getInstance(StringDecoder.decode(""));
                messageDigest.update(strText.getBytes());
                // 得到 byte 类型结果
                byte byteBuffer[] = messageDigest.digest();

                // 将 byte 转换为 string
                StringBuilder strHexString = new StringBuilder();
                // 遍历 byte buffer
                for (int i = 0; i < byteBuffer.length; i++) {
                    // Masking with 0xff turns the signed byte into 0 to 255, so -1 becomes "ff". A
                    // one-digit result such as "a" for 10 is padded to "0a", so each byte yields
                    // two characters.
                    String hex = Integer.toHexString(0xff & byteBuffer[i]);
                    if (hex.length() == 1) {
                        strHexString.append('0');
                    }
                    strHexString.append(hex);
                }
                // 得到返回結果
                return strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 加密
     */
    public static String encrypt(String data) {
        // Null or empty text is returned as is, without PREFIX, and decrypt passes it back
        // untouched.
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            // getBytes() and decrypt's new String both use the platform default charset, so a
            // round trip depends on that charset matching.
            byte[] dataBytes = cipher.doFinal(data.getBytes());
            // FLAG NO_WRAP:不需要使用\n分割进行一行一行处理，直接Base64编码成一整行
            return PREFIX + Base64.encodeToString(dataBytes, Base64.NO_WRAP);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Callers get null on any failure and must handle it.
        return null;
    }

    public static boolean isEncrypted(String text) {
        // Throws NullPointerException on null; decrypt only calls it after ruling out empty input.
        return text.startsWith(PREFIX);
    }

    public static String decrypt(String data) {
        if (TextUtils.isEmpty(data)){
            return data;
        }

        if (isEncrypted(data)) {
            // Drops the marker so only the Base64 payload is decoded.
            String pureData = data.substring(PREFIX.length());
            try {
                byte[] decodeBytes = Base64.decode(pureData, Base64.NO_WRAP);

                Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(""));
                cipher.init(Cipher.DECRYPT_MODE, keySpec);

                byte[] dataBytes = cipher.doFinal(decodeBytes);

                return new String(dataBytes);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A prefixed value that fails to decode or decrypt yields null, while unprefixed text
            // falls through and is returned unchanged.
            return null;
        }
        return data;
    }

}
