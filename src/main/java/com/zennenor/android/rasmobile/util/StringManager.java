package com.zennenor.android.rasmobile.util;

import android.content.Context;

import com.zennenor.android.rasmobile.MainApp;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class StringManager {
    private final static String TAG = StringManager.class.getSimpleName();
    private final static boolean DEBUG_LOG = false;

    private static Context mContext = null;

    static {
        // This can be null if the class loads before the app context exists, so getString(int)
        // tries again.
        mContext = MainApp.getAppContext();
    }

    /**
     * Returns a localized string from the application's package's default string table.
     *
     * @param resId : Resource id for the string
     * @return The string data associated with the resource, stripped of styled text information,
     *         or null if no context is available.
     */
    public static String getString(int resId) {
        String strRet = null;

        // With no context yet, the result is null rather than a thrown exception.
        if (mContext != null) {
            strRet = mContext.getString(resId);

        } else {    // Retry obtaining the context
            mContext = MainApp.getAppContext();

            if (mContext != null) {
                strRet = mContext.getString(resId);
            }
        }

        return strRet;
    }

    /**
     * Returns a locale-applied string from the byte array.
     *
     * @param byteArray : byte array containing raw characters (may be encoded)
     * @param rawUTF8 : make it true if the raw character is in UTF-8 (cut at the first null byte)
     * @return The locale-applied String object.
     */
    public static String getString(byte[] byteArray, boolean rawUTF8) {

        /* Obtain the raw character and codepage info */
        String strRet = null;
        byte[] byteArrCopy = null;
        // Non-UTF-8 bytes are decoded with the codepage of the current locale.
        String strCodepage = (!rawUTF8)
                ? LocaleManager.getCurrentCodepageDescription()
                : "UTF-8";

        try {
            if (rawUTF8) {
                int indexToStop = byteArray.length;

                // Finds the first zero byte, for example {0x41, 0x42, 0, 0x43} gives 2 and decodes
                // to "AB". Without a zero byte the whole array is used.
                for (int i = 0, j = byteArray.length; i < j; i++) {
                    if (byteArray[i] == 0) {
                        indexToStop = i;
                        break;
                    }
                }

                // A leading zero byte returns the empty string without decoding anything.
                if (indexToStop == 0) {
                    return "";
                }

                byteArrCopy = Arrays.copyOf(byteArray, indexToStop);
                strRet = new String(byteArrCopy, strCodepage);

            } else {
                strRet = new String(byteArray, strCodepage);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unknown codepage falls back to the platform default charset and decodes the whole
            // array, with no cut at a zero byte.
            strRet = new String(byteArray);

        } catch (NullPointerException e) {
            // A null array or a null codepage name ends up here and gives an empty string.
            e.printStackTrace();
            strRet = new String();
        }

        return strRet;
    }

    /**
     * Returns a locale-applied string from the byte array.
     *
     * @param byteArray : byte array containing raw characters (may be encoded)
     * @return The locale-applied String object.
     */
    public static String getString(byte[] byteArray) {
        // Uses the locale codepage and keeps any zero bytes.
        return getString(byteArray, false);
    }
}
