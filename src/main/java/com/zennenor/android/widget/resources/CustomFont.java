/*
 * Picks a built-in Typeface for a font-type constant. It returns null until CustomResources has
 * been given an AssetManager.
 */
package com.zennenor.android.widget.resources;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class CustomFont
{
	public static final int DEFAULT = 0;
	public static final int BOLD = 1;
	
	public static Typeface getFont(final int fontType)
	{
		AssetManager amgr = CustomResources.get().assetManager();
		Typeface typeface = null;
		
		if (amgr == null)
		{
			typeface = null;
		}
		else
		{
			switch (fontType)
			{
			// Unknown fontType values fall through to the regular default typeface.
			case DEFAULT:
			default:
				typeface = Typeface.DEFAULT;
				break;
			case BOLD:
				typeface = Typeface.DEFAULT_BOLD;
				break;
			}
		}
		
		return typeface;
	}
}
