/*
 * Stand-in for com.zeusis.hydraservice.telephony.utils.VendorTelephonyUtils (a phone vendor's
 * telephony service): the SIMs of the device, from the platform's SubscriptionManager.
 */
package com.zeusis.hydraservice.telephony.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.SubscriptionManager;

public class VendorTelephonyUtils {

    private VendorTelephonyUtils() {
    }

    /** The number of SIMs in the device: its active subscriptions. */
    public static int getSimCount() {
        Context context = ActivityThread.currentApplication();
        SubscriptionManager manager = context == null ? null : context.getSystemService(SubscriptionManager.class);
        return manager == null ? 0 : manager.getActiveSubscriptionInfoCount();
    }
}
