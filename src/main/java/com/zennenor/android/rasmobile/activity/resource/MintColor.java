/*
 * Maps integer color ids to ARGB color ints, with one palette per OEM brand chosen from
 * AppInfo.oem() on every call. getColor holds the full palette, while getColorFocused covers only
 * a handful of ids that get a separate focused-state color and returns 0 or -1 for the rest. Both
 * methods are static and keep no state, so if the OEM changes between calls the next lookup
 * follows it. The KT, HDPRO, IDIS and fallback tables in getColor list exactly the same ids, so an
 * id known to one palette resolves in all of them.
 */
package com.zennenor.android.rasmobile.activity.resource;

import android.graphics.Color;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.Oem;

/** 색상 정보 정의 */
public class MintColor {
	/** ID에 해당하는 색상 값 반환 */
	public static int getColor(int id) {
		// Left at 0 for any id that no case lists; as an ARGB int 0 is fully transparent black, so
		// an unknown id yields an invisible color and no exception is thrown.
		int color = 0;
		// Compared with == below, so a null OEM matches none of the named branches and ends up in
		// the final fallback palette.
		Oem oem = AppInfo.oem();
		// Example: under KT, getColor(11211214) gives rgb(255, 0, 0), while under the fallback
		// palette the same id gives rgb(255, 255, 255).
		if (oem == Oem.OEM_ID_KT) {
			// Color.rgb packs alpha 255 with the three channels, so rgb(255, 0, 0) gives
			// 0xFFFF0000 and every color assigned in these tables is fully opaque.
			switch(id) {
				case 11210112 :  color = Color.rgb(255, 255, 255); break;
				case 11210211 :  color = Color.rgb(255, 255, 255); break;
				case 11211200 :  color = Color.rgb(152, 152, 152); break;
				case 11211201 :  color = Color.rgb(209, 209, 209); break;
				case 11211211 :  color = Color.rgb( 54,  54,  54); break;
				case 11211212 :  color = Color.rgb( 54,  54,  54); break;
				case 11211213 :  color = Color.rgb( 54,  54,  54); break;
				case 11211214 :  color = Color.rgb(255,   0,   0); break;
				case 11211215 :  color = Color.rgb(  0,   0,   0); break;
				// Stacked case labels share the next assignment: 11211300 falls through to
				// 11211400 and both get white; the longer groups further down work the same way.
				case 11211300 :
				case 11211400 :  color = Color.rgb(255, 255, 255); break;
				case 11211412 :  color = Color.rgb(  0,   0,   0); break;
				case 11211413 :  color = Color.rgb(192,   0,   0); break;
				case 11211414 :  color = Color.rgb(108, 108, 108); break;
				case 11211415 :  color = Color.rgb(255,   0,   0); break;
				case 11212000 :  color = Color.rgb(232, 232, 232); break;
				case 11212001 :  color = Color.rgb(202, 202, 202); break;
				case 11212100 :  color = Color.rgb(209, 209, 209); break;
				case 11212110 :  color = Color.rgb( 55,  55,  55); break;
				case 11212200 :
				case 11212300 :  color = Color.rgb(232, 232, 232); break;
				case 11212210 :
				case 11212310 :
				case 11212311 :  color = Color.rgb(  1,   1,   1); break;
				case 11213110 :
				case 11213111 :
				case 11213112 :
				case 11213113 :
				case 11213114 :  color = Color.rgb(255,   0,   0); break;
				case 11214111 :  color = Color.rgb(  1,   1,   1); break;
				case 11214112 :  color = Color.rgb(  1,   1,   1); break;
				case 11214200 :  color = Color.rgb(232, 232, 232); break;
				case 11214211 :  color = Color.rgb(  1,   1,   1); break;
				case 11214212 :  color = Color.rgb(108, 108, 108); break;
				case 11214213 :  color = Color.rgb(108, 108, 108); break;
				case 11214300 :  color = Color.rgb(232, 232, 232); break;
				case 11214311 :  color = Color.rgb(216, 216, 216); break;
				case 11214312 :  color = Color.rgb( 80,  80,  80); break;
				case 11214313 :  color = Color.rgb(129, 129, 129); break;
				case 11214314 :  color = Color.rgb(201, 200, 200); break;
				case 11214315 :  color = Color.rgb(  1,   1,   1); break;
				case 11214411 :  color = Color.rgb(249, 143, 143); break;
				case 11214412 :  color = Color.rgb( 76,  75,  75); break;
				case 11214413 :  color = Color.rgb(205,   1,   1); break;
				case 11214414 :  color = Color.rgb( 76,  75,  75); break;
				case 11214415 :  color = Color.rgb(205,   1,   1); break;
				case 11214416 :  color = Color.rgb(232, 232, 232); break;
				case 11214511 :  color = Color.rgb(100, 100, 100); break;
				case 11216011 :  color = Color.rgb(232, 232, 232); break;
				case 11216012 :  color = Color.rgb(  1,   1,   1); break;
				case 11217012 :
				case 11217013 :  color = Color.rgb( 36,  36,  36); break;
				case 11217115 :  color = Color.rgb(255,   0,   0); break;
				case 11218103 :  color = Color.rgb(255,   0,   0); break;
			}
		} else if (oem == Oem.OEM_ID_HDPRO) {
			switch(id) {
				case 11210112 :  color = Color.rgb(255, 255, 255); break;
				case 11210211 :  color = Color.rgb(255, 255, 255); break;
				case 11211200 :  color = Color.rgb( 25,  92, 127); break;
				case 11211201 :  color = Color.rgb( 25,  92, 127); break;
				case 11211211 :  color = Color.rgb(255, 255, 255); break;
				case 11211212 :  color = Color.rgb(255, 255, 255); break;
				case 11211213 :  color = Color.rgb(255, 255, 255); break;
				case 11211214 :  color = Color.rgb( 65, 195, 252); break;
				case 11211215 :  color = Color.rgb(  0,   0,   0); break;
				case 11211300 :
				case 11211400 :  color = Color.rgb(255, 255, 255); break;
				case 11211412 :  color = Color.rgb(  0,   0,   0); break;
				case 11211413 :  color = Color.rgb(192,   0,   0); break;
				case 11211414 :  color = Color.rgb(109, 108, 108); break;
				case 11211415 :  color = Color.rgb( 76, 112, 120); break;
				case 11212000 :  color = Color.rgb(255, 255, 255); break;
				case 11212001 :  color = Color.rgb(202, 202, 202); break;
				case 11212100 :  color = Color.rgb(239, 243, 246); break;
				case 11212110 :  color = Color.rgb(138, 138, 138); break;
				case 11212200 :
				case 11212300 :  color = Color.rgb(255, 255, 255); break;
				case 11212210 :
				case 11212310 :
				case 11212311 :  color = Color.rgb(  0,   0,   0); break;
				case 11213110 :
				case 11213111 :
				case 11213112 :
				case 11213113 :
				case 11213114 :  color = Color.rgb(  0, 220, 241); break;
				case 11214111 :  color = Color.rgb( 15,  82, 112); break;
				case 11214112 :  color = Color.rgb(  1,   1,   1); break;
				case 11214200 :  color = Color.rgb(255, 255, 255); break;
				case 11214211 :  color = Color.rgb(  0,   0,   0); break;
				case 11214212 :  color = Color.rgb( 65, 195, 252); break;
				case 11214213 :  color = Color.rgb(109, 108, 108); break;
				case 11214300 :  color = Color.rgb(255, 255, 255); break;
				case 11214311 :  color = Color.rgb(255, 255, 255); break;
				case 11214312 :  color = Color.rgb( 52,  58,  61); break;
				case 11214313 :  color = Color.rgb(194, 203, 205); break;
				case 11214314 :  color = Color.rgb(194, 203, 205); break;
				case 11214315 :  color = Color.rgb( 89,  89,  89); break;
				case 11214411 :  color = Color.rgb(104, 111, 114); break;
				case 11214412 :  color = Color.rgb( 52,  58,  61); break;
				case 11214413 :  color = Color.rgb(205,   1,   1); break;
				case 11214414 :  color = Color.rgb(255, 255, 255); break;
				case 11214415 :  color = Color.rgb(255,   1,   1); break;
				case 11214416 :  color = Color.rgb(255, 255, 255); break;
				case 11214511 :  color = Color.rgb(100, 100, 100); break;
				case 11216011 :  color = Color.rgb( 25,  92, 127); break;
				case 11216012 :  color = Color.rgb(255, 255, 255); break;
				case 11217012 :
				case 11217013 :  color = Color.rgb(  0,   0,   0); break;
				case 11217115 :  color = Color.rgb( 97, 113, 116); break;
				case 11218103 :  color = Color.rgb( 97, 113, 116); break;
			}
		} else if (oem == Oem.OEM_ID_IDIS || oem == Oem.OEM_ID_IDIS_KOREA) {
			switch(id) {
				case 11210112 :  color = Color.rgb(  0, 191, 209); break;
				case 11210211 :  color = Color.rgb(  0, 191, 209); break;
				case 11211200 :  color = Color.rgb(152, 152, 152); break;
				case 11211201 :  color = Color.rgb(209, 209, 209); break;
				case 11211211 :  color = Color.rgb( 54,  54,  54); break;
				case 11211212 :  color = Color.rgb( 54,  54,  54); break;
				case 11211213 :  color = Color.rgb( 54,  54,  54); break;
				case 11211214 :  color = Color.rgb(  1, 134, 147); break;
				case 11211215 :  color = Color.rgb(  0,   0,   0); break;
				case 11211300 :
				case 11211400 :  color = Color.rgb(255, 255, 255); break;
				case 11211412 :  color = Color.rgb(  0,   0,   0); break;
				case 11211413 :  color = Color.rgb(192,   0,   0); break;
				case 11211414 :  color = Color.rgb(108, 108, 108); break;
				case 11211415 :  color = Color.rgb(  0, 168, 180); break;
				case 11212000 :  color = Color.rgb(232, 232, 232); break;
				case 11212001 :  color = Color.rgb(202, 202, 202); break;
				case 11212100 :  color = Color.rgb(209, 209, 209); break;
				case 11212110 :  color = Color.rgb(  0, 168, 180); break;
				case 11212200 :
				case 11212300 :  color = Color.rgb(232, 232, 232); break;
				case 11212210 :
				case 11212310 :
				case 11212311 :  color = Color.rgb(  1,   1,   1); break;
				case 11213110 :
				case 11213111 :
				case 11213112 :
				case 11213113 :
				case 11213114 :  color = Color.rgb(  0, 220, 241); break;
				case 11214111 :  color = Color.rgb(  0, 154, 168); break;
				case 11214112 :  color = Color.rgb(  1,   1,   1); break;
				case 11214200 :  color = Color.rgb(232, 232, 232); break;
				case 11214211 :  color = Color.rgb(  1,   1,   1); break;
				case 11214212 :  color = Color.rgb(  1, 134, 147); break;
				case 11214213 :  color = Color.rgb(108, 108, 108); break;
				case 11214300 :  color = Color.rgb(232, 232, 232); break;
				case 11214311 :  color = Color.rgb(216, 216, 216); break;
				case 11214312 :  color = Color.rgb( 80,  80,  80); break;
				case 11214313 :  color = Color.rgb(129, 129, 129); break;
				case 11214314 :  color = Color.rgb(201, 200, 200); break;
				case 11214315 :  color = Color.rgb(  1,   1,   1); break;
				case 11214411 :  color = Color.rgb(  4, 182, 199); break;
				case 11214412 :  color = Color.rgb( 76,  75,  75); break;
				case 11214413 :  color = Color.rgb(205,   1,   1); break;
				case 11214414 :  color = Color.rgb( 76,  75,  75); break;
				case 11214415 :  color = Color.rgb(205,   1,   1); break;
				case 11214416 :  color = Color.rgb(255, 255, 255); break;
				case 11214511 :  color = Color.rgb(100, 100, 100); break;
				case 11216011 :  color = Color.rgb(232, 232, 232); break;
				case 11216012 :  color = Color.rgb(  1,   1,   1); break;
				case 11217012 :
				case 11217013 :  color = Color.rgb( 36,  36,  36); break;
				case 11217115 :  color = Color.rgb(  0, 168, 180); break;
				case 11218103 :  color = Color.rgb(  0, 168, 180); break;
			}
		} else {
			switch(id) {
				case 11210112 :  color = Color.rgb( 23,  44,  54); break;
				case 11210211 :  color = Color.rgb(255, 255, 255); break;
				case 11211200 :  color = Color.rgb(154, 169, 172); break;
				case 11211201 :  color = Color.rgb(154, 169, 172); break;
				case 11211211 :  color = Color.rgb( 45,  45,  45); break;
				case 11211212 :  color = Color.rgb( 45,  45,  45); break;
				case 11211213 :  color = Color.rgb( 45,  45,  45); break;
				case 11211214 :  color = Color.rgb(255, 255, 255); break;
				case 11211215 :  color = Color.rgb(  0,   0,   0); break;
				case 11211300 :
				case 11211400 :  color = Color.rgb(219, 230, 232); break;
				case 11211412 :  color = Color.rgb(  0,   0,   0); break;
				case 11211413 :  color = Color.rgb(192,   0,   0); break;
				case 11211414 :  color = Color.rgb(108, 108, 108); break;
				case 11211415 :  color = Color.rgb(  0, 168, 180); break;
				case 11212000 :  color = Color.rgb(219, 230, 232); break;
				case 11212001 :  color = Color.rgb(210, 210, 210); break;
				case 11212100 :  color = Color.rgb(189, 202, 204); break;
				case 11212110 :  color = Color.rgb(240, 249, 250); break;
				case 11212200 :
				case 11212300 :  color = Color.rgb(219, 230, 232); break;
				case 11212210 :  color = Color.rgb( 23,  44,  54); break;
				case 11212310 :  color = Color.rgb( 23,  44,  54); break;
				case 11212311 :  color = Color.rgb(  1,   1,   1); break;
				case 11213110 :
				case 11213111 :
				case 11213112 :
				case 11213113 :
				case 11213114 :  color = Color.rgb(  0, 220, 241); break;
				case 11214111 :  color = Color.rgb( 23,  44,  54); break;
				case 11214112 :  color = Color.rgb( 74,  87,  94); break;
				case 11214200 :  color = Color.rgb(219, 230, 232); break;
				case 11214211 :  color = Color.rgb(  1,   1,   1); break;
				case 11214212 :  color = Color.rgb( 23,  44,  54); break;
				case 11214213 :  color = Color.rgb(108, 108, 108); break;
				case 11214300 :  color = Color.rgb(224, 235, 237); break;
				case 11214311 :  color = Color.rgb(203, 215, 217); break;
				case 11214312 :  color = Color.rgb( 52,  58,  61); break;
				case 11214313 :  color = Color.rgb(182, 195, 198); break;
				case 11214314 :  color = Color.rgb(182, 195, 198); break;
				case 11214315 :  color = Color.rgb( 89,  89,  89); break;
				case 11214411 :  color = Color.rgb(104, 111, 114); break;
				case 11214412 :  color = Color.rgb( 52,  58,  61); break;
				case 11214413 :  color = Color.rgb(205,   1,   1); break;
				case 11214414 :  color = Color.rgb(232, 244, 250); break;
				case 11214415 :  color = Color.rgb(205,   1,   1); break;
				case 11214416 :  color = Color.rgb(255, 255, 255); break;
				case 11214511 :  color = Color.rgb(100, 100, 100); break;
				case 11216011 :  color = Color.rgb(154, 169, 172); break;
				case 11216012 :  color = Color.rgb( 45,  45,  45); break;
				case 11217012 :
				case 11217013 :  color = Color.rgb(  1,   1,   1); break;
				case 11217115 :  color = Color.rgb( 97, 113, 116); break;
				case 11218103 :  color = Color.rgb( 97, 113, 116); break;
			}
		}
		// No switch has a default label, so an unlisted id skips every assignment and returns the
		// initial 0.
		return color;
	}

