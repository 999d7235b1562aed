/*
 * Supplies typefaces and text sizes. getFont returns null until MintResource has an asset manager.
 * After that it returns either bundled regular and bold fonts, loaded once and cached in FontIdis,
 * or the platform defaults, depending on OemManager.Themes.
 */
package com.zennenor.android.rasmobile.activity.resource;

import android.graphics.Typeface;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.Oem;
import com.zennenor.android.rasmobile.OemManager;

public class MintFont
{
	public static final int DEFAULT  = 0;
	public static final int BOLD     = 1;

	public static Typeface getFont(int nWeight)
	{
		// Callers must handle a null typeface while assets are not yet available.
		if (MintResource.get().assetManager() == null)
		{
			return null;
		}

		if (OemManager.Themes.isMintFontAvailable())
		{
			return FontIdis.font(nWeight);
		}
		else
		{
			// Any weight other than BOLD, including unknown values, falls back to
			// Typeface.DEFAULT.
			return nWeight == BOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
		}
	}

	// Text sizes are looked up by the application's own text ids and differ per OEM.
	public static float getTextSize(int nId)
	{
		// Both tables agree except for 11210112 (25.0 vs 23.3), 11211412 (19.0 vs 18.0) and
		// 11211414 (16.0 vs 13.5). Unlisted ids get 10.0 in both.
		if ((AppInfo.oem() == Oem.OEM_ID_IDIS) || (AppInfo.oem() == Oem.OEM_ID_IDIS_KOREA))
		{
			switch (nId)
			{
			case 11210112:
				return 25.0f;

			case 11212110:
				return 15.0f;

			case 11211212:
			case 11211215:
				return 12.5f;

			case 11211412:
				return 19.0f;

			case 11211413:
				return 14.5f;

			case 11211415:
			case 11211416:
				return 14.5f;

			case 11212210:
			case 11212310:
			case 11212311:
				return 17.5f;

			case 11211211:
			case 11211414:
				return 16.0f;

			default:
				return 10.0f;

			}
		}

		else
		{

			// Other Oem
			switch (nId)
			{
			case 11210112:
				return 23.3f;

			case 11212110:
				return 15.0f;

			case 11211212:
			case 11211215:
				return 12.5f;

			case 11211412:
				return 18.0f;

			case 11211413:
				return 14.5f;

			case 11211414:
				return 13.5f;

			case 11211415:
			case 11211416:
				return 14.5f;

			case 11212210:
			case 11212310:
			case 11212311:
				return 17.5f;

			case 11211211:
				return 16.0f;

			default:
				return 10.0f;
			}
		}

	}

	private static class FontIdis
	{
		private static final String ARCHIVO_NARROW_REGULAR = "ArchivoNarrow-Regular.ttf";
		private static final String ARCHIVO_NARROW_BOLD    = "ArchivoNarrow-Bold.ttf";

		private static Typeface     defaultTypeface        = null;
		private static Typeface     boldTypeface           = null;

		public static Typeface font(int nWeight)
		{
			Typeface typeface = null;

			// Only DEFAULT selects the regular file, and every other weight gets bold. This
			// differs from getFont's platform branch, which gives unknown weights the regular
			// face.
			if (nWeight == DEFAULT)
			{
				// Each typeface is loaded on first request and reused for later calls.
				if (defaultTypeface == null)
					defaultTypeface = Typeface.createFromAsset(MintResource.get().assetManager(), ARCHIVO_NARROW_REGULAR);

				typeface = defaultTypeface;
			}

			else
			{
				if (boldTypeface == null)
					boldTypeface = Typeface.createFromAsset(MintResource.get().assetManager(), ARCHIVO_NARROW_BOLD);

				typeface = boldTypeface;
			}

			return typeface;
		}
	}
}
