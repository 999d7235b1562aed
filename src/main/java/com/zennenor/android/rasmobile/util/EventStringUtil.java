/*
 * Turns DVR event data into display text: an event type number into a string resource found by
 * name, and raw label bytes into a string.
 */
package com.zennenor.android.rasmobile.util;

import com.s1.android.s1mobile.R;

/**
 * The name of a DVR event type: RS_EVENT_<type>, or RS_EVENT_UNKNOWN.
 */
public class EventStringUtil {

    public static String getString(int type) {
        // For type 5 this looks for a resource named RS_EVENT_5, and -1 means no resource has that
        // name.
        int resId = ReflectionUtil.getResourceId(R.string.class.getName(), "RS_EVENT_" + type);
        return StringManager.getString(resId != -1 ? resId : R.string.RS_EVENT_UNKNOWN);
    }

    /** The event's label text, "" where the DVR gave none. */
    public static String getStringLabel(int type, byte[] label, boolean isUTF8) {
        if (label == null || label.length == 0 || label[0] == 0) {
            return "";
        }
        return StringManager.getString(label, isUTF8);
    }
}
