/*
 * Keeps the latest ServiceState and SignalStrength from a PhoneStateListener, plus airplane,
 * SIM-absent, HD-voice and VoWiFi flags set by the controller. Every change goes through
 * notifyListeners, which reports only for the data subscription and derives whether there is
 * service, the signal level and the network type from the stored state. registerListener must be
 * called before telephony updates arrive; until they do, both stored states are null and the
 * subscription is reported as out of service.
 */
package com.mivarex.gamelauncher.statusbar;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import miui.telephony.SubscriptionInfo;
import miui.telephony.SubscriptionManager;

/**
 * Mobile part of NetworkControllerImpl for one subscription: service state, signal level and data
 * network type from the subscription's TelephonyManager. Only the default data subscription
 * reports to the callback, so a second SIM does not overwrite the shown signal.
 */
public class MobileSignalTracker {
    private static final String TAG = "MobileSignalTracker";

    private final Context mContext;
    private final TelephonyManager mPhone;
    private final NetworkControllerImpl mNetworkController;
    private final SubscriptionInfo mSubscriptionInfo;
    private final NetSignalStateChangeCallback mCallback;
    private final NetworkControllerImpl.SubscriptionDefaults mDefaults;
    private final Handler mHandler;
    private final PhoneStateListener mPhoneStateListener;

    private ServiceState mServiceState;
    private SignalStrength mSignalStrength;
    private boolean mAirplaneMode;
    private boolean mSimAbsent;
    private boolean mSpeechHd;
    private boolean mVowifi;

    public MobileSignalTracker(Context context, TelephonyManager phone, NetworkControllerImpl controller,
                               SubscriptionInfo info, NetSignalStateChangeCallback callback,
                               NetworkControllerImpl.SubscriptionDefaults defaults, Looper looper) {
        mContext = context;
        mPhone = phone;
        mNetworkController = controller;
        mSubscriptionInfo = info;
        mCallback = callback;
        mDefaults = defaults;
        // The listener's callbacks are posted to this handler, so they run on the given looper's
        // thread rather than a binder thread.
        mHandler = new Handler(looper);
        mPhoneStateListener = new PhoneStateListener(mHandler::post) {
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                mServiceState = serviceState;
                notifyListeners();
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                mSignalStrength = signalStrength;
                notifyListeners();
            }

            @Override
            public void onDataConnectionStateChanged(int state, int networkType) {
                // The state and type given here are ignored; the type is read again from the
                // stored ServiceState in notifyListeners.
                notifyListeners();
            }
        };
    }

    public void registerListener() {
        mPhone.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    public void unregisterListener() {
        // LISTEN_NONE stops all the events that registerListener asked for on this listener.
        mPhone.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    public SubscriptionInfo getSubscriptionInfo() {
        return mSubscriptionInfo;
    }

    public void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
            // "ss" carries the SIM state name, for example ABSENT, READY or LOADED.
            mSimAbsent = "ABSENT".equals(intent.getStringExtra("ss"));
        }
        // ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED: whether this sub reports may have changed.
        notifyListeners();
    }

    public void setAirplaneMode(boolean airplaneMode) {
        mAirplaneMode = airplaneMode;
        notifyListeners();
    }

    public void setSpeechHd(boolean speechHd) {
        mSpeechHd = speechHd;
        notifyListeners();
    }

    public void setVowifi(boolean vowifi) {
        mVowifi = vowifi;
        notifyListeners();
    }

    boolean isDataSubscription() {
        int dataSubId = mDefaults.getDefaultDataSubId();
        // With no valid data sub, the slot-0 SIM is the one shown.
        if (!SubscriptionManager.isValidSubscriptionId(dataSubId)) {
            // When no valid data subscription is set, the SIM in slot 0 reports.
            return mSubscriptionInfo.getSlotId() == 0;
        }
        return dataSubId == mSubscriptionInfo.getSubscriptionId();
    }

    boolean isInService() {
        // Before the first service-state callback, mServiceState is null, and the subscription
        // counts as out of service.
        if (mAirplaneMode || mSimAbsent || mServiceState == null) {
            return false;
        }
        // The data registration (hidden getDataRegState, 0 = in service) also covers data-only
        // service; the voice state is the fallback.
        return mServiceState.getState() == ServiceState.STATE_IN_SERVICE
                || ServiceStateUtils.getServiceStateInt(mServiceState, "getDataRegState") == ServiceState.STATE_IN_SERVICE;
    }

    int getDataNetworkType() {
        if (mServiceState == null) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        // When the data network type is unknown, the voice network type is used instead.
        int type = ServiceStateUtils.getServiceStateInt(mServiceState, "getDataNetworkType");
        if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            type = ServiceStateUtils.getServiceStateInt(mServiceState, "getVoiceNetworkType");
        }
        return type;
    }

    public void notifyListeners() {
        // Any subscription other than the data subscription returns here, so calls for it have no
        // effect.
        if (mCallback == null || !isDataSubscription()) {
            return;
        }
        boolean enable = isInService();
        // Out of service the level is 0 and the type unknown. For example, in airplane mode the
        // callback gets (false, 0, NETWORK_TYPE_UNKNOWN) whatever signal was last seen.
        int level = enable && mSignalStrength != null ? mSignalStrength.getLevel() : 0;
        int type = enable ? getDataNetworkType() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
        Log.d(TAG, "sub " + mSubscriptionInfo.getSubscriptionId() + " enable:" + enable + " level:" + level
                + " type:" + type + " hd:" + mSpeechHd + " vowifi:" + mVowifi);
        mCallback.mobileStateChanged(enable, level, type);
    }
}
