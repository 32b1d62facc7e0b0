/*
 * Sends requests to a system UI proxy service through Messengers. Each public request sends its
 * message at once when the service is bound. Otherwise it sets a bit in a pending mask (and for
 * openApp stores the package) and starts binding, and the connection callback sends every pending
 * request in a fixed order before clearing the mask. Replies come back on a main-looper handler
 * and go to the listener: notification replies to onNotification and call-handling replies to
 * onDealCalling. The public methods return true when the request was sent or put off, and false
 * only when sending threw a RemoteException.
 */
package com.mivarex.gamelauncher.voiceassistant;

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
import android.util.Log;

public class SystemUIManager {

    private static final String TAG = "SystemUIManager";
    /**
     * Message what codes sent to the service. Only 11 and 14 are expected back as replies in
     * handleMessage.
     */
    private static final int WHAT_REQUEST_NOTIFICATION = 11;
    private static final int WHAT_SCREEN_SHOT = 12;
    private static final int WHAT_OPEN_APP = 13;
    private static final int WHAT_DEAL_CALLING = 14;
    // bit flags for requests pending until the service is bound
    private static final int REQUEST_NOTIFICATION = 1;
    private static final int SCREEN_SHOT = 1 << 1;
    private static final int OPEN_APP = 1 << 2;
    private static final int CALL_ANSWER = 1 << 3;
    private static final int CALL_END = 1 << 4;
    /**
     * Values of the "requestCode" bundle entry sent with WHAT_DEAL_CALLING, telling the service
     * whether to answer or end the call.
     */
    private static final int ANSWER_CALL = 1;
    private static final int END_CALL = 0;

    /**
     * Set on connection and cleared on disconnection. Together with a non-null messenger it
     * decides whether a request is sent now or put off.
     */
    private boolean mBindService;
    private Messenger mServiceMessenger;
    private Context mContext;
    private Messenger mReplyMessenger;
    private OnRequestNotificationListener mOnRequestNotificationListener;
    /**
     * Bit mask of requests waiting for the binding. For example, notification plus end-call gives
     * 1 | 16 = 17, and on connection the notification is sent first, then end-call, and the mask
     * returns to 0.
     */
    private int mRequest;
    /**
     * Holds a single package, so a second openApp made before the service connects replaces the
     * first one.
     */
    private String mRequestPkg;
    private ServiceConnection mServiceConnection;

    public interface OnRequestNotificationListener {
        void onNotification(boolean hasNotification);

        void onDealCalling(boolean success);
    }

    public SystemUIManager(Context context, OnRequestNotificationListener onRequestNotificationListener) {
        mContext = context.getApplicationContext();
        mServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.v(TAG, "onServiceConnected, mBindService:" + mBindService);
                mServiceMessenger = new Messenger(service);
                if (!mBindService) {
                    mBindService = true;
                }
                // The return values of the request methods are ignored here, so a send that fails
                // during this flush produces no reply and no listener callback.
                if (mRequest > 0) {
                    if ((mRequest & REQUEST_NOTIFICATION) == REQUEST_NOTIFICATION) {
                        requestNotification();
                    }
                    if ((mRequest & SCREEN_SHOT) == SCREEN_SHOT) {
                        requestScreenShot();
                    }
                    if (mRequestPkg != null && (mRequest & OPEN_APP) == OPEN_APP) {
                        requestOpenApp(mRequestPkg);
                        // Cleared after use so that a later OPEN_APP bit cannot reopen an old
                        // package.
                        mRequestPkg = null;
                    }
                    if ((mRequest & CALL_ANSWER) == CALL_ANSWER) {
                        requestCallAnswer();
                    }
                    if ((mRequest & CALL_END) == CALL_END) {
                        requestCallEnd();
                    }
                    mRequest = 0;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.v(TAG, "onServiceDisconnected, mBindService:" + mBindService);
                mServiceMessenger = null;
                mBindService = false;
            }
        };
        // Replies are handled on the main looper, so listener callbacks run on the main thread
        // whatever thread the service replies from.
        mReplyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
                switch (msg.what) {
                    case WHAT_REQUEST_NOTIFICATION:
                        mOnRequestNotificationListener.onNotification(
                                msg.arg1 == 1);
                        break;
                    case WHAT_DEAL_CALLING:
                        mOnRequestNotificationListener.onDealCalling(
                                msg.arg1 != 0);
                        break;
                }
            }
        });
        mOnRequestNotificationListener = onRequestNotificationListener;
    }

    public void bindService() {
        ComponentName componentName = new ComponentName("com.android.systemui",
                "com.android.systemui.SystemUiProxyService");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // BIND_AUTO_CREATE starts the service if needed. Each request made while the service is
        // unbound calls this again, and the pending bits are all sent by whichever connection
        // arrives.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean checkNotification() {
        if (mServiceMessenger != null && mBindService) {
            // When already bound, the result of the direct send is returned. When the request is
            // put off, the method returns true before any message has been sent.
            return requestNotification();
        } else {
            mRequest |= REQUEST_NOTIFICATION;
            bindService();
        }
        return true;
    }

    private boolean requestNotification() {
        Message msg = Message.obtain();
        msg.what = WHAT_REQUEST_NOTIFICATION;
        // replyTo carries the handler Messenger so the service knows where to send its answer.
        msg.replyTo = mReplyMessenger;
        try {
            Log.d(TAG, "send request notification");
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean screenShot() {
        if (mServiceMessenger != null && mBindService) {
            return requestScreenShot();
        } else {
            mRequest |= SCREEN_SHOT;
            bindService();
        }
        return true;
    }

    private boolean requestScreenShot() {
        Message msg = Message.obtain();
        msg.what = WHAT_SCREEN_SHOT;
        msg.replyTo = mReplyMessenger;
        try {
            Log.d(TAG, "send request screen shot");
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean openApp(String pkg) {
        if (mServiceMessenger != null && mBindService) {
            return requestOpenApp(pkg);
        } else {
            mRequest |= OPEN_APP;
            mRequestPkg = pkg;
            bindService();
        }
        return true;
    }

    private boolean requestOpenApp(String pkg) {
        Message msg = Message.obtain();
        msg.what = WHAT_OPEN_APP;
        Bundle bundle = new Bundle();
        // The package travels in the message data under the key "pkg".
        bundle.putString("pkg", pkg);
        msg.setData(bundle);
        msg.replyTo = mReplyMessenger;
        try {
            Log.d(TAG, "send request open app");
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean callAnswer() {
        if (mServiceMessenger != null && mBindService) {
            return requestCallAnswer();
        } else {
            mRequest |= CALL_ANSWER;
            bindService();
        }
        return true;
    }

    private boolean requestCallAnswer() {
        Message msg = Message.obtain();
        msg.what = WHAT_DEAL_CALLING;
        msg.replyTo = mReplyMessenger;
        Bundle bundle = new Bundle();
        // Answering and hanging up share the what code 14 and differ only by this requestCode.
        bundle.putInt("requestCode", ANSWER_CALL);
        msg.setData(bundle);
        try {
            Log.d(TAG, "send request answer call");
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean callEnd() {
        if (mServiceMessenger != null && mBindService) {
            return requestCallEnd();
        } else {
            mRequest |= CALL_END;
            bindService();
        }
        return true;
    }

    private boolean requestCallEnd() {
        Message msg = Message.obtain();
        msg.what = WHAT_DEAL_CALLING;
        msg.replyTo = mReplyMessenger;
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", END_CALL);
        msg.setData(bundle);
        try {
            Log.d(TAG, "send request end call");
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
