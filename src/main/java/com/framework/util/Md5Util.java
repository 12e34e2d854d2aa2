/*
 * Hashes text to an MD5 hex string.
 */
package com.framework.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public class Md5Util {

    /**
     * Lowercase 32-character hex MD5 of the UTF-8 bytes of str.
     */
    public static String md5Now(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0..255, and %02x pads each byte to
                // two digits, so -1 gives "ff" and 5 gives "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5, so this unchecked wrap is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
