/*
 * Stand-in for com.shuyu.gsyvideoplayer.utils.NetworkUtils (GSYVideoPlayer library, not served
 * here): reduces a TelephonyManager network type to its generation.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.telephony.TelephonyManager;

public class NetworkUtils {

    private NetworkUtils() {
    }

    /** Returns 2, 3, 4 or 6 for 2G, 3G, 4G or 5G, and 0 for an unknown type. */
    public static int transToSimpleType(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE carrier aggregation
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 6;
            default:
                return 0;
        }
    }
}
