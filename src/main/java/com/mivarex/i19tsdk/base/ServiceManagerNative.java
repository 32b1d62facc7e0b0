package com.mivarex.i19tsdk.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * The connection to the speech service (package com.mivarex.i19tservice). startup binds it;
 * getService then hands out its services by name, null until it is connected.
 */
public class ServiceManagerNative {
    private static final String TAG = "ServiceManagerNative";
    public static final String SERVICE_PACKAGE = "com.mivarex.i19tservice";
    public static final String ACTION_SERVICE_MANAGER = "com.mivarex.i19tservice.action.SERVICE_MANAGER";
    public static final String SERVICE_ASR = "asr";
    public static final String SERVICE_CONFIG = "config";

    private static volatile IServiceManager sServiceManager;
    private static Context sContext;

    private static final ServiceConnection sConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "speech service connected");
            sServiceManager = IServiceManager.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "speech service disconnected");
            sServiceManager = null;
        }
    };

    private ServiceManagerNative() {
    }

    /** Throws when the speech service cannot be bound, so the caller may retry later. */
    public static synchronized void startup(Context context) {
        if (sContext != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_SERVICE_MANAGER);
        intent.setPackage(SERVICE_PACKAGE);
        if (!appContext.bindService(intent, sConnection, Context.BIND_AUTO_CREATE)) {
            appContext.unbindService(sConnection);
            throw new IllegalStateException("cannot bind " + SERVICE_PACKAGE);
        }
        sContext = appContext;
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
