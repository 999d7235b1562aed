/*
 * Eagerly created singleton that holds the app's AssetManager and Resources for static helpers
 * such as CustomFont. Both getters return null until their matching setter has run, so startup
 * code has to call the setters before those helpers are used.
 */
package com.zennenor.android.widget.resources;

import android.content.res.AssetManager;
import android.content.res.Resources;

public class CustomResources
{
	private static CustomResources s_instance = new CustomResources();
	
	private AssetManager _assetManager = null;
	private Resources _resources = null;
	
	private CustomResources() {}
	
	public static CustomResources get()
	{
		return s_instance;
	}
	
	public void setAssetManager(final AssetManager am)
	{
		_assetManager = am;
	}
	
	public void setResources(Resources res)
	{
		_resources = res;
	}
	
	public final AssetManager assetManager()
	{
		return _assetManager;
	}
	
	public final Resources resources()
	{
		return _resources;
	}
}
