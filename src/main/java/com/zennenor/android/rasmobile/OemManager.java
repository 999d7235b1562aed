/*
 * Answers per-OEM questions for the app by reading AppInfo.oem() and choosing values from it: the
 * splash screen layout, feature switches, URI scheme and export-file naming, labels and theme
 * toggles. The nested classes hold no state of their own. Every method reads AppInfo.oem() again
 * on each call, so its result follows whatever that returns at the time. SplashInfo is a plain
 * value holder that only createSplashInfo fills in. Strings builds localized text through
 * StringManager, and several of its methods format a template with FEN() as the argument.
 */
package com.zennenor.android.rasmobile;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.view.ViewGroup.LayoutParams;

import com.zennenor.android.rasmobile.activity.screen.CameraGridUtil;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.StringManager;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.s1.android.s1mobile.R;

public class OemManager {
	
	private static final String TAG = OemManager.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	
	
	/**
	 * Mutable holder for splash-screen settings; the field defaults describe "no splash", and the
	 * branches of createSplashInfo override only some of them.
	 */
	public static class SplashInfo {
		public boolean hasSplash = false;
		/**
		 * Evaluated once per instance, when it is constructed: tablets keep the unspecified
		 * orientation and all other devices are locked to portrait, unless createSplashInfo
		 * replaces the value.
		 */
		public int allowOrientationType = SysInfoManager.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		public int imageResourceId = 0;
		public int imageWidth = 0;
		public int imageHeight = 0;
		public int backgroundColor = 0;
		public boolean textVisible = false;
		public int textResourceId = 0;
		public int textColor = 0;
		
		/**
		 * Builds a new SplashInfo on every call from the current OEM and, for two OEMs, from the
		 * display size. Images are either WRAP_CONTENT or sized in pixels.
		 */
		public static SplashInfo createSplashInfo() {
			SplashInfo splashInfo = new SplashInfo();
			
			if (Oem.OEM_ID_IDIS == AppInfo.oem() || Oem.OEM_ID_IDIS_KOREA == AppInfo.oem()) {
				splashInfo.hasSplash = true;
				splashInfo.imageResourceId = R.drawable.splash;
				splashInfo.imageWidth = LayoutParams.WRAP_CONTENT;
				splashInfo.imageHeight = LayoutParams.WRAP_CONTENT;
				splashInfo.backgroundColor = 0xFF00BFD1;
				splashInfo.textVisible = true;
				splashInfo.textColor = 0xFFCCF2F6;
				splashInfo.textResourceId = R.string.APP_SPLASH_URL;
			} else if (Oem.OEM_ID_KT == AppInfo.oem() || Oem.OEM_ID_TYPE1 == AppInfo.oem()) {
				// The two sizes are swapped so that width always holds the long side; the ratio
				// below is then at least 1 whatever the current rotation is.
				int width = MetricUtil.getDisplayWidthPixel(), height = MetricUtil.getDisplayHeightPixel();
				
				if (width < height) {
					int tmp = width;
				    width = height;
				    height = tmp;
				}
				
				// pick the splash image whose aspect ratio is closest to the display's
				final float ratio = width / (float)height;
				// Entry i of ratioChoice matches entry i of imageChoice. The first and the
				// fallback image are both R.drawable.splash.
				final float ratioChoice[] = { 1920.0f / 1080.0f, 1280.0f / 800.0f, 800.0f / 480.0f };
				final int imageChoice[] = { R.drawable.splash, R.drawable.splash_16_10, R.drawable.splash_5_3 };
				float min = Float.MAX_VALUE;
				int choiceIndex = 0;
				
				// The comparison is strict, so on a tie the earlier candidate wins. For example, a
				// 2340x1080 display gives a ratio of about 2.167, and the differences are about
				// 0.389, 0.567 and 0.5, so index 0 is chosen.
				for (int i = 0; i < ratioChoice.length; ++i) {
					float current = Math.abs(ratio - ratioChoice[i]);
					
					if (current < min) {
						min = current;
						choiceIndex = i;
					}
				}
				
				// Only an exact float match counts. 1280x720 gives 1280/720f, which equals
				// 1920/1080f (both are the correctly rounded 16/9), so min is 0. 1280x800 gives
				// exactly 1.6. The 2340x1080 case above does not match exactly and falls to the
				// else branch.
				if (0.0f == min) {
					splashInfo.imageResourceId = imageChoice[choiceIndex];
					// The short side becomes the width and the long side the height, so the image
					// is sized for portrait. With 1280x720 that is 720 wide by 1280 high.
					splashInfo.imageWidth = height;
					splashInfo.imageHeight = width;
				} else {
					// no exact match: fit the default 16:9 splash into the display
					Point splashSize = CameraGridUtil.gridTypeToSize(1, true, width, height, 16, 9);
					
					splashInfo.imageResourceId = R.drawable.splash;
					// The grid helper's x and y are swapped in the same way as the exact-match
					// branch, so that the short side is the width.
					splashInfo.imageWidth = splashSize.y;
					splashInfo.imageHeight = splashSize.x;
				}
				
				splashInfo.hasSplash = true;
				// Replaces the constructor default: tablets may turn between the two portrait
				// directions, while phones stay in fixed portrait.
				splashInfo.allowOrientationType = SysInfoManager.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				splashInfo.backgroundColor = 0xFF000000;
				splashInfo.textVisible = false;
				splashInfo.textColor = 0x00000000;
				splashInfo.textResourceId = 0;
			} else {
				// hasSplash keeps its default of false here, even though the image and colour
				// fields are filled in.
				splashInfo.imageResourceId = R.drawable.splash;
				splashInfo.imageWidth = LayoutParams.WRAP_CONTENT;
				splashInfo.imageHeight = LayoutParams.WRAP_CONTENT;
				splashInfo.backgroundColor = 0xFF000000;
				splashInfo.textVisible = false;
				splashInfo.textColor = 0xFFFFFFFF;
				splashInfo.textResourceId = 0;
			}
			
			return splashInfo;
		}
	}
	
	
	public static class Configs {
		public static boolean isMyMicRequired() {
			return true;
		}
		
