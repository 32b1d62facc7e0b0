package com.mivarex.gamelauncher.util;

import android.content.Context;
import android.util.Log;

import com.mivarex.gamelauncher.voiceassistant.VoiceAssistantHelper;

/**
 * Voice room mode for the card game: while subscribed, the voice assistant listens during play,
 * whether or not the little shark assistant switch is on. Leaving shark space unsubscribes.
 */
public class VoiceEventManager {

    private static final String TAG = "VoiceEventManager";

    private static VoiceEventManager INSTANCE;
    private static final Object lockObj = new Object();

    private Context mContext;
    private boolean mSubscribed;

    private VoiceEventManager() {
    }

    public static VoiceEventManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new VoiceEventManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Does nothing before init or while already subscribed.
     */
    public synchronized void subscribeObserver() {
        Log.d(TAG, "subscribeObserver: subscribed=" + mSubscribed);
        if (mContext == null || mSubscribed) {
            return;
        }
        mSubscribed = true;
        VoiceAssistantHelper helper = VoiceAssistantHelper.getInstance();
        helper.init(mContext);
        helper.register();
    }

    public synchronized void unsubscribeObserver() {
        Log.d(TAG, "unsubscribeObserver: subscribed=" + mSubscribed);
        if (!mSubscribed) {
            return;
        }
        mSubscribed = false;
        // With the little shark assistant switched on, the assistant goes on listening
        if (!PreferencesUtil.getLittleSharkAssistantStatus(mContext)) {
            VoiceAssistantHelper.getInstance().unregister(false);
        }
    }

    /** While subscribed, the keyword loader registers the assistant whatever its switch says. */
    public synchronized boolean isSubscribed() {
        return mSubscribed;
    }

    /**
     * The voice badge shows on the card game's tile while its voice reminder is on, which it is
     * by default.
     */
    public static boolean isOpenVoiceMode(Context context, String packageName) {
        return ConstantUtils.PACKAGE_NAME_HLDDZ.equals(packageName)
                && PreferencesUtil.getVoiceStatus(context, PreferencesUtil.PREFERENCES_VOICE_REMINDER, true);
    }
}
