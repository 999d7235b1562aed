/*
 * Singleton front for the app's Settings object, exposing only load and the server address and
 * port that IPC replies carry. The Settings instance is captured once at class initialization and
 * reused by every call.
 */
package com.zennenor.android.widget.ipc.server;

import android.content.Context;

import com.zennenor.android.rasmobile.data.Settings;

public class WidgetServerSettings
{
	private static WidgetServerSettings s_instance = new WidgetServerSettings();
	private static Settings s_settings = Settings.get();

	private WidgetServerSettings()
	{}
	
	public static WidgetServerSettings get()
	{ return s_instance; }
	
	public void load(Context context)
	{
		s_settings.load(context);	
	}
	
	public String getDvrnsAddress()
	{ return s_settings.getDvrnsAddress(); }
	
	public int getDvrnsPort()
	{ return s_settings.getDvrnsPort(); }
}
