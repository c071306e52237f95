package com.kwad.sdk.core.crypto;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.log.Logger;

public class StringCipher {

    /**
     * Encrypts a string using RSA public key encryption
     * @param plainText String to be encrypted
     * @return Base64 encoded encrypted string, or null if encryption fails
     */
    public static String encrypt(String plainText) {
        try {
            // Convert input string to bytes and encrypt using RSA public key
            byte[] encryptedData = RsaCipher.encryptWithPublicKey(
                    plainText.getBytes(),
                    StringDecoder.decode("")
            );

            // Encode encrypted data using Base64
            byte[] encodedData = Base64Codec.getEncoder().encode(encryptedData);
            return new String(encodedData, StringDecoder.decode(""));
        } catch (Exception e) {
            Logger.logThrowable(e);
            return null; // Never hand back the plain text as if it were encrypted
        }
    }

    /**
     * Decrypts an RSA encrypted string
     * @param encryptedText Base64 encoded encrypted string
     * @return Decrypted string
     */
    public static String decrypt(String encryptedText) {
        try {
            // Decode Base64 and decrypt using RSA private key
            byte[] decodedData = Base64Codec.getDecoder().decode(encryptedText.getBytes());
            return RsaCipher.decryptToString(
                    decodedData,
                    StringDecoder.decode("")
            );
        } catch (Exception e) {
            // Return original text if decryption fails
            return encryptedText;
        }
    }
}
