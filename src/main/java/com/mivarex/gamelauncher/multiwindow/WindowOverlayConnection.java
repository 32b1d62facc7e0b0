/*
 * Binds to an overlay service through Android's bound-service API and relays calls both ways.
 * connect requests the binding; once onServiceConnected stores the remote interface and posts
 * WHAT_CONNECTED, the show, hide, lifecycle, click, setParams and Message-based calls are
 * forwarded, and each is only logged while unconnected. setParams hands the service the local
 * stub, through which it reports view readiness, button bitmaps and Message callbacks that are
 * re-sent to the main handler with the from value in arg1. Download messages passing through that
 * stub also update the shared DownloadState.
 */
package com.mivarex.gamelauncher.multiwindow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.WindowManager;

import com.mivarex.gamelauncher.IWindowOverlay;
import com.mivarex.gamelauncher.IWindowOverlayCallback;

/**
   Service connection to the window overlay; forwards overlay events to the main handler.
 */
public class WindowOverlayConnection implements ServiceConnection {

    public static final String TAG = "WindowOverlay";
    /**
     * Identifies this connection; it is written into arg1 of every message posted to the main
     * handler, so one handler can tell several connections apart.
     */
    private final int from;
    /**
     * Becomes true as soon as a bindService request is accepted, before the service is actually
     * connected, which is why forwarding calls also check mCallback.
     */
    private boolean mConnected;
    /**
     * Set by onDestroy and never cleared; it stops onResume, onPause and automatic rebinding.
     */
    private boolean mDestroyed;
    /**
     * One-shot flag that notifyPermissionAgreed reads and then clears.
     */
    private boolean mPermissionAgreed;
    // handler that receives the overlay messages
    private Handler mMainHandler;
    // binder interface of the connected overlay service
    private IWindowOverlayCallback mCallback;
    // overlay service intent
    private Intent mIntent;
    // overlay service flags
    private int mFlags;
    private Context mContext;
    /**
     * Updated by the stub's callback as download messages pass through, and returned by reference
     * from getDownloadState, so readers see later updates.
     */
    private DownloadState mDownloadState;
    // callback passed to the overlay service
    private IWindowOverlay.Stub mWindowOverlay;

    /**
     * What codes for messages this class posts to the main handler.
     */
    public static final int WHAT_CONNECTED = 1;
    public static final int WHAT_VIEW_PREPARED = 2;
    public static final int WHAT_BUTTON_BITMAP = 3;

    /**
     * Codes for Message objects exchanged with the overlay service through execute and callback.
     */
    public static final int WHAT_PERMISSION_GRANTED = 0x3E9;
    public static final int WHAT_PERMISSION_DENIED = 0x3EA;
    public static final int WHAT_CHECK_UPGRADE = 0x3EB;
    public static final int WHAT_APP_UPDATE = 0x7D1;

    /**
     * Download codes that callback inspects to update mDownloadState before forwarding.
     */
    public static final int WHAT_DOWNLOAD_START = 0x7D4;
    public static final int WHAT_DOWNLOAD_PROGRESS = 0x7D5;
    public static final int WHAT_DOWNLOAD_SUCCESS = 0x7D6;
    public static final int WHAT_DOWNLOAD_ERROR = 0x7D7;


