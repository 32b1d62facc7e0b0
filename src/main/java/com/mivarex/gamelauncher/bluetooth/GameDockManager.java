/*
 * Keeps one process-wide connection to the game dock service. bindGameDockService starts an
 * explicit bind, and the connection callback registers the stored callback and turns on game-zone
 * mode once per bind session. mBindGameDockService records that this registration succeeded, and
 * getGameDockInterface and setDisturbDeepCall act only while it is set. On disconnect the manager
 * clears the interface and rebinds itself up to a capped number of times, and the count resets
 * after each successful connection. unbindGameDockService tears the binding down and clears the
 * same state.
 */
package com.mivarex.gamelauncher.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivarex.gamedock.aidl.IGameDockCallBack;
import com.mivarex.gamedock.aidl.IGameDockInterface;

public class GameDockManager {

    public static final boolean DBG = true;
    private static final String TAG = "UpgradeManager";
    private static final String GAME_DOCK_SERVICE_AIDL = "com.mivarex.gamedock.IGameDockInterface";
    private static final String GAME_DOCK_PACKAGE = "com.mivarex.gamedock";
    private static final String GAME_DOCK_SERVICE = "com.mivarex.gamedock.GameDockService";
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile GameDockManager INSTANCE;
    private static final Object lockObj = new Object();
    private Context mContext;
    /**
     * True only after registerCallBack and onGameZone both succeeded in the current connection;
     * cleared on disconnect and on unbind.
     */
    private boolean mBindGameDockService;
    /**
     * Records whether bindService accepted the request, so unbindGameDockService unbinds only a
     * binding that exists.
     */
    private boolean mServiceBound;
    public IGameDockCallBack mCallback;
    private IGameDockInterface mGameDockInterface;

    /**
     * Counts rebinds since the last successful connection. With the post-increment check against
     * 5, counts 0 through 4 each trigger a rebind, and the sixth disconnect in a row does not.
     */
    private int mRebindCount;
    private static final int MAX_REBIND_COUNT = 5;

    public static GameDockManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new GameDockManager();
                }
            }
        }
        return INSTANCE;
    }

    private ServiceConnection mGameDockServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mGameDockInterface = IGameDockInterface.Stub.asInterface(iBinder);
            if (DBG) {
                Log.d(TAG,"bind gamedock service");
            }
            try {
                if (DBG) Log.d(TAG,"gamedock before onGameZone");
                // Registers the callback and enables game-zone mode only once per session, even if
                // onServiceConnected fires again before a disconnect.
                if (!mBindGameDockService) {
                    mGameDockInterface.registerCallBack(mCallback);
                    mGameDockInterface.onGameZone(true, false);
                    mBindGameDockService = true;
                }
                // Runs on every connection, also when registration was skipped; the rebind counter
                // resets only if this call and the ones before it return without RemoteException.
                com.mivarex.gamedock.GameDockManager.sendPendingConfig();
                mRebindCount = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "GameDockService, onServiceDisconnected");
            mGameDockInterface = null;
            mBindGameDockService = false;
            // Rebinds with the context and callback stored by the previous bindGameDockService
            // call.
            if (mRebindCount++ < MAX_REBIND_COUNT) {
                bindGameDockService(mContext, mCallback);
            }
        }
    };

    public void bindGameDockService(Context context, IGameDockCallBack callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
        Intent intent = new Intent(GAME_DOCK_SERVICE_AIDL);
        intent.setComponent(new ComponentName(GAME_DOCK_PACKAGE, GAME_DOCK_SERVICE));
        boolean bound = mContext.bindService(intent, mGameDockServiceConnection, Context.BIND_AUTO_CREATE);
        if (bound) mServiceBound = true;
        if (DBG) Log.d(TAG, "bindGameDockService : " + bound);
    }

    public void unbindGameDockService(Context context) {
        if (mServiceBound) {
            context.getApplicationContext().unbindService(mGameDockServiceConnection);
        }
        mServiceBound = false;
        mBindGameDockService = false;
        mGameDockInterface = null;
    }

    /** The bound game dock service, null until it is connected. */
    public IGameDockInterface getGameDockInterface() {
        // Also returns null when the service is connected but registration threw, and after a
        // disconnect or unbind.
        return mBindGameDockService ? mGameDockInterface : null;
    }

    public void exitGameLauncher(Context context) {
        // Drops the singleton so the next getInstance builds a fresh manager with cleared state;
        // the binding held by the old instance is left as it is.
        INSTANCE = null;
    }

    /**
     * Returns true only when the remote call completed; returns false when the callback is not
     * registered or the call throws RemoteException.
     */
    public boolean setDisturbDeepCall(boolean state) {
        if (mBindGameDockService && mGameDockInterface != null) {
            try {
                mGameDockInterface.setDisturbDeepCall(state);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private GameDockManager() {
    }
}
