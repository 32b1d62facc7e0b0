// Stand-in for the system UI's proxy service (com.android.systemui.SystemUiProxyService), reached over a Messenger
package com.android.systemui.standin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Takes the voice assistant's requests and answers each to its replyTo with the same what and
 * arg1 1 (done) or 0: notifications (11) when the device shows a clearable one, screenshot (12)
 * while the screen is on, open app (13, data "pkg") when the app has a launch screen, which it
 * starts, and calls (14, data "requestCode" 1 answer, 0 end) when one rings or is under way,
 * which it answers or ends.
 */
public class SystemUiProxyStandInService extends Service {
    private static final String TAG = "SystemUiProxyStandIn";

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int done;
            switch (msg.what) {
                case 11:
                    done = hasNotification() ? 1 : 0;
                    break;
                case 12:
                    done = getSystemService(PowerManager.class).isInteractive() ? 1 : 0;
                    break;
                case 13:
                    done = openApp(msg.getData().getString("pkg")) ? 1 : 0;
                    break;
                case 14:
                    done = dealCalling(msg.getData().getInt("requestCode")) ? 1 : 0;
                    break;
                default:
                    Log.w(TAG, "unknown request " + msg.what);
                    return;
            }
            if (msg.replyTo != null) {
                try {
                    msg.replyTo.send(Message.obtain(null, msg.what, done, 0));
                } catch (RemoteException e) {
                    Log.w(TAG, "requester gone", e);
                }
            }
        }
    });

    private boolean hasNotification() {
        for (StatusBarNotification sbn : getSystemService(NotificationManager.class).getActiveNotifications()) {
            if ((sbn.getNotification().flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR)) == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean openApp(String pkg) {
        Intent intent = pkg == null ? null : getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    private boolean dealCalling(int requestCode) {
        int state = getSystemService(TelephonyManager.class).getCallState();
        TelecomManager telecom = getSystemService(TelecomManager.class);
        if (requestCode == 1 && state == TelephonyManager.CALL_STATE_RINGING) {
            telecom.acceptRingingCall();
            return true;
        }
        if (requestCode == 0 && state != TelephonyManager.CALL_STATE_IDLE) {
            telecom.endCall();
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
