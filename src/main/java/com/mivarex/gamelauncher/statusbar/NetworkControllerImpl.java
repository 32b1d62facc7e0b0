/*
 * Tracks Wi-Fi and mobile network state and reports it through a NetSignalStateChangeCallback. The
 * constructor starts a WifiStatusTracker at once and posts registration to the main looper.
 * Registration subscribes to subscription changes and system broadcasts and builds one
 * MobileSignalTracker per active subscription, keyed by subscription id. onReceive sends Wi-Fi
 * broadcasts to the Wi-Fi tracker and SIM, data subscription, airplane and HD voice events to the
 * mobile trackers. mListening gates all of this until unregisterListeners undoes it.
 */
package com.mivarex.gamelauncher.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import miui.telephony.SubscriptionInfo;
import miui.telephony.SubscriptionManager;

public class NetworkControllerImpl extends BroadcastReceiver{

    public static final String INET_CONDITION_ACTION = "android.net.conn.INET_CONDITION_ACTION";
    private static final String TAG = "NetworkController";
    /**
     * These are the RSSI bounds in dBm for calculateSignalLevel: at or below MIN_RSSI the level is
     * 0, and at or above MAX_RSSI it is the top level.
     */
    private static final int MIN_RSSI = -100;
    private static final int MAX_RSSI = -65;

    private final Context mContext;
    private final TelephonyManager mPhone;
    private final WifiManager mWifiManager;
    private final ConnectivityManager mConnectivityManager;
    private final SubscriptionManager mSubscriptionManager;
    private SubscriptionManager.OnSubscriptionsChangedListener mSubscriptionListener;
    private final SubscriptionDefaults mSubDefaults;
    private int mPhoneCount;
    private boolean mHasNoSims;
    /**
     * Broadcasts are delivered on this main-looper handler and subscription updates are posted to
     * it, so the tracker map is changed from one thread.
     */
    private final Handler mReceiverHandler;
    /**
     * This is true between registerListeners and unregisterListeners; broadcasts and tracker
     * rebuilds are ignored while it is false.
     */
    private boolean mListening;
    /**
     * This is the tracker for slot 0, set when that tracker is created and cleared when it is
     * dropped.
     */
    private MobileSignalTracker mDefaultSignalController;
    private boolean mAirplaneMode = false;
    private Locale mLocale = null;

    private final WifiStatusTracker mWifiTracker;
    private NetSignalStateChangeCallback mSignalStateChangeCallback;
    private SparseArray<MobileSignalTracker> mMobileSignalControllers = new SparseArray();
    private final boolean mHasMobileDataFeature = true;

    public NetworkControllerImpl(Context context, NetSignalStateChangeCallback callback) {
        mContext = context;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        mPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        mSubscriptionManager = SubscriptionManager.getDefault();
        mSubDefaults = new SubscriptionDefaults();
        mPhoneCount = mPhone.getPhoneCount();
        mReceiverHandler = new Handler(Looper.getMainLooper());
        mSignalStateChangeCallback = callback;

        // The callback is passed on here, so it must be stored first. Wi-Fi listening starts now,
        // while mobile registration waits for the posted runnable.
        mWifiTracker = new WifiStatusTracker(mContext, mWifiManager, this, mConnectivityManager, mSignalStateChangeCallback);
        mWifiTracker.setListening(true);
        // Registration runs on the main looper after construction returns, and unregisterListeners
        // removes it if it has not run yet.
        mReceiverHandler.post(mRegisterListeners);
    }

    private final Runnable mRegisterListeners = new Runnable() {
        @Override
        public void run() {
            registerListeners();
        }
    };

