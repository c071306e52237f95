// Stand-in for the bundled ad SDK's Base64Codec: hands on to java.util.Base64.
package com.kwad.sdk.core.crypto;

import java.util.Base64;

public class Base64Codec {
    public static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }

    public static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }
}
