/*
 * Process-wide registry of open activities, created lazily with double-checked locking around the
 * application context. Callers add and remove activities. finish closes every listed one, newest
 * first, with mFinishing raised during the loop, while backHome closes all but GameLauncher
 * instances. It also stores a resume flag for callers and holds the system InputManager.
 */
package com.mivarex.gamelauncher;

import android.app.Activity;
import android.content.Context;
import android.hardware.input.InputManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Keeps track of the launcher's activities so they can be finished together.
 */
public class SmartSwitchManager {
    private static final String TAG = "SmartSwitchManager";

    private final static boolean DEBUG = true;

    private static final Object mSmartSwitchLock = new Object();

    private static SmartSwitchManager INSTANCE = null;

    private Context mContext;
    private ArrayList<Activity> mActivityList = new ArrayList<>();
    /**
     * True only during finish()'s loop, so isFinishing() lets callers see that a bulk close is
     * under way.
     */
    private boolean mFinishing;
    private InputManager mInputManager;
    private boolean onResume;

    private SmartSwitchManager(Context context) {
        if (DEBUG) Log.d(TAG, "SmartSwitchManager");
        mContext = context;
        mInputManager = mContext.getSystemService(InputManager.class);
    }

    public static SmartSwitchManager getInstance(Context context) {
        if (INSTANCE == null)  {
            synchronized (mSmartSwitchLock) {
                if (INSTANCE == null) {
                    // The application context is kept, so the singleton never holds on to
                    // whichever activity asked first.
                    INSTANCE = new SmartSwitchManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public void onResume(boolean resume) {
        // Only stored here; isOnResume returns whatever the last caller set.
        this.onResume = resume;
    }

    public boolean isOnResume() {
        return onResume;
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public boolean isFinishing() {
        return mFinishing;
    }

    public void finish() {
        mFinishing = true;
        // Walking from the end keeps the remaining indexes valid if an activity removes itself
        // from the list while finishing.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i);
            activity.finish();
        }
        mFinishing = false;
    }

    public void backHome(){
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i);
            // GameLauncher instances stay open, so the user ends up on the launcher's home screen.
            if(!(activity instanceof GameLauncher)){
                activity.finish();
            }
        }
    }

    public boolean smartSwitchOff() {
        return true;
    }
}
