/*
 * Bound service whose binder implements IDivingNotification and passes each remote call to the
 * object returned by DivingModeHelper.getInstance(). open asks it to send a notification, passing
 * true and this service as the context. close cancels the notification, and registerClientCallBack
 * hands over the client's callback. Every onBind call returns the same binder instance, while
 * onCreate and onDestroy only log.
 */
package com.mivarex.gamelauncher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

public class DivingService extends Service {

    private static final String TAG = "DivingService";

    public DivingService() {

    }

    /**
     * One binder exists per service instance. When these methods are called from another process,
     * they run on a binder thread, not the main thread.
     */
    private IDivingNotification.Stub mDivingBind = new IDivingNotification.Stub() {
        @Override
        public void open() throws RemoteException {
            Log.d(TAG, "open");
            DivingModeHelper.getInstance().sendNotification(true,DivingService.this);
        }

        @Override
        public void close() throws RemoteException {
            Log.d(TAG, "close");
            DivingModeHelper.getInstance().cancelNotification();
        }

        @Override
        public void registerClientCallBack(IDivingCallBack callBack) throws RemoteException {
            Log.d(TAG, "registerClientCallBack----callBack=" + callBack);
            DivingModeHelper.getInstance().initIDivingCallBack(callBack);
        }


    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mDivingBind;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }


}
