/*
 * Turns disconnect codes and NAT types into display text by building a string resource name from
 * the number and looking it up by reflection. When no such resource exists, a general message is
 * used instead.
 */
package com.zennenor.android.rasmobile.util;

import com.s1.android.s1mobile.R;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RNatType;
import com.zennenor.android.sdk.WhyDisconnected;

/**
 * The message for a WhyDisconnected code: RS_WHYDISCONNECT_REASON_<code>.
 */
public class DisconnectedReason {

    /** The message of a disconnect reason; info, when given, may add nothing the message needs. */
    public static String getString(int reason, RDisconnectInfo info) {
        // An unsupported product has its own message and skips the name lookup.
        if (reason == WhyDisconnected.UNSUPPORTED_PRODUCT) {
            return StringManager.getString(R.string.RS_UNSUPPORTED_PRODUCT);
        }

        // The new FEN codes share the texts of the old ones.
        if (reason >= WhyDisconnected.FEN_RENDEZ_CONN_FAILED && reason <= WhyDisconnected.FEN_RELAY_CONN_DOWN) {
            // Shifts by the same offset: FEN_RENDEZ_CONN_FAILED + 2 becomes
            // OLD_FEN_RENDEZ_CONN_FAILED + 2.
            reason = reason - WhyDisconnected.FEN_RENDEZ_CONN_FAILED + WhyDisconnected.OLD_FEN_RENDEZ_CONN_FAILED;
        }

        // The resource name is the prefix plus the decimal code, such as
        // RS_WHYDISCONNECT_REASON_5; -1 means no such string.
        int resId = ReflectionUtil.getResourceId(R.string.class.getName(), "RS_WHYDISCONNECT_REASON_" + reason);
        return StringManager.getString(resId != -1 ? resId : R.string.RS_DISCONNECTED);
    }

    /** Why FEN cannot be used: which side's NAT type refuses it, and that type. */
    public static String getStringByNatType(int myNatType, int theirNatType) {
        // This side is checked first; when my NAT type allows FEN, the message names the other
        // side and its type without checking it.
        boolean mine = !RNatType.isFenAvailableNatType(myNatType);
        String message = StringManager.getString(mine ? R.string.RS_WHYDISCONNECT_REASON_FEN_NOT_AVAILABLE_FOR_ME_MSG
                : R.string.RS_WHYDISCONNECT_REASON_FEN_NOT_AVAILABLE_FOR_THEM_MSG);
        int natType = mine ? myNatType : theirNatType;
        // An unnamed NAT type number is shown as the unknown type.
        int resId = ReflectionUtil.getResourceId(R.string.class.getName(), "NAT_TYPE_" + natType);
        return message + " (" + StringManager.getString(resId != -1 ? resId : R.string.NAT_TYPE_UNKNOWN) + ")";
    }
}
