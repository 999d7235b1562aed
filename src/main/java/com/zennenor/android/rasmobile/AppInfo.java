package com.zennenor.android.rasmobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennenor.android.rasmobile.util.StringManager;
import com.s1.android.s1mobile.R;

public class AppInfo {

    private static final boolean DEBUG_LOG = false;
    private static final String TAG = AppInfo.class.getSimpleName();

    /**
     * Null when this class loads before MainApp.onCreate has stored its context; getPackageInfo
     * reads it again.
     */
    private static Context mContext = null;
    private static PackageInfo mPackageInfo = null;
    /**
     * UNKNOWN marks "not resolved yet"; Oem.fromName never returns UNKNOWN, so once findOem runs
     * the resource is not read again.
     */
    private static Oem mOem = Oem.UNKNOWN;

    static {
        mContext = MainApp.getAppContext();
        findOem();
        getPackageInfo();
    }

    //
    // OEM
    //

    private static void findOem() {
        if (mOem == Oem.UNKNOWN) {
            String oemIdName = StringManager.getString(R.string.OEM_ID);
            mOem = Oem.fromName(oemIdName);
        }
    }

    public static Oem oem() {
        findOem();
        return mOem;
    }

    //
    // App Strings
    //

    public static String getAppName() {
        String name = StringManager.getString(R.string.APP_NAME);
        return name;
    }

    //
    // App Package Name
    //
    public static String getAppPackageName() {
        String name = StringManager.getString(R.string.APP_PACKAGE_NAME);
        return name;
    }

    //
    // Version
    //

    public static int getVersionCode() {
        getPackageInfo();
        // Falls back to 0 while the PackageInfo could not be loaded.
        int versionCode = (mPackageInfo == null) ? 0 : mPackageInfo.versionCode;
        return versionCode;
    }

    public static String getVersionName() {
        getPackageInfo();
        String versionName = (mPackageInfo == null) ? null : mPackageInfo.versionName;
        return versionName;
    }

    public static String getVersionInfo() {
        getPackageInfo();
        String version_info_string = "";
        if (mPackageInfo == null) {
            version_info_string = "Unknown";
        } else {
            String version_prefix = StringManager.getString(R.string.RS_VERSION);
            String version_name = getVersionName();
            String build_number = getBuildNumber();
            // For example a prefix "Version", name "2.1.0" and build "345" give "Version 2.1.0
            // (345)".
            version_info_string = version_prefix + " " + version_name + " (" + build_number + ")";
        }
        return version_info_string;
    }

    public static String getBuildNumber() {
        String build_number = StringManager.getString(R.string.APP_BUILD_NUMBER);
        return build_number;
    }

    public static String getCopyright() {
        String app_copyright_info = StringManager.getString(R.string.APP_COPYRIGHT_INFO);
        return app_copyright_info;
    }

    /**
     * Fills the mPackageInfo cache and returns nothing; the package is looked up by the name in
     * the APP_PACKAGE_NAME resource. On NameNotFoundException the cache stays null, so the next
     * getter call tries again.
     */
    private static void getPackageInfo() {
        if (mContext == null) {
            mContext = MainApp.getAppContext();
            // Without a context there is no PackageManager to ask, so the cache stays empty for
            // now.
            if (mContext == null) return;
        }
        if (mPackageInfo == null) {
            String app_package_name = StringManager.getString(R.string.APP_PACKAGE_NAME);
            try {
                PackageManager packageManager = mContext.getPackageManager();
                mPackageInfo = packageManager.getPackageInfo(app_package_name, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

}
