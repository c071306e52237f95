package com.kwad.sdk.core.crypto;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.log.Logger;

public class RsaCipher {

    /**
     * Calculates the maximum size of a block that can be encrypted with a public key.
     * For encryption, the block size is key size in bytes minus 11 (padding).
     */
    private static int publicBlockSize(KeyFactory keyFactory, Key publicKey) {
        int defaultSize = 117;
        try {
            RSAPublicKeySpec spec = keyFactory.getKeySpec(publicKey, RSAPublicKeySpec.class);
            return spec.getModulus().bitLength() / 8 - 11;
        } catch (Exception e) {
            return defaultSize;
        }
    }

    /**
     * Encrypts data using RSA public key encryption.
     *
     * @param data Data to encrypt
     * @param publicKeyString Base64 encoded public key
     * @return Encrypted data
     */
    public static byte[] encryptWithPublicKey(byte[] data, String publicKeyString)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        return encryptWithPublicKeyAndCipher(data, publicKeyString, StringDecoder.decode(""));
    }

    /**
     * Encrypts data using RSA public key encryption with specified cipher.
     *
     * @param data Data to encrypt
     * @param publicKeyString Base64 encoded public key
     * @param cipherTransformation Cipher transformation to use
     * @return Encrypted data
     */
    public static byte[] encryptWithPublicKeyAndCipher(byte[] data, String publicKeyString, String cipherTransformation)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {

        // Decode base64 key
        byte[] keyBytes = Base64Codec.getDecoder().decode(publicKeyString);

        // Create public key from encoded bytes
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        // Initialize cipher for encryption
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // Determine block size
        int blockSize = publicBlockSize(keyFactory, publicKey);

        // Encrypt data in blocks
        ByteArrayOutputStream outputStream = null;
        byte[] encryptedData = null;

        try {
            outputStream = new ByteArrayOutputStream();
            int totalLength = data.length;
            int offset = 0;

            while (offset < totalLength) {
                int currentBlockSize = totalLength - offset >= blockSize ? blockSize : totalLength - offset;
                byte[] encryptedBlock = cipher.doFinal(data, offset, currentBlockSize);
                outputStream.write(encryptedBlock);
                offset += blockSize;
            }

            encryptedData = outputStream.toByteArray();
        } catch (Exception e) {
            Logger.logThrowable(e);
            throw new IllegalStateException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
            }
        }

        return encryptedData;
    }

    /**
     * Calculates the maximum size of a block that can be decrypted with a private key.
     */
    private static int privateBlockSize(KeyFactory keyFactory, Key privateKey) {
        int defaultSize = 128;
        try {
            RSAPrivateKeySpec spec = keyFactory.getKeySpec(privateKey, RSAPrivateKeySpec.class);
            return spec.getModulus().bitLength() / 8;
        } catch (Exception e) {
            return defaultSize;
        }
    }

    /**
     * Decrypts data using RSA private key decryption and converts to String.
     *
     * @param encryptedData Data to decrypt
     * @param privateKeyString Base64 encoded private key
     * @return Decrypted string
     */
    public static String decryptToString(byte[] encryptedData, String privateKeyString)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException {
        byte[] decryptedBytes = decryptWithPrivateKeyAndCipher(encryptedData, privateKeyString,
                StringDecoder.decode(""));
        return new String(decryptedBytes, StringDecoder.decode(""));
    }

    /**
     * Decrypts data using RSA private key and specified cipher.
     *
     * @param encryptedData Data to decrypt
     * @param privateKeyString Base64 encoded private key
     * @param cipherTransformation Cipher transformation to use
     * @return Decrypted data
     */
    public static byte[] decryptWithPrivateKeyAndCipher(byte[] encryptedData, String privateKeyString,
                                                        String cipherTransformation)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {

        // Decode base64 key
        byte[] keyBytes = Base64Codec.getDecoder().decode(privateKeyString);

        // Create private key from encoded bytes
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        // Initialize cipher for decryption
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // Determine block size
        int blockSize = privateBlockSize(keyFactory, privateKey);

        // Decrypt data in blocks
        ByteArrayOutputStream outputStream = null;
        byte[] decryptedData = null;

        try {
            outputStream = new ByteArrayOutputStream();
            int totalLength = encryptedData.length;
            int offset = 0;

            while (offset < totalLength) {
                int currentBlockSize = totalLength - offset >= blockSize ? blockSize : totalLength - offset;
                byte[] decryptedBlock = cipher.doFinal(encryptedData, offset, currentBlockSize);
                outputStream.write(decryptedBlock);
                offset += blockSize;
            }

            decryptedData = outputStream.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
            }
        }

        return decryptedData;
    }
}
