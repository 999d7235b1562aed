/*
 * Picks and describes the character set used for DVR text. A list index chosen from
 * getCharacterSetDescriptionList becomes a codepage through findCodepageByCharacterSetID.
 * getCurrentCharacterSetID maps the codepage stored in Settings back to an index, and the label
 * and the Java charset name are read at that index. findCodepageByCodes derives a default codepage
 * from a language and a country.
 */
package com.zennenor.android.rasmobile.util;

import com.s1.android.s1mobile.R;
import com.zennenor.android.rasmobile.data.Settings;

import java.util.Locale;

/**
 * The character set that DVR texts use: a Windows codepage number, kept in Settings (0 = unset).
 */
public class LocaleManager {
    private final static String TAG = LocaleManager.class.getSimpleName();

    public static final int CODEPAGE_UTF8 = 65001;

    /** One row per character set: its label, its codepage and the Java charset name of that codepage. */
    private static final int[] DESCRIPTIONS = {
            R.string.WESTERN, R.string.CENTRAL_EUROPEAN, R.string.CYRILLIC, R.string.GREEK,
            R.string.TURKISH, R.string.HEBREW, R.string.ARABIC, R.string.BALTIC,
            R.string.VIETNAMESE, R.string.THAI, R.string.JAPANESE, R.string.KOREAN,
            R.string.SIMPLIFIED_CHINESE, R.string.TRADITIONAL_CHINESE, R.string.ENGLISH };
    /**
     * DESCRIPTIONS, CODEPAGES and CHARSETS are parallel, so an entry added or moved in one must be
     * added or moved in all three; for example, index 11 is codepage 949 with charset MS949.
     */
    private static final int[] CODEPAGES = {
            1252, 1250, 1251, 1253, 1254, 1255, 1256, 1257, 1258, 874, 932, 949, 936, 950, CODEPAGE_UTF8 };
    private static final String[] CHARSETS = {
            "windows-1252", "windows-1250", "windows-1251", "windows-1253", "windows-1254",
            "windows-1255", "windows-1256", "windows-1257", "windows-1258", "x-windows-874",
            "MS932", "MS949", "GBK", "MS950", "UTF-8" };
    /** Languages of the system locale with their own codepage; every other one gets Western. */
    private static final String[] LANGUAGES = {
            "pl", "cs", "hu", "ro", "sk", "sl", "hr", "ru", "uk", "bg", "el", "tr", "he", "iw", "ar",
            "lt", "lv", "et", "vi", "th", "ja", "ko" };
    /**
     * Parallel to LANGUAGES, with one codepage per language code; "he" and "iw" are both listed
     * because Java can report Hebrew under either code.
     */
    private static final int[] LANGUAGE_CODEPAGES = {
            1250, 1250, 1250, 1250, 1250, 1250, 1250, 1251, 1251, 1251, 1253, 1254, 1255, 1255, 1256,
            1257, 1257, 1257, 1258, 874, 932, 949 };

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    /** The codepage of a language and country; Chinese is told apart by the country. 0 for no language. */
    public static int findCodepageByCodes(String language, String country) {
        if (language == null || language.isEmpty()) {
            return 0;
        }
        // Chinese is the one language whose codepage depends on the country: "zh" with TW or HK
        // gives 950, and "zh" with any other or a null country gives 936.
        if (language.equalsIgnoreCase("zh")) {
            return ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) ? 950 : 936;
        }
        // A linear, case-insensitive search, so "RU" gives 1251, while a language not listed, such
        // as "de", falls through to 1252.
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equalsIgnoreCase(language)) {
                return LANGUAGE_CODEPAGES[i];
            }
        }
        return 1252;
    }

    public static CharSequence[] getCharacterSetDescriptionList() {
        CharSequence[] list = new CharSequence[DESCRIPTIONS.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = StringManager.getString(DESCRIPTIONS[i]);
        }
        return list;
    }

    public static int findCodepageByCharacterSetID(int characterSetId) {
        // There is no bounds check: the argument must be a position in the description list, 0 to
        // 14, or an ArrayIndexOutOfBoundsException is thrown.
        return CODEPAGES[characterSetId];
    }

    /** The index of the current codepage in the description list; Western when it is unknown. */
    public static int getCurrentCharacterSetID() {
        // An unset codepage of 0, or any value not in CODEPAGES, matches nothing and yields index
        // 0, which is codepage 1252.
        int codepage = Settings.get().getCodepage();
        for (int i = 0; i < CODEPAGES.length; i++) {
            if (CODEPAGES[i] == codepage) {
                return i;
            }
        }
        return 0;
    }

    public static String getCurrentCharaterSetDescription() {
        return StringManager.getString(DESCRIPTIONS[getCurrentCharacterSetID()]);
    }

    /** The Java charset name of the current codepage, exactly "UTF-8" for UTF-8. */
    public static String getCurrentCodepageDescription() {
        return CHARSETS[getCurrentCharacterSetID()];
    }
}
