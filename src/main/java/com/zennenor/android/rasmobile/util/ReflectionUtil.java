/*
 * Reads the integer value of a public static field by class name and field name through
 * reflection, such as an id in the platform's internal R classes named by the constants.
 */
package com.zennenor.android.rasmobile.util;

import java.lang.reflect.Field;

public class ReflectionUtil {
    private final static String TAG = ReflectionUtil.class.getSimpleName();
    private final static boolean DEBUG_LOG = false;

    public static final String DRAWABLE = "com.android.internal.R$drawable";
    public static final String ID = "com.android.internal.R$id";
    public static final String STRING = "com.android.internal.R$string";
    public static final String STYLEABLE = "com.android.internal.R$styleable";

    /**
     * Any failure yields -1, so callers treat -1 as not found. Failures include a missing class or
     * field, a non-static field read with a null receiver, or a value that is not an Integer.
     */
    public static int getResourceId(String clazz, String field) {
        int resId = -1;
        try {
            Field f = Class.forName(clazz).getField(field);
            resId = (Integer) f.get(null);
        } catch (Exception e) {
            // Resource not accessible: keep -1
        }

        return resId;
    }
}
