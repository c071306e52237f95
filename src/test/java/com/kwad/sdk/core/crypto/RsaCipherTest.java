/*
 * Exercises RsaCipher and StringCipher with a real RSA key pair from the JDK. It checks that both
 * cipher directions fail before any RSA work is done, and what StringCipher returns in that case.
 */
package com.kwad.sdk.core.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.junit.Test;

public class RsaCipherTest {

    // Stopped by a hidden string: both directions ask KeyFactory.getInstance("") before using the key.
    @Test
    public void roundTripStopsAtTheKeyFactory() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key has a 128-byte modulus, the same length as the zeroed block handed to
        // decryptToString.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // Both keys are passed as Base64 text of their standard encodings: X.509 for the public
        // key and PKCS#8 for the private one.
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());

        assertThrows(NoSuchAlgorithmException.class,
                () -> RsaCipher.encryptWithPublicKey("secret".getBytes(), publicKey));
        assertThrows(NoSuchAlgorithmException.class,
                () -> RsaCipher.decryptToString(new byte[128], privateKey));
    }

    // Encryption fails at the key factory: no secret comes back in place of the ciphertext.
    @Test
    public void stringCipherGivesNoPlainTextWhenItCannotEncrypt() {
        // encrypt answers null instead of throwing.
        assertNull(StringCipher.encrypt("secret"));
        // decrypt returns its argument unchanged when it cannot decrypt it.
        assertEquals("c2VjcmV0", StringCipher.decrypt("c2VjcmV0"));
    }
}
