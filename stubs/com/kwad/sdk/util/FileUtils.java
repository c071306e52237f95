// Stand-in for the bundled ad SDK's FileUtils: the MD5 of a file in hex, or "" when it can't be read.
package com.kwad.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {
    public static String md5Hex(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            byte[] bytes = digest.digest();
            return HashUtils.bytesToHex(bytes, 0, bytes.length);
        } catch (Exception e) {
            return "";
        }
    }
}