    public WindowOverlayConnection(Context context, Intent intent, Handler handler, int from) {
        // Binding and unbinding go through the application context rather than the one passed in.
        mContext = context.getApplicationContext();
        // BIND_AUTO_CREATE starts the service if needed; BIND_ADJUST_WITH_ACTIVITY lets the
        // service's importance follow the client activity.
        mFlags = Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY;
        mIntent = intent;
        this.from = from;
        mMainHandler = handler;
        mDownloadState = new DownloadState();
        // Stub handed to the overlay in setParams; the service calls it over binder, and apart
        // from the download bookkeeping it only reposts onto mMainHandler.
        mWindowOverlay = new IWindowOverlay.Stub() {
            @Override
            public void viewPrepare(boolean attachedToWindow) throws RemoteException {
                // arg1 carries from, and arg2 encodes attachedToWindow as 1 or 0.
                Message msg = Message.obtain(mMainHandler, WHAT_VIEW_PREPARED, from, attachedToWindow ? 1 : 0);
                msg.sendToTarget();
            }

            @Override
            public void setButtonBitmap(Bitmap bitmap) throws RemoteException {
                // The bitmap travels as obj; arg1 is set separately because this obtain overload
                // takes no int arguments.
                Message msg = Message.obtain(mMainHandler, WHAT_BUTTON_BITMAP, bitmap);
                msg.arg1 = from;
                msg.sendToTarget();
            }

            @Override
            public void callback(Message msg) throws RemoteException {
                Log.d(TAG, "callback: what:" + msg.what);

                // Copying keeps the service's what, data and obj; the copy is retargeted and its
                // arg1 overwritten with from, discarding any arg1 the service sent.
                Message newMsg = Message.obtain(msg);
                newMsg.setTarget(mMainHandler);
                newMsg.arg1 = from;
                switch (msg.what) {
                    case WHAT_DOWNLOAD_START:
                        mDownloadState.state = DownloadState.STATE_START;
                        mDownloadState.progress = 0;
                        break;
                    case WHAT_DOWNLOAD_PROGRESS:
                        Bundle bundle = msg.getData();
                        if (bundle != null){
                            // A missing key reads as 0, so an empty bundle still moves the state
                            // to STATE_DOWNLOADING with progress 0.
                            int progress = bundle.getInt("progress", 0);
                            Log.d(TAG, "handleMessage: progress:" + progress);
                            mDownloadState.state = DownloadState.STATE_DOWNLOADING;
                            mDownloadState.progress = progress;
                        }
                        break;
                    case WHAT_DOWNLOAD_SUCCESS:
                        mDownloadState.state = DownloadState.STATE_SUCCESS;
                        mDownloadState.progress = 100;
                        break;
                    case WHAT_DOWNLOAD_ERROR:
                        // Progress keeps its last value, so a failure at 40 leaves progress at 40.
                        mDownloadState.state = DownloadState.STATE_FAILED;
                        break;
                }
                // Every message, download-related or not, is forwarded only after the state update
                // above.
                newMsg.sendToTarget();
            }

        };
    }

    /**
     * Returns the live object, not a snapshot.
     */
    public DownloadState getDownloadState() {
        return mDownloadState;
    }

    public void setPermissionAgreed(boolean permissionAgreed) {
        mPermissionAgreed = permissionAgreed;
    }

