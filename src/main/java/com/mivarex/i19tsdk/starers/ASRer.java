/*
 * Process-wide singleton that lets callers subscribe observers to the speech service's recognizer.
 * Every public method goes through getManager, which starts the SDK core when it is not ready,
 * asks ServiceManagerNative for the "asr" binder, links a death recipient to that binder once and
 * wraps it as IASRManager. When no binder can be had, or a call throws RemoteException, the
 * methods return false or an empty string instead of throwing. When the linked binder dies, the
 * recipient forgets it, so the next getManager links the new one, and it reports the death to the
 * ServerDiedCallback if one is set.
 */
package com.mivarex.i19tsdk.starers;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivarex.i19tsdk.I19tCore;
import com.mivarex.i19tsdk.base.ServiceManagerNative;
import com.mivarex.i19tsdk.starers.asr.ASRObserver;
import com.mivarex.i19tsdk.starers.asr.ASRStartParams;
import com.mivarex.i19tsdk.starers.asr.IASRManager;
import com.mivarex.i19tsdk.starers.callback.ServerDiedCallback;

/**
 * Speech recognition: subscribes observers to the speech service's recognizer. Every call starts
 * the SDK first if needed; without the service, subscribing fails and the rest does nothing.
 */
public class ASRer {
    private static final String TAG = "ASRer";
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile ASRer sInstance;

    private final Context mContext;
    private ServerDiedCallback mServerDiedCallback;
    /**
     * The binder that mDeathRecipient is linked to, guarded by this; null before the first link
     * and after a death.
     */
    private IBinder mLinkedBinder;

    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.w(TAG, "speech recognition service died");
            synchronized (ASRer.this) {
                mLinkedBinder = null;
            }
            // Read once into a local so a concurrent change of the callback between the check and
            // the call cannot leave a null to call.
            ServerDiedCallback callback = mServerDiedCallback;
            if (callback != null) {
                callback.onServerDied("asr service died");
            }
        }
    };

    private ASRer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static ASRer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ASRer.class) {
                if (sInstance == null) {
                    sInstance = new ASRer(context);
                }
            }
        }
        return sInstance;
    }

    private IASRManager getManager() {
        I19tCore core = I19tCore.getCore();
        if (!core.isI19tReady()) {
            try {
                core.startup(mContext);
            } catch (Throwable t) {
                // Any Throwable from startup is logged and turned into null, so it never reaches
                // the caller.
                Log.w(TAG, "I19tCore startup failed", t);
                return null;
            }
        }
        IBinder binder = ServiceManagerNative.getService(ServiceManagerNative.SERVICE_ASR);
        if (binder == null) {
            return null;
        }
        synchronized (this) {
            // Compared by reference, so the same binder is linked only once and a new one is
            // linked after a restart. For example, binder A is linked; A dies and the recipient
            // clears the field; the next call gets B and links it.
            if (mLinkedBinder != binder) {
                try {
                    binder.linkToDeath(mDeathRecipient, 0);
                    mLinkedBinder = binder;
                } catch (RemoteException e) {
                    // linkToDeath throws when the binder is already dead; in that case the field
                    // keeps its old value.
                    Log.w(TAG, "speech recognition service already dead");
                    return null;
                }
            }
        }
        return IASRManager.Stub.asInterface(binder);
    }

    public boolean subscribeObserver(ASRObserver observer, ASRStartParams params) {
        IASRManager manager = getManager();
        if (manager == null) {
            Log.w(TAG, "subscribeObserver: no speech recognition service");
            return false;
        }
        try {
            // params must not be null, since toBundle is called on it before the remote call.
            return manager.subscribeObserver(observer, params.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG, "subscribeObserver failed", e);
            return false;
        }
    }

    public boolean unsubscribeObserver(ASRObserver observer) {
        IASRManager manager = getManager();
        if (manager == null) {
            return false;
        }
        try {
            return manager.unsubscribeObserver(observer);
        } catch (RemoteException e) {
            Log.e(TAG, "unsubscribeObserver failed", e);
            return false;
        }
    }

    public void setServerDiedCallback(ServerDiedCallback callback) {
        mServerDiedCallback = callback;
    }

    /** The recognizer's model description, empty without the service. */
    public String fetchModelInfo() {
        IASRManager manager = getManager();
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
