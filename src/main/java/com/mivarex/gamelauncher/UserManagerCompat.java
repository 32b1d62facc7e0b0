/*
 * Keeps a cache of the current user profiles and refreshes it whenever the system broadcasts that
 * a managed profile was added or removed. The constructor registers this receiver on the
 * application context and then fills the cache; onTerminate must be called to unregister it.
 * Profiles are stored in a SparseArray keyed by UserHandle.hashCode(), and the xspace lookups read
 * the entry at key USER_XSPACE.
 */
package com.mivarex.gamelauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;

public class UserManagerCompat extends BroadcastReceiver {

    private static final String TAG = "UserManager";
    public static final int USER_XSPACE = 999;

    protected final UserManager mUserManager;
    private final Context mContext;
    protected SparseArray<UserHandle> mUsers;
    public UserManagerCompat(Context context) {
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        mContext = context.getApplicationContext();
        registerUserReceiver();
        enableAndResetCache();
    }

    public boolean isUserUnlocked(UserHandle user){
        return mUserManager.isUserUnlocked(user);
    }

    /**
     * Builds a fresh SparseArray on each call rather than clearing the old one. If getUserProfiles
     * returns null the cache stays empty, and when two handles share a hash code only the last one
     * is kept.
     */
    public void enableAndResetCache() {
        synchronized (this) {
            mUsers = new SparseArray<>();
            List<UserHandle> users = mUserManager.getUserProfiles();
            if (users != null){
                for (UserHandle user : users) {
                    mUsers.put(user.hashCode(), user);
                }
            }

        }
    }

    public static boolean isXspace(UserHandle user) {
        return user != null && user.hashCode() == USER_XSPACE;
    }

    public boolean hasXspaceUser() {
        return mUsers != null && mUsers.get(USER_XSPACE) != null;
    }
    public UserHandle getXspaceUser(){
        return mUsers != null ? mUsers.get(USER_XSPACE) : null;
    }

    private void registerUserReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MANAGED_PROFILE_ADDED);
        filter.addAction(Intent.ACTION_MANAGED_PROFILE_REMOVED);
        mContext.registerReceiver(this,filter);
    }

    public void onTerminate(){
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG,"action:"+intent.getAction());
        enableAndResetCache();
    }
}
