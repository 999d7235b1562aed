/*
 * Android permission name constant, namespaced under the app package.
 */
package com.s1.android.s1mobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.s1.android.s1mobile.permission.C2D_MESSAGE";
    }
}
