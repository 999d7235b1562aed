/*
 * Loads the native SDK library at most once per process and reports whether that worked. Both
 * methods lock the class, so concurrent callers never load twice.
 */
package com.zennenor.android.rasmobile.util;

import android.util.Log;

public class LibraryManager {
    private final static String TAG = LibraryManager.class.getSimpleName();

    /** The SDK's JNI library behind com.zennenor.android.redx (libredx.so). */
    public static final String REDX_LIBRARY = "redx";

    private static boolean mIsLoaded = false;

    public static synchronized boolean isLoaded() {
        return mIsLoaded;
    }

    /** Loads the SDK library once; a failure is logged and leaves isLoaded() false. */
    public static synchronized void loadLibraries() {
        if (mIsLoaded) {
            return;
        }

        try {
            // A missing library makes loadLibrary throw UnsatisfiedLinkError, an Error rather than
            // an Exception, which is why Throwable is caught; mIsLoaded is set only after the call
            // returns, so a failed load is tried again on the next call.
            System.loadLibrary(REDX_LIBRARY);
            mIsLoaded = true;
        } catch (Throwable e) {
            Log.e(TAG, "cannot load " + REDX_LIBRARY, e);
        }
    }
}