		public static boolean isMySpeakerRequired() {
			// The speaker is required for every OEM except OEM_ID_KT.
			return Oem.OEM_ID_KT != AppInfo.oem();
		}
		
		public static boolean supportsPush() {
			// Needs both one of the seven listed OEMs and an SDK level of 8 or higher; any other
			// OEM gets false whatever the API level.
			return (AppInfo.oem() == Oem.OEM_ID_REVO || AppInfo.oem() == Oem.OEM_ID_SYSCOM || AppInfo.oem() == Oem.OEM_ID_SECURIX || AppInfo.oem() == Oem.OEM_ID_S1 || AppInfo.oem() == Oem.OEM_ID_IDIS || AppInfo.oem() == Oem.OEM_ID_IDIS_KOREA || AppInfo.oem() == Oem.OEM_ID_KT) && 8 <= Build.VERSION.SDK_INT;
		}
		
		public static boolean supportsDVRNS() {
			return !(AppInfo.oem() == Oem.OEM_ID_SIEMENS || AppInfo.oem() == Oem.OEM_ID_SKT);
		}
		
		public static boolean supportsFEN() {
			return !(AppInfo.oem() == Oem.OEM_ID_SIEMENS || AppInfo.oem() == Oem.OEM_ID_SKT || AppInfo.oem() == Oem.OEM_ID_ADT || AppInfo.oem() == Oem.OEM_ID_TIS);
		}
		
		public static boolean supportsWidget() {
			// Needs API level JELLY_BEAN or above and one of the two IDIS OEM values. The two
			// widget name getters below depend on the same OEM pair.
			return SysInfoManager.API.LEVEL >= Build.VERSION_CODES.JELLY_BEAN && (AppInfo.oem() == Oem.OEM_ID_IDIS || AppInfo.oem() == Oem.OEM_ID_IDIS_KOREA);
		}
		
		public static String getWidgetCommunicatorServerServicePackageName() {
			// Returns an empty string for every OEM outside the IDIS pair.
			return AppInfo.oem() == Oem.OEM_ID_IDIS ? "com.zennenor.android.idismobile" : AppInfo.oem() == Oem.OEM_ID_IDIS_KOREA ? "com.zennenor.android.idismobilekorea" : "";
		}
		
		public static String getWidgetCommunicatorServerServiceClassName() {
			// Returns the class name only when supportsWidget() holds, so on older API levels it
			// is empty even for the IDIS pair.
			return supportsWidget() ? "com.zennenor.android.widget.ipc.server" : "";
		}
		
