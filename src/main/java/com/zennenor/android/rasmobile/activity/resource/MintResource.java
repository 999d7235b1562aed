/*
 * Keeps one process-wide instance, created when the class loads, that stores an AssetManager and a
 * Resources for later lookup. Both getters return null until the matching setter has been called,
 * so callers must call the setters first.
 */
package com.zennenor.android.rasmobile.activity.resource;

import android.content.res.AssetManager;
import android.content.res.Resources;

public class MintResource {
	private AssetManager _assetManager = null;
	private Resources _resources = null;
	
	private static MintResource s_instance = new MintResource(); //[0]Singleton Pattern...
	private MintResource() {} //[0]Singleton Pattern...
	public static MintResource get() { //[0]Singleton Pattern...
		return s_instance;
	}
	
	public void setAssetManager(AssetManager assets) {
		_assetManager = assets;
	}
	
	public void setResources(Resources resources) {
		_resources = resources;
	}

	public final AssetManager assetManager() {
		return _assetManager;
	}
	
	public final Resources resources() {
		return _resources;
	}
}
