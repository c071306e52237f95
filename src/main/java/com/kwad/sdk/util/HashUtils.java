/*
 * Hashes a string's default-charset bytes with a MessageDigest whose algorithm name comes from
 * StringDecoder, and renders the digest as hex. digestString builds the hex by hand and returns an
 * empty string on any failure. digestStringChecked computes the same digest but formats it through
 * bytesToHex, and it logs a failure before returning empty.
 */
package com.kwad.sdk.util;

import androidx.annotation.NonNull;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.log.Logger;

import java.security.MessageDigest;

public class HashUtils {
    @NonNull
    public static String digestString(String raw) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(raw.getBytes());
            byte[] bytes = digest.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Java bytes are signed, so adding 256 to negative values maps them into 0..255;
                // for example, byte -1 becomes 255 and prints as "ff".
                int i = b;
                if (i < 0) {
                    i += 256;
                }
                // Integer.toHexString gives a single digit for values below 16 (10 gives "a"), so
                // a decoded prefix is appended before that digit.
                if (i < 16) {
                    sb.append(StringDecoder.decode(""));
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        if (offset < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        char[] hexChars = new char[length * 2];
        int j = 0;
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF makes the byte unsigned, and the high and low nibbles then index
            // HEX_CHARS; for example, 0xA7 (167) gives 'a' and then '7', and padding is always two
            // characters.
            int v = bytes[i + offset] & 0xFF;
            hexChars[j++] = HEX_CHARS[v >> 4];
            hexChars[j++] = HEX_CHARS[v & 0xf];
        }
        return new String(hexChars, 0, hexChars.length);
    }

    public static String digestStringChecked(String raw) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(raw.getBytes());
            byte[] bytes = digest.digest();
            return bytesToHex(bytes, 0, bytes.length);
        } catch (Exception e) {
            // Unlike digestString, this logs the failure before returning the empty string.
            Logger.logThrowable(e);
            return "";
        }
    }
}