		public static boolean isOemATVDvrnsModificationForVersion107Required(int settingsVersion, String oldDvrns, String defaultDvrns) {
			// Short-circuits, so the two strings are compared only when the OEM is OEM_ID_ATV and
			// settingsVersion is below 107. At that point defaultDvrns must be non-null or
			// compareTo throws. The result is true when the strings differ, e.g. version 106 with
			// a changed default.
			return AppInfo.oem() == Oem.OEM_ID_ATV && settingsVersion < 107 && defaultDvrns.compareTo(oldDvrns) != 0;
		}
		
		public static String getUriScheme() {
			String scheme;
			
			// The unqualified case labels mean AppInfo.oem() returns the Oem enum. Both IDIS
			// values share "idis", and OEM_ID_TYPE1 and any unlisted OEM both get "ras".
			switch (AppInfo.oem()) {
			case OEM_ID_S1:        scheme = "s1";         break;
			case OEM_ID_KT:        scheme = "kttelecop";  break;
			case OEM_ID_HDPRO:     scheme = "hdpro";      break;
			case OEM_ID_REVO:      scheme = "revo";       break;
			case OEM_ID_SPECO:     scheme = "speco";      break;
			case OEM_ID_ADT:       scheme = "adt";        break;
			case OEM_ID_TIS:       scheme = "tis";        break;
			case OEM_ID_ATV:       scheme = "atv";        break;
			case OEM_ID_TYPE1:     scheme = "ras";        break;
			case OEM_ID_SECURIX:   scheme = "securix";    break;
			case OEM_ID_PACOM:     scheme = "pacom";      break;
			case OEM_ID_SIEMENS:   scheme = "siemens";    break;
			case OEM_ID_SYSCOM:	   scheme = "syscom";     break;
			case OEM_ID_SKT:	   scheme = "skt";        break;
			case OEM_ID_IDIS:      scheme = "idis";       break;
			case OEM_ID_IDIS_KOREA:scheme = "idis";       break;
			default:               scheme = "ras";        break;
			}
			
			return scheme;
		}
		
		public static String getExportFileExtension() {
			String extension;
			
			// Mostly matches getUriScheme, except that OEM_ID_TYPE1 gets "rasmobile" while
			// unlisted OEMs still get "ras".
			switch (AppInfo.oem()) {
			case OEM_ID_S1:        extension = "s1";          break;
			case OEM_ID_KT:        extension = "kttelecop";   break;
			case OEM_ID_HDPRO:     extension = "hdpro";       break;
			case OEM_ID_REVO:      extension = "revo";        break;
			case OEM_ID_SPECO:     extension = "speco";       break;
			case OEM_ID_ADT:       extension = "adt";         break;
			case OEM_ID_TIS:       extension = "tis";         break;
			case OEM_ID_ATV:       extension = "atv";         break;
			case OEM_ID_TYPE1:     extension = "rasmobile";   break;
			case OEM_ID_SECURIX:   extension = "securix";     break;
			case OEM_ID_PACOM:     extension = "pacom";       break;
			case OEM_ID_SIEMENS:   extension = "siemens";     break;
			case OEM_ID_SYSCOM:    extension = "syscom";      break;
			case OEM_ID_SKT:       extension = "skt";         break;
			case OEM_ID_IDIS:      extension = "idis";        break;
			case OEM_ID_IDIS_KOREA:extension = "idis";        break;
			default:               extension = "ras";         break;
			}
			
			return extension;
		}
		
		public static String getExportFileMimeType() {
			// Built from the extension, so the two always agree; for example, an OEM_ID_IDIS build
			// yields "application/idis".
			String mimeType = "application/" + getExportFileExtension();
			
			return mimeType;
		}
		
