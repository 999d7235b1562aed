/*
 * Shared limits for cameras, audio, encrypted password and title lengths, plus a sentinel of -1
 * held as a long.
 */
package com.zennenor.android.sdk;

public class Definition {
    public static final int MAX_SYS_CAMERA = 16;
    public static final int MAX_SYS_CAMERA32 = 32;
    public static final int MAX_SYS_AUDIO = 16;

    public static final int MAX_PASSWD_ENC = 64;
    public static final int MAX_TITLE_LENGTH = 31;

    public static final long IDISHNULL = -1;
}
