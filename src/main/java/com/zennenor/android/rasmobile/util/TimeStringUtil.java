/*
 * Turns times, dates and counts of seconds into display text. A singleton created when the class
 * loads fills a table that maps a language code to one of ten numbered pattern pairs. getTimeText
 * looks up the system language and country in that table, takes the 24-hour or 12-hour pattern
 * from the chosen pair through getTimeFormat, and formats with SimpleDateFormat, optionally in
 * GMT. The RTime and long overloads only wrap their input in a Date before reaching that path.
 * Date text uses the device's own date format, and durations are spelled out from days down to
 * seconds using resource strings.
 */
package com.zennenor.android.rasmobile.util;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;
import android.util.Log;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RTime;
import com.zennenor.android.sdk.util.DateTimeConverter;
import com.s1.android.s1mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class TimeStringUtil {

    private final static String TAG = TimeStringUtil.class.getSimpleName();
    
    /**
     * Created eagerly when the class loads, so the constructor's table build has run before the
     * first getInstance call returns.
     */
    private static TimeStringUtil s_instance = new TimeStringUtil();
    
    private static final boolean TIME_FORMAT_RESOURCE_AVAILABLE = false;
    private static final boolean USE_HASH_MAP = true;
    
    /**
     * Maps a language code such as "en" to one of the FMT_ constants below; filled by
     * initLocaleTimeFormats and read by getTimeFormat(String, String, boolean).
     */
    private HashMap<String, Integer> _localeTimeFormats = null;

    int mTimeFormatResId12 = 0;
    int mTimeFormatResId24 = 0;
    
    /**
     * The values run consecutively from 0 to 9, and initLocaleTimeFormats reaches each one by
     * incrementing a counter, so renumbering them changes which languages get which pattern pair.
     */
    private static final int FMT_24_HH_c_mm_c_ss_12_h_c_mm_c_ss_a = 0;
    private static final int FMT_24__H_c_mm_c_ss_12_h_c_mm_c_ss_a = 1;
    private static final int FMT_24_HH_d_mm_d_ss_12_h_d_mm_d_ss_a = 2;
    private static final int FMT_24_HH_c_mm_c_ss_12_h_d_mm_d_ss_a = 3;
    private static final int FMT_24__H_d_mm_d_ss_12_h_d_mm_d_ss_a = 4;
    private static final int FMT_24_HH_c_mm_c_ss_12_a_h_c_mm_c_ss = 5;
    private static final int FMT_24__H_c_mm_c_ss_12_h_c_mm_c_ssa = 6;
    private static final int FMT_24__H_c_mm_c_ss_12_a_h_c_mm_c_ss = 7;
    private static final int FMT_24__H_q_h_q_mm_q_ss_12_h_c_mm_c_ss_a = 8;
    private static final int FMT_24_HH_d_mm_d_ss_12_h_c_mm_c_ss_a = 9;
    
    /**
     * Returns the pattern for a format key, using the 24-hour form when use24h is true. An unknown
     * key falls back to the same pair as key 0, so the result is never empty. Key 8 uses quoted
     * literals: with "H'h'mm''ss", 9:05:07 formats as 9h05'07, because 'h' is a literal h and ''
     * is a single quote.
     */
    public static String getTimeFormat(int format, boolean use24h) {
        String retTimeFormat = "";

        switch(format){
        case FMT_24_HH_c_mm_c_ss_12_h_c_mm_c_ss_a:
            retTimeFormat = use24h ? "HH:mm:ss" : "h:mm:ss a";
            break;
        case FMT_24__H_c_mm_c_ss_12_h_c_mm_c_ss_a:
            retTimeFormat = use24h ? "H:mm:ss" : "h:mm:ss a";
            break;
        case FMT_24_HH_d_mm_d_ss_12_h_d_mm_d_ss_a:
            retTimeFormat = use24h ? "HH.mm.ss" : "h.mm.ss a";
            break;
        case FMT_24_HH_c_mm_c_ss_12_h_d_mm_d_ss_a:
            retTimeFormat = use24h ? "HH:mm:ss" : "h.mm.ss a";
            break;
        case FMT_24__H_d_mm_d_ss_12_h_d_mm_d_ss_a:
            retTimeFormat = use24h ? "H.mm.ss" : "h.mm.ss a";
            break;
        case FMT_24_HH_c_mm_c_ss_12_a_h_c_mm_c_ss:
            retTimeFormat = use24h ? "HH:mm:ss" : "a h:mm:ss";
            break;
        case FMT_24__H_c_mm_c_ss_12_h_c_mm_c_ssa:
            retTimeFormat = use24h ? "H:mm:ss" : "h:mm:ssa";
            break;
        case FMT_24__H_c_mm_c_ss_12_a_h_c_mm_c_ss:
            retTimeFormat = use24h ? "H:mm:ss" : "a h:mm:ss";
            break;
        case FMT_24__H_q_h_q_mm_q_ss_12_h_c_mm_c_ss_a:
            retTimeFormat = use24h ? "H'h'mm''ss" : "h:mm:ss a";
            break;
        case FMT_24_HH_d_mm_d_ss_12_h_c_mm_c_ss_a:
            retTimeFormat = use24h ? "HH.mm.ss" : "h:mm:ss a";
            break;

        default:
            retTimeFormat = use24h ? "HH:mm:ss" : "h:mm:ss a";
        }
        
        return retTimeFormat;
    }
    
    public static TimeStringUtil getInstance(){
        return s_instance;
    }

    private TimeStringUtil(){
        init();
    }
    
    public void init(){
        initLocaleTimeFormats();
    }
    
    private void initLocaleTimeFormats(){
        
        // A rebuild happens only when no filled table exists, so repeated init calls keep the same
        // map.
        if(_localeTimeFormats == null || _localeTimeFormats.size() <= 0){
            
            _localeTimeFormats = new HashMap<String, Integer>();
            
            // Keys are handed out in order starting at 0, and each key++ moves to the next FMT_
            // constant, so a group's position decides its patterns.
            int key = FMT_24_HH_c_mm_c_ss_12_h_c_mm_c_ss_a;
            _localeTimeFormats.put("az", key);
            _localeTimeFormats.put("cs", key);
            _localeTimeFormats.put("en", key);
            _localeTimeFormats.put("hu", key);
            _localeTimeFormats.put("it", key);
            _localeTimeFormats.put("lv", key);
            _localeTimeFormats.put("mk", key);
            _localeTimeFormats.put("nl", key);
            _localeTimeFormats.put("sk", key);
            _localeTimeFormats.put("tr", key);
            _localeTimeFormats.put("tt", key);
            _localeTimeFormats.put("uz", key);
            _localeTimeFormats.put("zh", key);
            
            key++;
            _localeTimeFormats.put("af", key);
            _localeTimeFormats.put("am", key);
            _localeTimeFormats.put("ar", key);
            _localeTimeFormats.put("bg", key);
            _localeTimeFormats.put("ca", key);
            _localeTimeFormats.put("de", key);
            _localeTimeFormats.put("et", key); 
            _localeTimeFormats.put("el", key);
            _localeTimeFormats.put("es", key);
            _localeTimeFormats.put("et", key);
            _localeTimeFormats.put("fa", key);
            _localeTimeFormats.put("fr", key);
            _localeTimeFormats.put("hi", key);
            _localeTimeFormats.put("hr", key);
            _localeTimeFormats.put("in", key);
            _localeTimeFormats.put("iw", key);
            _localeTimeFormats.put("lt", key);
            _localeTimeFormats.put("pl", key);
            _localeTimeFormats.put("rm", key);
            _localeTimeFormats.put("ro", key);
            _localeTimeFormats.put("ru", key);
            _localeTimeFormats.put("sl", key);
            _localeTimeFormats.put("sv", key);
            _localeTimeFormats.put("sw", key);
            _localeTimeFormats.put("th", key);
            _localeTimeFormats.put("tl", key);
            _localeTimeFormats.put("uk", key);
            _localeTimeFormats.put("vi", key);
            // A later put replaces an earlier one, so zh, first listed under key 0, ends up on key
            // 1. The repeated et keeps key 1.
            _localeTimeFormats.put("zh", key);
            _localeTimeFormats.put("zu", key);
            
            key++;
            _localeTimeFormats.put("be", key);
            _localeTimeFormats.put("nb", key);
            
            key++;
            _localeTimeFormats.put("da", key);

            key++;
            _localeTimeFormats.put("fi", key);

            key++;
            // hu moves here from key 0 to key 5, the pair whose 12-hour pattern is a h:mm:ss.
            // getTimeFormat moves it back to key 0 when the country is rHU.
            _localeTimeFormats.put("hu", key);

            key++;
            _localeTimeFormats.put("ja", key);

            key++;
            _localeTimeFormats.put("ko", key);

            key++;
            // pt lands on key 8, whose 24-hour pattern is H'h'mm''ss.
            _localeTimeFormats.put("pt", key);

            key++;
            _localeTimeFormats.put("sr", key);

        }

    }

    /**
     * Reads the device's 12/24-hour setting through the application context. The getTimeText
     * methods do not consult it, so callers pass its result in themselves.
     */
    public boolean is24HourFormat(){
        return DateFormat.is24HourFormat(MainApp.getAppContext());
    }
    
    public String get24TimeText(RTime time){
        return getTimeText(time, true);
    }
    
    public String get12TimeText(RTime time){
        return getTimeText(time, false);
    }

    public String getTimeText(RTime time, boolean use24HourFormat){
        // Only the clock fields matter here. The deprecated Date constructor with year 0, month 0
        // and day 0 builds a local-time date on 31 December 1899, and the patterns print no date
        // part. Because the date is built in local time, isUseGMT is passed as false so the hour
        // is not shifted.
        Date frameDate = new Date(0,0,0, time.hour(), time.minute(), time.second());
        return getTimeText(frameDate, use24HourFormat, false);
    }
    
    public String get24TimeText(long time){
        return getTimeText(time, true);
    }
    
    public String get12TimeText(long time){
        return getTimeText(time, false);
    }
    
    public String getTimeText(long time, boolean use24HourFormat){
        // time is in milliseconds since the epoch and is shown in the default time zone.
        Date frameDate = new Date(time);
        return getTimeText(frameDate, use24HourFormat, false);
    }
    
    public String getTimeText(long time, boolean use24HourFormat, boolean isUseGMT){
        // With isUseGMT true the same instant is shown in GMT. For example, 0 ms prints 00:00:00
        // in the 24-hour form for a key 0 language, whatever the device zone.
        Date frameDate = new Date(time);
        return getTimeText(frameDate, use24HourFormat, isUseGMT);
    }
    
    @SuppressLint("SimpleDateFormat")
    public String getTimeText(Date time, boolean use24HourFormat, boolean isUseGMT){
        
        SimpleDateFormat timeFormat = null;
        boolean isRunTest = TIME_FORMAT_RESOURCE_AVAILABLE;
        
        // The pattern follows the system language and country, while SimpleDateFormat(String)
        // takes its symbols, such as the AM/PM text, from the default locale.
        String  default_time_format_string
        = getTimeFormat(LocaleManager.getSystemLanguage(), LocaleManager.getSystemCountry(), use24HourFormat);

        // If SimpleDateFormat rejects the pattern, it is logged and replaced by the key 0 pair, so
        // the method still returns text.
        try {
            timeFormat = new SimpleDateFormat(default_time_format_string);
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            if (isRunTest) {
                Log.w(TAG, timeFormat.toString());
            } else {
                Log.w(TAG, default_time_format_string);
            }
            timeFormat = new SimpleDateFormat(getTimeFormat(FMT_24_HH_c_mm_c_ss_12_h_c_mm_c_ss_a, use24HourFormat));
        }

        // Without this the formatter uses the device's default time zone.
        if(isUseGMT)
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        return timeFormat.format(time);
    }
    
    public String getDateText(RDate date){
        // Uses the date format from the device's Android settings, after DateTimeConverter turns
        // the RDate into a java Date.
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(MainApp.getAppContext());
        return dateFormat.format(DateTimeConverter.dateToJavaDate(date));
    }
    
    @SuppressLint("DefaultLocale")
    public String getTimeFormat(String language, String country, boolean use24) {
        String timeFormatString = "";

        // This only covers a null table; an empty map is not rebuilt here.
        if (_localeTimeFormats == null) {
            initLocaleTimeFormats();
        }

        // Languages missing from the table fall back to the default format
        Integer mappedFormat = _localeTimeFormats.get(language);
        int timeFormatKey = mappedFormat != null ? mappedFormat.intValue() : FMT_24_HH_c_mm_c_ss_12_h_c_mm_c_ss_a;
        // Example: hu maps to key 5, which gives a h:mm:ss in 12-hour mode. With country rHU the
        // key becomes 0 and the result is h:mm:ss a. country must be non-null whenever the key is
        // 5.
        if (timeFormatKey == FMT_24_HH_c_mm_c_ss_12_a_h_c_mm_c_ss
                && country.equalsIgnoreCase("rHU")) {
            timeFormatKey = FMT_24_HH_c_mm_c_ss_12_h_c_mm_c_ss_a;
        }

        timeFormatString = getTimeFormat(timeFormatKey, use24);

        return timeFormatString;
    }

    /**
     * Builds text from the largest unit down. The singular resource string is chosen only when a
     * value is exactly 1, so 0 and negative values take the plural. Zero units at the end are
     * dropped but zero units in the middle are kept: 3605 gives H=1, M=0, S=5 and prints hours, 0
     * minutes and seconds.
     */
    public static String getDurationStringFromSeconds(int count) {
        String str = "";
        
        Locale locale = Locale.getDefault();
        // Negative counts also land in this branch; for example, -5 prints -5 with the plural
        // seconds string.
        if (count < 60) {
            str = String.format(locale, "%d %s", count, (count == 1 ? StringManager.getString(R.string.RS_DURATION_SECOND) : StringManager.getString(R.string.RS_DURATION_SECONDS)));
        }
        else if (count < 3600) {
            // Example: 125 gives M=2 and S=5. 120 gives M=2 and S=0, so only the minutes are
            // printed.
            int M = count / 60;
            int S = count % 60;
            if(S==0){
                str = String.format(locale, "%d %s", M, (M == 1 ? StringManager.getString(R.string.RS_DURATION_MINUTE) : StringManager.getString(R.string.RS_DURATION_MINUTES) ));
            }else{
                str = String.format(locale, "%d %s %d %s", M, (M == 1 ? StringManager.getString(R.string.RS_DURATION_MINUTE) : StringManager.getString(R.string.RS_DURATION_MINUTES)), S, (S == 1 ? StringManager.getString(R.string.RS_DURATION_SECOND) : StringManager.getString(R.string.RS_DURATION_SECONDS)));
            }
            
        }
        else if (count < 86400) {
            // Example: 3725 gives H=1, M=62%60=2 and S=5.
            int H = count / 60 / 60;
            int M = (count / 60) % 60;
            int S = count % 60;
            if(M ==0 && S==0){
                str = String.format(locale, "%d %s", H, (H == 1 ? StringManager.getString(R.string.RS_DURATION_HOUR) : StringManager.getString(R.string.RS_DURATION_HOURS)));
            }else if(S==0){
                str = String.format(locale, "%d %s %d %s", H, (H == 1 ? StringManager.getString(R.string.RS_DURATION_HOUR) : StringManager.getString(R.string.RS_DURATION_HOURS)), M, (M == 1 ? StringManager.getString(R.string.RS_DURATION_MINUTE) : StringManager.getString(R.string.RS_DURATION_MINUTES)));
            }else{
                str = String.format(locale, "%d %s %d %s %d %s", H, (H == 1 ? StringManager.getString(R.string.RS_DURATION_HOUR) : StringManager.getString(R.string.RS_DURATION_HOURS)), M, (M == 1 ? StringManager.getString(R.string.RS_DURATION_MINUTE) : StringManager.getString(R.string.RS_DURATION_MINUTES)), S, (S == 1 ? StringManager.getString(R.string.RS_DURATION_SECOND) : StringManager.getString(R.string.RS_DURATION_SECONDS)));
            }
            
        }
        else {
            // Example: 90061 gives D=1, H=25%24=1, M=1501%60=1 and S=1, so all four units are
            // printed. 86400 prints only 1 day.
            int D = count / 60 / 60 / 24;
            int H = (count / 60 / 60) % 24;
            int M = (count / 60) % 60;
            int S = count % 60;
            if(H ==0 && M ==0 && S==0){
                str = String.format(locale, "%d %s", D, (D == 1 ? StringManager.getString(R.string.RS_DURATION_DAY) : StringManager.getString(R.string.RS_DURATION_DAYS)));
            }else if(M ==0 && S==0){
                str = String.format(locale, "%d %s %d %s", D, (D == 1 ? StringManager.getString(R.string.RS_DURATION_DAY) : StringManager.getString(R.string.RS_DURATION_DAYS)), H, (H == 1 ? StringManager.getString(R.string.RS_DURATION_HOUR) : StringManager.getString(R.string.RS_DURATION_HOURS)));
            }else if(S==0){
                str = String.format(locale, "%d %s %d %s %d %s", D, (D == 1 ? StringManager.getString(R.string.RS_DURATION_DAY) : StringManager.getString(R.string.RS_DURATION_DAYS)), H, (H == 1 ? StringManager.getString(R.string.RS_DURATION_HOUR) : StringManager.getString(R.string.RS_DURATION_HOURS)), M, (M == 1 ? StringManager.getString(R.string.RS_DURATION_MINUTE) : StringManager.getString(R.string.RS_DURATION_MINUTES)));
            }else{
                str = String.format(locale, "%d %s %d %s %d %s %d %s", D, (D == 1 ? StringManager.getString(R.string.RS_DURATION_DAY) : StringManager.getString(R.string.RS_DURATION_DAYS)), H, (H == 1 ? StringManager.getString(R.string.RS_DURATION_HOUR) : StringManager.getString(R.string.RS_DURATION_HOURS)), M, (M == 1 ? StringManager.getString(R.string.RS_DURATION_MINUTE) : StringManager.getString(R.string.RS_DURATION_MINUTES)), S, (S == 1 ? StringManager.getString(R.string.RS_DURATION_SECOND) : StringManager.getString(R.string.RS_DURATION_SECONDS)));
            }
            
        }
        
        return str;
    }
    
}
