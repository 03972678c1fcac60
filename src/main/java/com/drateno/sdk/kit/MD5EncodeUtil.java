/*
 * Turns text into a digest string with one static call. Nothing is cached: each call gets its own
 * MessageDigest, so concurrent callers share no state.
 */
package com.drateno.sdk.kit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits; used for server signatures.
 */
public class MD5EncodeUtil {

    public static String MD5Encode(String origin) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null origin throws NullPointerException here, before any hashing.
            byte[] digest = md.digest(origin.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte to 0..255 so %02x always prints two
                // digits. For example, byte -1 becomes 255 and prints ff, and 10 prints 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected; it is rethrown
            // unchecked rather than returning an empty digest.
            throw new IllegalStateException(e);
        }
    }
}
