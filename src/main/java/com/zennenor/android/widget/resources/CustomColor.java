/*
 * Maps a view id from CustomId to a color int. Any id not listed returns 0, which is
 * Color.TRANSPARENT.
 */
package com.zennenor.android.widget.resources;

import android.graphics.Color;

public class CustomColor
{
	public static int getColor(final int colorId)
	{
	    switch (colorId)
	    {
        case CustomId.SiteListItem.ID_BASE:
            return Color.WHITE;
            
        case CustomId.SiteListItemInfo.ID_TXT_DEVICE_NAME:
            return Color.BLACK;
	    }
	    
	    return 0;
	}
}
