/*
 * Wraps android.util.Base64 and copies the result into the caller's array, returning the length
 * used.
 */
package com.zennenor.android.rasmobile.util;

/**
 * Standard Base64 (with padding) into caller-given buffers.
 */
public class Base64 {

    /** Encodes src into dst and returns the number of characters written; dst must be large enough. */
    public static int base64Encode(byte[] dst, byte[] src) {
        // NO_WRAP adds no line breaks, so the output is exactly 4 characters per 3 input bytes,
        // rounded up: 5 bytes give 8 characters.
        byte[] encoded = android.util.Base64.encode(src, android.util.Base64.NO_WRAP);
        System.arraycopy(encoded, 0, dst, 0, encoded.length);
        return encoded.length;
    }

    /** Decodes src into dst and returns the number of bytes written; empty or malformed input gives 0. */
    public static int base64Decode(byte[] dst, byte[] src) {
        byte[] decoded;
        try {
            // The DEFAULT decoder accepts line breaks; bad padding throws
            // IllegalArgumentException, which becomes 0, and a dst too short makes arraycopy
            // throw.
            decoded = android.util.Base64.decode(src, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        System.arraycopy(decoded, 0, dst, 0, decoded.length);
        return decoded.length;
    }
}