    /**
     * Dropped with a log line until onServiceConnected has stored mCallback; a RemoteException is
     * printed and swallowed, as in every forwarding method below.
     */
    public void show(int screenType) {
        Log.d(TAG, "show " + from + " - "+screenType +" mConnected:" + mConnected);
        if (mConnected && mCallback != null) {
            try {
                mCallback.show(screenType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "show, mCallback is null or mConnected is false");
        }
    }

    public void hide(int screenType) {
        Log.d(TAG, "hide " + from + " - "+screenType +" mConnected:" + mConnected);
        if (mConnected && mCallback != null) {
            try {
                mCallback.hide(screenType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "hide, mCallback is null or mConnected is false");
        }
    }

    /**
     * Ignored after onDestroy even if still bound, so a late resume never reaches a destroyed
     * overlay; onPause follows the same rule.
     */
    public void onResume() {
        Log.d(TAG, "onResume " + from + " mConnected:" + mConnected);
        //当mConnected为true且mDestroyed为false时才走流程
        if (mDestroyed) return;
        if (mConnected && mCallback != null) {
            try {
                mCallback.onResume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "onResume, mCallback is null or mConnected is false");
        }
    }

    public void onPause() {
        Log.d(TAG, "onPause " + from + " mConnected:" + mConnected);
        //当mConnected为true且mDestroyed为false时才走流程
        if (mDestroyed) return;
        if (mConnected && mCallback != null) {
            try {
                mCallback.onPause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "onPause, mCallback is null or mConnected is false");
        }
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy " + from + " mConnected:" + mConnected);
        // Set before forwarding, so even if the remote call fails, a later onServiceDisconnected
        // will not rebind.
        mDestroyed = true;
        if (mConnected && mCallback != null) {
            try {
                mCallback.onDestroy();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "onDestroy, mCallback is null or mConnected is false");
        }
    }

    /**
     * Sends the layout params and visible frame together with the local stub; if this runs before
     * WHAT_CONNECTED it is dropped, and the overlay gets no stub until it is called again.
     */
    public void setParams(WindowManager.LayoutParams params, Rect visibleFrame) {
        Log.d(TAG, "setParams " + from + " mConnected:" + mConnected);
        if (mConnected && mCallback != null) {
            try {
                mCallback.onActivityCreated(mWindowOverlay, params, visibleFrame);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "setParams, mCallback is null or mConnected is false");
        }
    }

    public void onClick() {
        Log.d(TAG, "onClick " + from + " mConnected:" + mConnected);
        if (mConnected && mCallback != null) {
            try {
                mCallback.onClick();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "setParams, mCallback is null or mConnected is false");
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "onServiceConnected " + from+" mConnected="+mConnected);
        // Once disconnect has cleared these, a late connection is ignored and mCallback stays
        // null.
        if (mMainHandler == null || mContext == null ) return;
        if (mConnected == false) mConnected = true;
        mCallback = IWindowOverlayCallback.Stub.asInterface(service);
        // Only after this message can setParams and the other forwarding calls reach the service.
        Message.obtain(mMainHandler, WHAT_CONNECTED, from, 0).sendToTarget();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected " + from);
        // Unbinding resets mConnected to false, which connect needs before reconnect can issue a
        // fresh bindService.
        if (mConnected) {
            mContext.unbindService(this);
            mConnected = false;
        }
        mCallback = null;
        reconnect();
    }

    /**
     * Unlike onServiceDisconnected, this and onNullBinding unbind and clear without rebinding, so
     * a new connect call is needed.
     */
    @Override
    public void onBindingDied(ComponentName name) {
        Log.d(TAG, "onBindingDied " + from);
        if (mConnected) {
            mContext.unbindService(this);
            mConnected = false;
        }
        mCallback = null;
    }

    @Override
    public void onNullBinding(ComponentName name) {
        Log.d(TAG, "onNullBinding " + from);
        if (mConnected) {
            mContext.unbindService(this);
            mConnected = false;
        }
        mCallback = null;
    }

    private void reconnect() {
        if (!mDestroyed) {
            connect();
        }
    }

    /**
     * Returns whether the bind request was accepted, not whether the service is connected; a false
     * result or an exception leaves mConnected false, and calls while already bound do nothing.
     */
    public boolean connect() {
        if (!mConnected) {
            try {
                mConnected = mContext.bindService(mIntent, this, mFlags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mConnected;
    }

    /**
     * Clearing mContext and mMainHandler makes any later onServiceConnected return early.
     */
    public void disconnect() {
        Log.d(TAG, "disconnect " + from+ " mConnected:" + mConnected);
        if (mConnected) {
            mContext.unbindService(this);
            mConnected = false;
        }
        mContext = null;
        mMainHandler = null;
    }

    /**
     * Sends only if setPermissionAgreed(true) came first and the service is connected.
     */
    public void notifyPermissionAgreed() {
        Log.d(TAG, "notifyPermissionClicked " + from+ " mConnected:" + mConnected
                                        + " mPermissionAgreed:" + mPermissionAgreed);
        if (mPermissionAgreed && mConnected && mCallback != null) {
            try {
                Message msg = Message.obtain();
                msg.what = WHAT_PERMISSION_GRANTED;
                mCallback.execute(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "notifyPermissionClicked, mCallback is null or mPermissionAgreed is false");
        }
        // Cleared whether or not the message went out, so each agreement is delivered at most
        // once, and a dropped one must be set again.
        mPermissionAgreed = false;
    }

    /**
     * Sends WHAT_CHECK_UPGRADE through execute under the same connection checks as the other
     * forwarding calls.
     */
    public void checkUpgrade() {
        Log.d(TAG, "checkUpgrade " + from+ " mConnected:" + mConnected);
        if (mConnected && mCallback != null) {
            try {
                Message msg = Message.obtain();
                msg.what = WHAT_CHECK_UPGRADE;
                mCallback.execute(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "setParams, mCallback is null or mConnected is false");
        }
    }
}
