/*
 * Answers yes/no questions about Wi-Fi, mobile and WiMAX links. Each method asks the platform
 * ConnectivityManager, fetched through the MainApp application context, for the NetworkInfo of one
 * network type. It then reads that info's isAvailable or isConnected flag. No state is kept
 * between calls. A missing NetworkInfo yields false, and most methods also return false when no
 * manager is obtained.
 */
package com.zennenor.android.rasmobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.zennenor.android.rasmobile.MainApp;

public class NetworkMonitor {
    private final static String TAG = NetworkMonitor.class.getSimpleName();
    private final static boolean DEBUG_LOG = false;

    /**
     * These values are passed to getNetworkInfo(int) and match the platform's TYPE_MOBILE,
     * TYPE_WIFI and TYPE_WIMAX network type numbers.
     */
    public static final int NET_MOBILE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_WIMAX = 6;

    /**
     * Available means the network could be brought up, not that a link exists; isWifiConnected is
     * the check for an active link.
     */
    public static boolean isWifiAvailable() {

        boolean result = false;

        ConnectivityManager cm = getConnectivityManager();
        if (cm != null) {
            NetworkInfo wifi_ni = cm.getNetworkInfo(NET_WIFI);
            if (wifi_ni != null) {
                result = wifi_ni.isAvailable();
            }
        }

        return result;
    }

    public static boolean isWifiConnected() {

        boolean result = false;

        ConnectivityManager cm = getConnectivityManager();
        if (cm != null) {
            NetworkInfo wifi_ni = cm.getNetworkInfo(NET_WIFI);
            if (wifi_ni != null) {
                result = wifi_ni.isConnected();
            }
        }

        return result;
    }

    public static boolean isMobileAvailable() {

        boolean result = false;
        ConnectivityManager cm = getConnectivityManager();

        if (cm != null) {
            NetworkInfo mobile_ni = cm.getNetworkInfo(NET_MOBILE);
            if (mobile_ni != null) {
                result = mobile_ni.isAvailable();
            }
        }

        return result;
    }

    public static boolean isMobileConnected() {

        ConnectivityManager cm = getConnectivityManager();
        NetworkInfo mobile_ni = cm.getNetworkInfo(NET_MOBILE);

        return (mobile_ni != null) ? mobile_ni.isConnected() : false;
    }

    public static boolean isWiMAXConnected() {
        boolean result = false;

        // WiMAX is only queried when SysInfoManager.API.LEVEL is at least FROYO; below that the
        // method returns false without touching the manager.
        if (SysInfoManager.API.LEVEL >= Build.VERSION_CODES.FROYO) {
            ConnectivityManager cm = getConnectivityManager();
            if (cm != null) {
                NetworkInfo wimax_ni = cm.getNetworkInfo(NET_WIMAX);
                if (wimax_ni != null) {
                    result = wimax_ni.isConnected();
                }
            }
        }

        return result;
    }

    public static boolean isWiMAXAvailable() {
        boolean result = false;

        if (SysInfoManager.API.LEVEL >= Build.VERSION_CODES.FROYO) {
            ConnectivityManager cm = getConnectivityManager();
            if (cm != null) {
                NetworkInfo wimax_ni = cm.getNetworkInfo(NET_WIMAX);
                if (wimax_ni != null) {
                    result = wimax_ni.isAvailable();
                }
            }
        }

        return result;
    }

    /**
     * The manager is fetched on every call and never stored, so each query goes through the
     * application context anew.
     */
    private static ConnectivityManager getConnectivityManager() {
        return ((ConnectivityManager) MainApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
