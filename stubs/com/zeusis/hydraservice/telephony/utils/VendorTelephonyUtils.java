/*
 * Stand-in for com.zeusis.hydraservice.telephony.utils.VendorTelephonyUtils (a phone vendor's
 * telephony service). That service is not here, so it knows of no SIM.
 */
package com.zeusis.hydraservice.telephony.utils;

public class VendorTelephonyUtils {

    private VendorTelephonyUtils() {
    }

    public static int getSimCount() {
        return 0;
    }
}
