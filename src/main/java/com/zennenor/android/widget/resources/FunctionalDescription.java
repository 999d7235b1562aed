/*
 * Compile-time feature switches, both turned off in this build.
 */
package com.zennenor.android.widget.resources;

public class FunctionalDescription
{
	public static final boolean LOAD_NATIVE_AV_LIBRARY = false;
	public static final boolean ENABLE_WATCH_CONNECTION_TO_PUSH_NOTIFICATION_SITE = false;
}