		public static String getExportFilePasswordAES256Key() { // when export
			String key;
			
			// Returns a value per OEM. OEM_ID_TYPE1 and unlisted OEMs return the same value, so
			// their exports share one key.
			switch (AppInfo.oem()) {
			case OEM_ID_S1:        key = "EXPORT_KEY_PLACEHOLDER_S1"; 			break;
			case OEM_ID_KT:        key = "EXPORT_KEY_PLACEHOLDER_KT"; 			break;
			case OEM_ID_HDPRO:     key = "EXPORT_KEY_PLACEHOLDER_HDPRO"; 		break;
			case OEM_ID_REVO:      key = "EXPORT_KEY_PLACEHOLDER_REVO"; 		break;
			case OEM_ID_SPECO:     key = "EXPORT_KEY_PLACEHOLDER_SPECO"; 		break;
			case OEM_ID_ADT:       key = "EXPORT_KEY_PLACEHOLDER_ADT"; 		break;
			case OEM_ID_TIS:       key = "EXPORT_KEY_PLACEHOLDER_TIS"; 		break;
			case OEM_ID_ATV:       key = "EXPORT_KEY_PLACEHOLDER_ATV"; 		break;
			case OEM_ID_TYPE1:     key = "EXPORT_KEY_PLACEHOLDER_RAS"; 		break;
			case OEM_ID_SECURIX:   key = "EXPORT_KEY_PLACEHOLDER_SECURIX"; 	break;
			case OEM_ID_PACOM:     key = "EXPORT_KEY_PLACEHOLDER_PACOM"; 		break;
			case OEM_ID_SIEMENS:   key = "EXPORT_KEY_PLACEHOLDER_SIEMENS"; 	break;
			case OEM_ID_SYSCOM:    key = "EXPORT_KEY_PLACEHOLDER_SYSCOM"; 		break;
			case OEM_ID_SKT:       key = "EXPORT_KEY_PLACEHOLDER_SKT"; 		break;
			case OEM_ID_IDIS:      key = "EXPORT_KEY_PLACEHOLDER_IDIS";		break;
			case OEM_ID_IDIS_KOREA:key = "EXPORT_KEY_PLACEHOLDER_IDIS_KOREA";	break;
			default:               key = "EXPORT_KEY_PLACEHOLDER_RAS"; 		break;
			}
			
			return key;
		}
	}
	
	
	public static class Strings {
		public static String FEN() {
			String text;
			
			// Switch cases fall through: the five grouped OEMs all share FEN_OLD, and every OEM
			// not listed, including the IDIS pair, gets FEN_IDIS.
			switch (AppInfo.oem()) {
	        case OEM_ID_S1:         text = StringManager.getString(R.string.FEN_S1);      break;
	        case OEM_ID_KT:         text = StringManager.getString(R.string.FEN_KT);      break;
	        case OEM_ID_HDPRO:      text = StringManager.getString(R.string.FEN_HDPRO);   break;
	        case OEM_ID_REVO:
	        case OEM_ID_SPECO:
	        case OEM_ID_ADT:
	        case OEM_ID_TIS:
	        case OEM_ID_ATV:        text = StringManager.getString(R.string.FEN_OLD);     break;
	        default:                text = StringManager.getString(R.string.FEN_IDIS);    break;
			}
			
			return text;
		}
		
		public static String useFEN() {
			// The format string from RS_USE_FEN receives the OEM-specific FEN() name as its
			// argument. The two editFEN methods below work the same way with their own templates.
			String text = String.format(StringManager.getString(R.string.RS_USE_FEN), FEN());
			
			return text;
		}
		
		public static String editFENAddress() {
			String text = String.format(StringManager.getString(R.string.RS_EDIT_FEN_ADDRESS), FEN());
			
			return text;
		}
		
		public static String editFENPort() {
			String text = String.format(StringManager.getString(R.string.RS_EDIT_FEN_PORT), FEN());
			
			return text;
		}
		
		public static String address(boolean useFen) {
			// With useFen, the FEN name is substituted into RS_FEN_NAME; otherwise a plain address
			// label is returned with no formatting.
			String text = useFen ? String.format(StringManager.getString(R.string.RS_FEN_NAME), FEN()) : StringManager.getString(R.string.RS_ADDRESS); 
			
			return text;
		}
		
		public static String addressHint(Context context, boolean useFen) {
			// Differs from address() only in the non-FEN label, which is RS_IP_ADDRESS here.
			String text = useFen ? String.format(StringManager.getString(R.string.RS_FEN_NAME), FEN()) : StringManager.getString(R.string.RS_IP_ADDRESS);
			
			return text;
		}
		
		public static String disclaimer() {
			String text = StringManager.getString(R.string.RS_DATA_USAGE_WARNING_MSG);
			
			return text;
		}
		
