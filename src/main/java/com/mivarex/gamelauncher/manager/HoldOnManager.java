/*
 * Sends voice-assistant commands to a bound remote recognition service and hands the textual
 * result back to a CompleteRunnable. init must run first: it stores the application context and
 * builds the callback stub and service connection that bindService and execute rely on. execute
 * records the runnable as pending, then either sends the command now or binds; onServiceConnected
 * registers the callback and replays the pending runnable through execute. onResult takes the
 * pending runnable under lockObj, gives it the parsed Result and runs it on the thread that
 * delivered the callback. Only one runnable is pending at a time, so a newer execute replaces an
 * older one.
 */
package com.mivarex.gamelauncher.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivarex.gamelauncher.voiceassistant.Command;
import com.mivarex.gamelauncher.voiceassistant.CompleteRunnable;
import com.mivarex.gamelauncher.voiceassistant.Result;
import com.piggylab.holdon.IVoiceRecognize;
import com.piggylab.holdon.IVoiceRecognizeCallBack;

import org.jetbrains.annotations.NotNull;

public class HoldOnManager {


    private static final String TAG = "HoldOnManager";
    private static HoldOnManager INSTANCE;
    private static final Object lockObj = new Object();

    private IVoiceRecognize mVoiceRecognize;
    private ServiceConnection mServiceConnection;
    private IVoiceRecognizeCallBack mCallBack;

    private Context mContext;
    private boolean mConnected;
    private CompleteRunnable completeRunnable;
    private Command mCurrentCommand;

    private HoldOnManager() {}

    /**
     * Lazy singleton with double-checked locking on lockObj.
     */
    public static HoldOnManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new HoldOnManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(@NotNull Context context) {
        // The application context is kept so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        mCallBack = new IVoiceRecognizeCallBack.Stub() {

            @Override
            public void onResult(String result) throws RemoteException {
                Log.d(TAG, "onResult: " + result);
                // The runnable is taken and cleared before it runs, so a later result cannot run
                // it again.
                final CompleteRunnable runnable;
                synchronized (lockObj) {
                    runnable = completeRunnable;
                    completeRunnable = null;
                }
                if (runnable != null) {
                    runnable.setResult(Result.parseFromString(result));
                    runnable.run();
                }
            }
        };
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "onServiceConnected: ");
                mVoiceRecognize = IVoiceRecognize.Stub.asInterface(service);
                try {
                    // The callback is registered before the replay below, so the replayed
                    // command's result can reach onResult.
                    mVoiceRecognize.registerCallBack(mCallBack);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A runnable left pending by an execute that ran before the binder existed is
                // replayed; its command is sent now that mVoiceRecognize is set.
                if (completeRunnable != null) {
                    execute(completeRunnable);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "onServiceDisconnected: ");
                mVoiceRecognize = null;
                // Dropping the runnable on disconnect means a command still in flight never
                // completes.
                completeRunnable = null;
            }
        };
    }

    private void bindService() {
        Log.d(TAG, "bindService: mConnected:" + mConnected + " mVoiceRecognize:" + mVoiceRecognize);
        // Binds only when no bind was accepted or the binder has been lost; with a live binder
        // this does nothing.
        if (!mConnected || mVoiceRecognize == null) {
            Intent intent = new Intent("com.piggylab.holdon.action.EXECUTE_HOLDON");
            intent.setPackage("com.piggylab.holdon");
            // True only means the bind request was accepted; execute keeps choosing this path
            // until onServiceConnected sets mVoiceRecognize.
            mConnected = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unBindService() {
        // Requires that init ran and a bind was accepted; setting mConnected to false makes the
        // next execute bind again.
        if (mContext != null && mConnected && mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
            mConnected = false;
        }
    }

    /**
     * A runnable whose command is null is only logged: it is not stored, so it never completes.
     */
    public void execute(CompleteRunnable runnable) {
        Command command = runnable.getCommand();
        Log.d(TAG, "execute: mConnected:" + mConnected + " IVoiceRecognize:" + mVoiceRecognize + " " + command);
        if (command == null) {
            Log.d(TAG, "execute: command is null");
        } else {
            mCurrentCommand = command;
            synchronized (lockObj) {
                // Stored before the command is sent, so a result arriving from the service finds
                // the runnable to complete.
                completeRunnable = runnable;
            }
            if (mConnected && mVoiceRecognize != null) {
                try {
                    mVoiceRecognize.doCommand(command.toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                bindService();
            }
        }
    }

}