	/** ID에 해당하는 포커스 색상 값 반환 */
	public static int getColorFocused(int id) {
		// Starts at -1, which as an ARGB int is 0xFFFFFFFF, the same value Color.rgb(255, 255,
		// 255) yields; ids whose case only breaks return it unchanged.
		int color = -1;
		// Read again here rather than passed in, so this method and getColor follow the same OEM
		// as long as it does not change between the two calls.
		Oem oem = AppInfo.oem();
		// Under KT, 11214411 gets the same color getColor gives it, rgb(249, 143, 143), while
		// 11214412, 11214413 and 11214416 fall through to the bare break and return -1.
		if (oem == Oem.OEM_ID_KT) {
			switch (id) {
				case 11214411 : color = Color.rgb(249, 143, 143); break;
				case 11214412 :
				case 11214413 :
				case 11214416 : break;
				// Unlike getColor, a default label sets 0 explicitly, so every id outside the four
				// listed ones returns 0 under this OEM.
				default : color = 0; break;
			}
		} else if (oem == Oem.OEM_ID_HDPRO) {
			// HDPRO gives 11214411, 11214412 and 11214413 one shared color, rgb(255, 186, 158),
			// and leaves only 11214416 at -1.
			switch (id) {
				case 11214411 :
				case 11214412 :
				case 11214413 : color = Color.rgb(255, 186, 158); break;
				// The bare break keeps the initial -1 for this id.
				case 11214416 : break;
				default : color = 0; break;
			}
		} else if (oem == Oem.OEM_ID_IDIS || oem == Oem.OEM_ID_IDIS_KOREA) {
				// IDIS repeats getColor's value for 11214411, rgb(4, 182, 199), and returns -1 for
				// the other three listed ids.
				switch (id) {
					case 11214411 : color = Color.rgb(4, 182, 199); break;
					case 11214412 :
					case 11214413 :
					case 11214416 : break;
					default : color = 0; break;
				}
		} else {
			// Only the fallback table gives all four listed ids a real color, so under any other
			// OEM, or a null one, no id returns -1.
			switch (id) {
				case 11214411 :
				case 11214412 :
				case 11214413 :
				case 11214416 : color = Color.rgb(255, 186, 158); break;
				default : color = 0; break;
			}
		}
		// The result is 0 for unlisted ids, -1 for listed ids left at the start value, and
		// otherwise an opaque color from Color.rgb.
		return color;
	}
}