		public static int watchResourceId() {
			int text = R.string.RS_LIVE;
			
			return text;
		}
		
		public static String watch() {
			String text;
			
			// OEM_ID_KT gets the literal "Live", which is not localized; every other OEM gets the
			// string resource from watchResourceId().
			if (Oem.OEM_ID_KT == AppInfo.oem()) {
				text = "Live";
			} else {
				text = StringManager.getString(watchResourceId());
			}
			
			return text;
		}
		
		public static int searchResourceId() {
			int text = R.string.RS_SEARCH;
			
			return text;
		}
		
		public static String search() {
			String text = StringManager.getString(searchResourceId());
			
			return text;
		}
		
	}
	
	
	public static class Themes {
		private static final boolean ALLOW_ALL = false;
		
		/**
		 * Both flags are compile-time constants, so this is false and isHowToUseVisible() always
		 * returns false.
		 */
		private static final boolean ALLOW_HOWTOUSE = ALLOW_ALL || false;
		
		private static final boolean ALLOW_EXPORT = true;
		
		public static boolean isBlank() {
			// True for every OEM not covered by the three theme checks below.
			return !isIDIS() && !isKT() && !isHDPRO();
		}
		
		public static boolean isIDIS() {
			return Oem.OEM_ID_IDIS == AppInfo.oem() || Oem.OEM_ID_IDIS_KOREA == AppInfo.oem();
		}
		
		public static boolean isKT() {
			return Oem.OEM_ID_KT == AppInfo.oem();
		}
		
		public static boolean isHDPRO() {
			return Oem.OEM_ID_HDPRO == AppInfo.oem();
		}
		
		public static boolean isSiteListTitleLogoVisible() {
			return Oem.OEM_ID_IDIS == AppInfo.oem() || Oem.OEM_ID_IDIS_KOREA == AppInfo.oem();
		}
		
		public static boolean isSiteListTitleLogoTextVisible() {
			return Oem.OEM_ID_KT == AppInfo.oem() || Oem.OEM_ID_SPECO == AppInfo.oem();
		}
		
		public static boolean isSiteListTitleLogoTextLengthLong() {
			return Oem.OEM_ID_KT == AppInfo.oem();
		}
		
		public static boolean isTitleBarButtonIncludingText() {
			return Oem.OEM_ID_KT == AppInfo.oem();
		}
		
		public static boolean isDisclaimerAlwaysInvisible() {
			return Oem.OEM_ID_SECURIX == AppInfo.oem();
		}
		
		public static boolean isWatchDateTimeDisabled() {
			return Oem.OEM_ID_SECURIX == AppInfo.oem();
		}
		
		public static boolean isDemoSiteVisible() {
			return Oem.OEM_ID_SPECO == AppInfo.oem();
		}
		
		public static boolean isDVRNSEditable() {
			// The DVRNS setting is locked for three OEMs; Configs.supportsDVRNS() excludes only
			// two of them, so OEM_ID_KT supports DVRNS but cannot edit it.
			return !(AppInfo.oem() == Oem.OEM_ID_SIEMENS || AppInfo.oem() == Oem.OEM_ID_SKT || AppInfo.oem() == Oem.OEM_ID_KT);
		}
		
		public static boolean isCopyRightVisible() {
			return !(AppInfo.oem() == Oem.OEM_ID_KT);
		}
		
		public static boolean isEndUserLicenseAgreementVisible() {
			return !(AppInfo.oem() == Oem.OEM_ID_KT);
		}
		
		public static boolean isHowToUseVisible() {
			return ALLOW_HOWTOUSE;
		}
		
		public static boolean isExportVisible() {
			return ALLOW_EXPORT;
		}
		
		public static boolean isPasswordLockVisible() {
			return true;
		}
		
		public static boolean isMintFontAvailable() {
			return AppInfo.oem() == Oem.OEM_ID_IDIS || AppInfo.oem() == Oem.OEM_ID_IDIS_KOREA;
		}
		
		public static int getCopyRightLogoResourceId() {
			// Two OEMs show the company logo; all others fall back to the app icon.
			return (AppInfo.oem() == Oem.OEM_ID_SECURIX || AppInfo.oem() == Oem.OEM_ID_SIEMENS) ? R.drawable.company_logo : R.drawable.icon;
		}
	}
}
