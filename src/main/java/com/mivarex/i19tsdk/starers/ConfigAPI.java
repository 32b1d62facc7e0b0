/*
 * Process-wide singleton for the speech service's configuration queries. Each query goes through
 * getManager, which starts the SDK core when it is not ready, looks up the "config" binder anew
 * and wraps it as IConfigManager; no binder is cached or watched for death. When no binder can be
 * had, or the call throws RemoteException, isModelExists answers false and fetchModelInfo answers
 * an empty string.
 */
package com.mivarex.i19tsdk.starers;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivarex.i19tsdk.I19tCore;
import com.mivarex.i19tsdk.base.ServiceManagerNative;

/**
 * The speech service's configuration: which recognition models are there. Without the service no
 * model exists.
 */
public class ConfigAPI {
    private static final String TAG = "ConfigAPI";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile ConfigAPI sInstance;

    private final Context mContext;

    private ConfigAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is kept.
     */
    public static ConfigAPI getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConfigAPI.class) {
                if (sInstance == null) {
                    sInstance = new ConfigAPI(context);
                }
            }
        }
        return sInstance;
    }

    private IConfigManager getManager() {
        I19tCore core = I19tCore.getCore();
        if (!core.isI19tReady()) {
            try {
                core.startup(mContext);
            } catch (Throwable t) {
                Log.w(TAG, "I19tCore startup failed", t);
                return null;
            }
        }
        IBinder binder = ServiceManagerNative.getService(ServiceManagerNative.SERVICE_CONFIG);
        // Looked up on every call, so a restarted service is reached without any reset.
        return binder != null ? IConfigManager.Stub.asInterface(binder) : null;
    }

    public boolean isModelExists(String modelName) {
        IConfigManager manager = getManager();
        if (manager == null) {
            return false;
        }
        try {
            // false covers both a missing model and an unreachable service; callers cannot tell
            // them apart.
            return manager.isModelExists(modelName);
        } catch (RemoteException e) {
            Log.e(TAG, "isModelExists failed", e);
            return false;
        }
    }

    public String fetchModelInfo() {
        IConfigManager manager = getManager();
        if (manager == null) {
            return "";
        }
        try {
            return manager.fetchModelInfo();
        } catch (RemoteException e) {
            Log.e(TAG, "fetchModelInfo failed", e);
            return "";
        }
    }
}
