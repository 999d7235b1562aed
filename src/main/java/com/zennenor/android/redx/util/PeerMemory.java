/*
 * Declares static native calls that allocate, resize, copy, fill and release raw memory addressed
 * by long values, and one that returns a byte array for an address and length.
 */
package com.zennenor.android.redx.util;

public class PeerMemory {
    // C memory function use
    public static native long malloc(long allocationSize);
    public static native long realloc(long ptr, long allocationSize);
    public static native long memcpy(long dst, long src, long cpySize);
    public static native void memset(long dst, int value, long size);
    public static native void free(long ptr);


    public static native byte[] allocateByteArray(long pointerAddress, long length);
}