    private void registerListeners() {
        // This re-registers trackers kept from an earlier listening period; on the first call the
        // map is empty, and updateMobileControllers below creates and registers the trackers.
        for (int i = 0; i < mMobileSignalControllers.size(); i++) {
            MobileSignalTracker mobileSignalController = mMobileSignalControllers.valueAt(i);
            mobileSignalController.registerListener();
        }
        if (mSubscriptionListener == null) {
            mSubscriptionListener = new SubListener();
        }
        mSubscriptionManager.addOnSubscriptionsChangedListener(mSubscriptionListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        filter.addAction("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED");
        filter.addAction("android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED");
        filter.addAction("android.intent.action.SERVICE_STATE");
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction("android.intent.action.ACTION_SPEECH_CODEC_IS_HD");
        filter.addAction("android.intent.action.RADIO_TECHNOLOGY");
        filter.addAction("android.intent.action.PHONE_STATE");
        // The per-slot enhanced 4G actions are added only when getCtVolteSupportedMode reports a
        // value above 0.
        if (miui.telephony.TelephonyManager.getDefault().getCtVolteSupportedMode() > 0) {
            filter.addAction("miui.intent.action.ACTION_ENHANCED_4G_LTE_MODE_CHANGE_FOR_SLOT1");
            filter.addAction("miui.intent.action.ACTION_ENHANCED_4G_LTE_MODE_CHANGE_FOR_SLOT2");
        }
        mContext.registerReceiver(this, filter, null, mReceiverHandler);
        // This must be set before updateMobileControllers, which returns early while not listening
        // and registers new trackers only while listening.
        mListening = true;
        updateMobileControllers();
    }

    public void unregisterListeners() {
        // A registration still pending on the main looper is dropped so that it cannot run later.
        mReceiverHandler.removeCallbacks(mRegisterListeners);
        // The receiver is unregistered only if it was registered, since Context.unregisterReceiver
        // throws for an unknown receiver.
        if (mListening) {
            mListening = false;
            for (int i = 0; i < mMobileSignalControllers.size(); i++) {
                MobileSignalTracker mobileSignalController = mMobileSignalControllers.valueAt(i);
                mobileSignalController.unregisterListener();
            }
            mSubscriptionManager.removeOnSubscriptionsChangedListener(mSubscriptionListener);
            mContext.unregisterReceiver(this);
        }
    }

    private MobileSignalTracker getDataController() {
        int dataSubId = mSubDefaults.getDefaultDataSubId();
        if (!SubscriptionManager.isValidSubscriptionId(dataSubId)) {
            Log.e(TAG, "No data sim selected");
            return mDefaultSignalController;
        }
        if (mMobileSignalControllers.indexOfKey(dataSubId) >= 0) {
            return mMobileSignalControllers.get(dataSubId);
        }
        Log.e(TAG, "Cannot find controller for data sub: " + dataSubId);
        return mDefaultSignalController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id comes from the "subscription" extra, or is INVALID_SUBSCRIPTION_ID when the
        // broadcast has none, as for Wi-Fi or airplane broadcasts.
        int subId = intent.getIntExtra("subscription", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        String action = intent.getAction();
        Log.d(TAG, "action:" + action +" subId:" + subId + " mListening:" + mListening);
        if (action == null || !mListening)
            return;

        switch (action) {
            case WifiManager.RSSI_CHANGED_ACTION:
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                mWifiTracker.handleBroadcast(intent);
                break;
            case "android.intent.action.SIM_STATE_CHANGED":
                // Only a valid subscription that already has a tracker gets the broadcast, but the
                // tracker set is rechecked in every case because a SIM change can add or remove
                // subscriptions.
                if (SubscriptionManager.isValidSubscriptionId(subId)
                        && mMobileSignalControllers.indexOfKey(subId) >= 0) {
                    // If we have a valid sub, then we can handle broadcast specifically.
                    mMobileSignalControllers.get(subId).handleBroadcast(intent);
                }
                updateMobileControllers();
                break;
            case "android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED":
                // Every tracker receives this, not just the one keyed by subId.
                for (int i = 0; i < mMobileSignalControllers.size(); i++) {
                    MobileSignalTracker mobileSignalController =
                            mMobileSignalControllers.valueAt(i);
                    mobileSignalController.handleBroadcast(intent);
                }
                break;
            case Intent.ACTION_AIRPLANE_MODE_CHANGED:
                refreshLocale();
                // With false, the mode is pushed to the trackers only if it differs from the
                // stored one.
                updateAirplaneMode(false);
                break;
            case "android.intent.action.ACTION_SPEECH_CODEC_IS_HD":
                boolean isHd = intent.getBooleanExtra("is_hd", false);
                setSpeechHd(subId, isHd);
                break;
            case "android.intent.action.PHONE_STATE":
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                Log.d(TAG, "onReceive: ACTION_PHONE_STATE_CHANGED, newState:" + state);
                break;
        }
    }

    /**
     * Skipping while not listening means a subscription update posted before unregisterListeners
     * does nothing when it runs afterwards.
     */
    private void updateMobileControllers() {
        if (!mListening) {
            return;
        }
        doUpdateMobileControllers();
    }

    private void doUpdateMobileControllers() {
        List<SubscriptionInfo> subscriptions =
                mSubscriptionManager.getActiveSubscriptionInfoList();
        // If there have been no relevant changes to any of the subscriptions we knew about,
        // don't bother re-creating the controllers
        if (subscriptions == null){
            subscriptions = Collections.emptyList();
        }
        // When the trackers already match, only the no-SIM flag is rechecked; otherwise the map is
        // rebuilt first so that updateNoSims sees the new count.
        if (hasCorrectMobileControllers(subscriptions)) {
            updateNoSims();
            return;
        }
        setCurrentSubscriptions(subscriptions);
        updateNoSims();
    }

    /**
     * A match needs equal counts and, for every subscription, a tracker under its id with an equal
     * display name; an empty list and an empty map match. For example, two SIMs with trackers for
     * both ids but one renamed give false and force a rebuild.
     */
    boolean hasCorrectMobileControllers(List<SubscriptionInfo> allSubscriptions) {
        if (allSubscriptions.size() != mMobileSignalControllers.size()) {
            return false;
        }
        for (SubscriptionInfo info : allSubscriptions) {
            if (mMobileSignalControllers.indexOfKey(info.getSubscriptionId()) < 0 ||
                    !info.getDisplayName().equals(
                            mMobileSignalControllers.get(info.getSubscriptionId())
                                    .getSubscriptionInfo().getDisplayName())) {
                return false;
            }
        }
        return true;
    }

    protected void updateNoSims() {
        // The callback gets mobileStateChanged(false, 0, 0) only when the no-SIM flag flips, in
        // either direction.
        boolean noSims = mMobileSignalControllers.size() == 0;
        if (noSims != mHasNoSims) {
            mHasNoSims = noSims;
            if (mSignalStateChangeCallback != null)
                mSignalStateChangeCallback.mobileStateChanged(false, 0, 0);
        }
    }

    void setCurrentSubscriptions(List<SubscriptionInfo> subscriptions) {
        // The caller's list is sorted in place by slot and then by subscription id, so new
        // trackers are created in slot order.
        Collections.sort(subscriptions, new Comparator<SubscriptionInfo>() {
            @Override
            public int compare(SubscriptionInfo lhs, SubscriptionInfo rhs) {
                return lhs.getSlotId() == rhs.getSlotId()
                        ? lhs.getSubscriptionId() - rhs.getSubscriptionId()
                        : lhs.getSlotId() - rhs.getSlotId();
            }
        });
        // The old trackers are set aside; any still left here after the loop belong to
        // subscriptions that are no longer active.
        final SparseArray<MobileSignalTracker> cachedControllers
                = new SparseArray<MobileSignalTracker>();
        for (int i = 0; i < mMobileSignalControllers.size(); i++) {
            cachedControllers.put(mMobileSignalControllers.keyAt(i),
                    mMobileSignalControllers.valueAt(i));
        }
        mMobileSignalControllers.clear();
        List<Integer> currentSubIds = new ArrayList<>();
        final int num = subscriptions.size();
        for (int i = 0; i < num; i++) {
            int subId = subscriptions.get(i).getSubscriptionId();
            int slotId = subscriptions.get(i).getSlotId();
            currentSubIds.add(subId); //list of all currently available subIds
            // If we have a copy of this controller already reuse it, otherwise
            // make a new one.
            if (cachedControllers.indexOfKey(subId) >= 0
                    && cachedControllers.get(subId).getSubscriptionInfo()
                        .getDisplayName().equals(subscriptions.get(i).getDisplayName())) {
                mMobileSignalControllers.put(subId, cachedControllers.get(subId));
                cachedControllers.remove(subId);
            } else {
                MobileSignalTracker controller = new MobileSignalTracker(mContext,
                        mPhone.createForSubscriptionId(subId),
                        this, subscriptions.get(i), mSignalStateChangeCallback, mSubDefaults,
                        mReceiverHandler.getLooper());
                mMobileSignalControllers.put(subId, controller);
                // setVowifi can find the new tracker because it was put into the map just above.
                if (FiveGStatus.IS_MEDIATEK) {
                    setVowifi(subId, miui.telephony.TelephonyManager.getDefault().isWifiCallingAvailable(slotId));
                }
                // Only a newly created tracker can become the default, so a reused slot-0 tracker
                // keeps the existing reference.
                if (subscriptions.get(i).getSlotId() == 0) {
                    mDefaultSignalController = controller;
                }
                if (mListening) {
                    controller.registerListener();
                }
            }
        }
        // Dropped trackers are unregistered only while listening. If one of them was the default,
        // the default becomes null rather than moving to another tracker.
        if (mListening) {
            for (int i = 0; i < cachedControllers.size(); i++) {
                int key = cachedControllers.keyAt(i);
                if (cachedControllers.get(key) == mDefaultSignalController) {
                    mDefaultSignalController = null;
                }
                cachedControllers.get(key).unregisterListener();
            }
        }
        notifyAllListeners();
        // There may be new MobileSignalControllers around
        updateAirplaneMode(true);
    }

    private void updateAirplaneMode(boolean force) {
        boolean airplaneMode = (Settings.Global.getInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
        if (airplaneMode != mAirplaneMode || force) {
            mAirplaneMode = airplaneMode;
            for (int i = 0; i < mMobileSignalControllers.size(); i++) {
                MobileSignalTracker mobileSignalController = mMobileSignalControllers.valueAt(i);
                mobileSignalController.setAirplaneMode(mAirplaneMode);
            }
            notifyListeners();
        }
    }

    private void refreshLocale() {
        Locale current = mContext.getResources().getConfiguration().locale;
        // mLocale starts as null, so the first call always counts as a change.
        if (!current.equals(mLocale)) {
            mLocale = current;
            notifyAllListeners();
        }
    }

    private void setSpeechHd(int subId, boolean isHd) {
        if (SubscriptionManager.isValidSubscriptionId(subId)
                && mMobileSignalControllers.indexOfKey(subId) >= 0) {
            mMobileSignalControllers.get(subId).setSpeechHd(isHd);
        }
    }
    private void setVowifi(int subId, boolean isVowifi) {
        if (SubscriptionManager.isValidSubscriptionId(subId)
                && mMobileSignalControllers.indexOfKey(subId) >= 0) {
            mMobileSignalControllers.get(subId).setVowifi(isVowifi);
        }
    }

    /**
     * Every mobile tracker and the Wi-Fi tracker are asked to report their current state.
     */
    private void notifyAllListeners() {
        notifyListeners();
        for (int i = 0; i < mMobileSignalControllers.size(); i++) {
            MobileSignalTracker mobileSignalController = mMobileSignalControllers.valueAt(i);
            mobileSignalController.notifyListeners();
        }
        mWifiTracker.notifyListeners();
    }

    private void notifyListeners() {
    }

    /**
     * rssi is mapped linearly onto 0 to numLevels - 1 and truncated. For example, rssi -80 with 5
     * levels gives 20 * 4 / 35 = 2.28, so level 2; -100 or lower gives 0, and -65 or higher gives
     * 4.
     */
    public static int calculateSignalLevel(int rssi, int numLevels) {
        if (rssi <= MIN_RSSI) {
            return 0;
        } else if (rssi >= MAX_RSSI) {
            return numLevels - 1;
        } else {
            float inputRange = (MAX_RSSI - MIN_RSSI);
            float outputRange = (numLevels - 1);
            return (int) ((float) (rssi - MIN_RSSI) * outputRange / inputRange);
        }
    }

    /**
     * The rebuild is posted so that it runs on the main looper, the same thread that handles the
     * broadcasts.
     */
    private class SubListener implements SubscriptionManager.OnSubscriptionsChangedListener {
        @Override
        public void onSubscriptionsChanged() {
            // Set up the mobile data controllers based on where sims were swapped
            mReceiverHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateMobileControllers();
                }
            });
        }
    };

    /**
     * The default voice and data ids are read from mSubscriptionManager on every call, and this
     * one instance is shared with each MobileSignalTracker.
     */
    public class SubscriptionDefaults {
        public int getDefaultVoiceSubId() {
            return mSubscriptionManager.getDefaultVoiceSubscriptionId();
        }
        public int getDefaultDataSubId() {
            return mSubscriptionManager.getDefaultDataSubscriptionId();
        }
    };
}
