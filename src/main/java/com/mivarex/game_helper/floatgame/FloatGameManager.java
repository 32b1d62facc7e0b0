/*
 * One shared instance keeps the subscribed observers and a single ContentObserver on the provider
 * URI. The first subscriber registers the ContentObserver, the last one to leave unregisters it,
 * and a non-null mContext marks that it is registered; each change is fanned out to every observer
 * on the main thread.
 */
package com.mivarex.game_helper.floatgame;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the discovery app's subscription provider and tells the subscribed observers when the
 * floating games change. The provider is watched only while someone is subscribed.
 */
public class FloatGameManager {
    private static final String TAG = "FloatGameManager";
    public static final FloatGameManager INSTANCE = new FloatGameManager();
    static final Uri URI = Uri.parse("content://com.mivarex.discovery.persist_subscribe.provider");

    /**
     * Copy-on-write so onChange can iterate while observers subscribe or leave.
     */
    private final CopyOnWriteArrayList<FloatGameObserver> mObservers = new CopyOnWriteArrayList<>();
    private Context mContext;
    private final ContentObserver mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "float games changed");
            for (FloatGameObserver observer : mObservers) {
                observer.onFloatGameChanged();
            }
        }
    };

    private FloatGameManager() {
    }

    public synchronized void subscribeObserver(Context context, FloatGameObserver observer) {
        // Returns early for a null observer, one already subscribed, or when the provider is
        // already watched, so it is registered once.
        if (observer == null || !mObservers.addIfAbsent(observer) || mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        try {
            // true also reports changes to URIs below this one.
            mContext.getContentResolver().registerContentObserver(URI, true, mContentObserver);
        } catch (SecurityException e) {
            Log.w(TAG, "cannot watch " + URI, e);
        }
    }

    public synchronized void unsubscribeObserver(FloatGameObserver observer) {
        mObservers.remove(observer);
        if (mObservers.isEmpty() && mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
            // Cleared so the next subscriber registers again.
            mContext = null;
        }
    }
}
