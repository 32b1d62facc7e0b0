/*
 * Binds to a system UI proxy service and sends it Messenger requests to clean background tasks,
 * optionally with a reply channel for animation feedback. bindService stores the caller's callback
 * and starts the asynchronous bind. The first onServiceConnected marks the manager bound and may
 * send an initial cleanup at once. After that, cleanMemory can send requests. Replies arrive on
 * the main looper and are forwarded to the callback's cleanMemory with the reply's arg1.
 */
package com.mivarex.gamelauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

public class CleanMemoryManager {

    /**
     * Created lazily by getInstance under lockObj, so every caller shares the bound messenger and
     * callback.
     */
    private static CleanMemoryManager INSTANCE = null;
    private static final Object lockObj = new Object();

    private static final boolean DEBUG = true;
    private static final String TAG = "CleanMemory";
    private Messenger mServiceMessenger;
    /**
     * Becomes true on the first connection; cleanMemory sends nothing before then.
     */
    private boolean mBindService;
    private OnCleanMemoryCallback mOnCleanMemoryCallback;

    /**
     * Value of the request's what field; replies with FLAG_MEMORY_CLEANUP are the only ones
     * forwarded to the callback.
     */
    private static final int FLAG_CLEAN_TASK = 9;
    private static final int FLAG_MEMORY_CLEANUP = 8;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServiceMessenger = new Messenger(service);
            if (DEBUG) Log.v(TAG, "onServiceConnected, mBindService:" + mBindService + " mOnCleanMemoryCallback:" + mOnCleanMemoryCallback);
            // Only the first connection triggers the automatic cleanup; a later reconnection just
            // refreshes mServiceMessenger.
            if (!mBindService) {
                mBindService = true;
                // An animated cleanup for the last package runs here only when no callback exists
                // or the callback reports the launch animation finished.
                if (mOnCleanMemoryCallback == null || mOnCleanMemoryCallback.launchAnimFinished())
                    cleanMemory(true, DataAnalysisInstance.LAST_PACKAGE_NAME);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceMessenger = null;
        }

    };

    /**
     * The handler uses the main looper, so the callback always runs on the UI thread.
     */
    private Messenger mReplyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (DEBUG) Log.d(TAG, "onDisturbResult, gamelauncher, service callback, what:" + msg.what + " msg.arg1:" + msg.arg1);
            if (msg.what == FLAG_MEMORY_CLEANUP && mOnCleanMemoryCallback != null)
                mOnCleanMemoryCallback.cleanMemory(msg.arg1);
        }
    });

    private CleanMemoryManager() {

    }

    public static CleanMemoryManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null)
                    INSTANCE = new CleanMemoryManager();
            }
        }
        return INSTANCE;
    }

    /**
     * Replaces any earlier callback; the cleanup itself waits for onServiceConnected.
     */
    public void bindService(Context context, OnCleanMemoryCallback onCleanMemoryCallback) {
        mOnCleanMemoryCallback = onCleanMemoryCallback;
        ComponentName componentName = new ComponentName("com.android.systemui",
                "com.android.systemui.SystemUiProxyService");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clearing the callback makes later replies a no-op, because handleMessage checks it for null.
     */
    public void unbindService(Context context) {
        if (mServiceConnection != null)
            context.unbindService(mServiceConnection);
        mOnCleanMemoryCallback = null;
    }

    /**
     * arg1 has three outcomes: an empty name gives 0 with no bundle; a game (isGame == 1) gives a
     * "pkg" bundle and 1 when animated; any other name keeps the default 0 from obtain with no
     * bundle. For example, cleanMemory(true, game) sends what 9, arg1 1, the bundle and replyTo.
     */
    public void cleanMemory(boolean animation, String pkgName) {
        if (mBindService) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = FLAG_CLEAN_TASK;
            if (TextUtils.isEmpty(pkgName)) msg.arg1 = 0;
            else if (DataAnalysisInstance.getInstance().isGame(pkgName) == 1) {
                Bundle data = new Bundle();
                data.putString("pkg", pkgName);
                msg.setData(data);
                msg.arg1 = animation ? 1 : 0;
            }
            // Only animated requests carry replyTo, so only they can produce callback replies.
            if (animation) msg.replyTo = mReplyMessenger;
            try {
                // After a disconnect the messenger is null while mBindService stays true, so the
                // request is only logged.
                if (mServiceMessenger == null) {
                    Log.d(TAG, "bind notification service error!!!");
                } else {
                    Log.d(TAG, "send clean background task msg, what:" + msg.what + " arg1:" + msg.arg1+" pkg:"+pkgName);
                    mServiceMessenger.send(msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnCleanMemoryCallback {
        void cleanMemory(int animationTimes);
        boolean launchAnimFinished();
    }

}
