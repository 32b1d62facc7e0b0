package com.mivarex.i19tsdk.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivarex.i19tsdk.I19tCore;

/**
 * The connection to the speech service (package com.mivarex.i19tservice). startup fetches its
 * service manager from the service's provider at once; getService then hands out its services by
 * name. When the service dies, the SDK counts as not started, so the next use starts it again.
 */
public class ServiceManagerNative {
    private static final String TAG = "ServiceManagerNative";
    public static final String AUTHORITY = "com.mivarex.i19tservice.servicemanager";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);
    public static final String METHOD_GET_SERVICE_MANAGER = "getServiceManager";
    public static final String KEY_BINDER = "binder";
    public static final String SERVICE_ASR = "asr";
    public static final String SERVICE_CONFIG = "config";

    private static volatile IServiceManager sServiceManager;

    private static final IBinder.DeathRecipient sDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.w(TAG, "speech service died");
            sServiceManager = null;
            I19tCore.getCore().setStartUpState(false);
        }
    };

    private ServiceManagerNative() {
    }

    /** Throws when the speech service cannot be reached, so the caller may retry later. */
    public static synchronized void startup(Context context) throws RemoteException {
        Bundle result;
        try {
            result = context.getContentResolver().call(URI, METHOD_GET_SERVICE_MANAGER, null, null);
        } catch (IllegalArgumentException e) {
            result = null;
        }
        IBinder binder = result != null ? result.getBinder(KEY_BINDER) : null;
        if (binder == null) {
            throw new IllegalStateException("speech service not found");
        }
        binder.linkToDeath(sDeathRecipient, 0);
        sServiceManager = IServiceManager.Stub.asInterface(binder);
        Log.i(TAG, "speech service connected");
    }

    public static IBinder getService(String name) {
        IServiceManager manager = sServiceManager;
        if (manager == null) {
            Log.w(TAG, "getService(" + name + "): speech service not connected");
            return null;
        }
        try {
            return manager.getService(name);
        } catch (RemoteException e) {
            Log.e(TAG, "getService(" + name + ") failed", e);
            return null;
        }
    }
}
