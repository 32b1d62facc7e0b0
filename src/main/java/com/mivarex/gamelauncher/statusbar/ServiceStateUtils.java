/*
 * Reads an int or a boolean from a ServiceState by calling, through reflection, the no-argument
 * public method named m. It returns 0 or false and prints the stack trace when the lookup, call or
 * cast fails.
 */
package com.mivarex.gamelauncher.statusbar;

import android.telephony.ServiceState;

import java.lang.reflect.Method;

public class ServiceStateUtils {

    public static int getServiceStateInt(ServiceState serviceState, String m) {
        int result = 0;
        try {
            Method method = Class
                    .forName("android.telephony.ServiceState")
                    .getMethod(m);
            // The cast unboxes the result of invoke, so a method returning another type throws
            // into the catch and 0 is returned.
            result = (int) method.invoke(serviceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean getServiceStateBoolean(ServiceState serviceState, String m) {
        boolean result = false;
        try {
            Method method = Class
                    .forName("android.telephony.ServiceState")
                    .getMethod(m);
            result = (boolean) method.invoke(serviceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
