/*
 * Checks util helpers with fixed inputs: Crypto round trips and refusals, Base64 lengths,
 * day-of-week wrapping, codepage lookup and switching, disconnect and event texts, and time
 * formatting by locale.
 */
package com.zennenor.android.rasmobile.util;

import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.redx.RString;
import com.zennenor.android.sdk.WhyDisconnected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

/** The rules of the util classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void cryptoRoundTripsAndRefusesForeignText() throws Exception {
        // The package name is the key, and the plain text mixes markup characters to show they
        // survive the round trip.
        String cipher = Crypto.encrypt("com.s1.android.s1mobile", "DVR1" + "pa<ss>&");
        assertEquals("DVR1pa<ss>&", Crypto.decrypt("com.s1.android.s1mobile", cipher));
        // Stripping everything outside the Base64 alphabet changes nothing, so the cipher text is
        // pure Base64.
        assertEquals(cipher, cipher.replaceAll("[^A-Za-z0-9+/=]", ""));
        try {
            // Text that encrypt did not produce must throw; any exception type passes.
            Crypto.decrypt("com.s1.android.s1mobile", "1234");
            fail("plain text was taken for a cipher");
        } catch (Exception expected) {
        }
    }

    @Test
    public void base64ReturnsLengthsAndTakesEmptyInput() {
        byte[] dst = new byte[16];
        // Five input bytes make two 3-byte groups, the last one short, so 2 x 4 = 8 characters
        // with one '=' pad. The method returns that count, and dst has room for it.
        assertEquals(8, Base64.base64Encode(dst, "admin".getBytes()));
        assertEquals("YWRtaW4=", new String(dst, 0, 8));
        byte[] decoded = new byte[8];
        // Eight characters decode to 2 x 3 = 6 bytes, minus one for the pad, which gives 5.
        assertEquals(5, Base64.base64Decode(decoded, "YWRtaW4=".getBytes()));
        assertEquals(0, Base64.base64Decode(decoded, new byte[0]));
    }

    @Test
    public void dayOfWeekWrapsModuloSeven() {
        // Values wrap modulo seven with SUN as 0: 7 % 7 = 0 gives SUN, 13 % 7 = 6 gives SAT, and 1
        // gives MON.
        assertEquals(CalendarManager.DayOfWeek.SUN, CalendarManager.DayOfWeek.fromInteger(7));
        assertEquals(CalendarManager.DayOfWeek.SAT, CalendarManager.DayOfWeek.fromInteger(13));
        assertEquals(CalendarManager.DayOfWeek.MON, CalendarManager.DayOfWeek.fromInteger(1));
    }

    @Test
    public void codepageFollowsLanguageAndSettings() {
        assertEquals(949, LocaleManager.findCodepageByCodes("ko", "KR"));
        assertEquals(950, LocaleManager.findCodepageByCodes("zh", "TW"));
        assertEquals(936, LocaleManager.findCodepageByCodes("zh", "CN"));
        assertEquals(1252, LocaleManager.findCodepageByCodes("en", "US"));
        // Empty language and country codes find no codepage and return 0.
        assertEquals(0, LocaleManager.findCodepageByCodes("", ""));

        // The last character-set entry is the one used as UTF-8, and setting its codepage must map
        // back to the same index.
        int utf8 = LocaleManager.getCharacterSetDescriptionList().length - 1;
        Settings.get().setCodepage(LocaleManager.findCodepageByCharacterSetID(utf8), false);
        assertEquals(utf8, LocaleManager.getCurrentCharacterSetID());
        // RString takes the UTF-8 path only for exactly "UTF-8".
        RString text = new RString();
        text.fromString("é", LocaleManager.getCurrentCodepageDescription());
        assertEquals(true, text.isUTF8());

        // Setting a codepage number directly changes the description, here to MS949.
        Settings.get().setCodepage(949, false);
        assertEquals("MS949", LocaleManager.getCurrentCodepageDescription());
    }

    @Test
    public void disconnectReasonsMapToTheirTexts() {
        // A login failure gives the same text that the refused-login watch test shows in its
        // dialog.
        assertEquals("Disconnected (reason 4).", DisconnectedReason.getString(WhyDisconnected.LOGIN_FAIL, null));
        // New FEN codes share the old FEN texts.
        assertEquals(DisconnectedReason.getString(WhyDisconnected.OLD_FEN_RELAY_CONN_FAILED, null),
                DisconnectedReason.getString(WhyDisconnected.FEN_RELAY_CONN_FAILED, null));
        assertEquals("Unsupported product", DisconnectedReason.getString(WhyDisconnected.UNSUPPORTED_PRODUCT, null));
        // Code 9 yields the plain Disconnected text.
        assertEquals("Disconnected", DisconnectedReason.getString(9, null));
        assertNotEquals(EventStringUtil.getString(3), EventStringUtil.getString(999));
        // An unknown event code has its own fallback text, which differs from a known code's text.
        assertEquals("Event unknown", EventStringUtil.getString(999));
    }

    @Test
    public void timeTextFollowsTheSystemLanguage() {
        // 14 h 5 min 33 s in milliseconds: (50400 + 300 + 33) x 1000 = 50,733,000.
        long time = (14 * 3600 + 5 * 60 + 33) * 1000L;
        Locale.setDefault(new Locale("pt", "BR"));
        // In the Brazilian Portuguese locale the text puts h and an apostrophe between the fields.
        assertEquals("14h05'33", TimeStringUtil.getInstance().getTimeText(time, true, true));
    }
}
