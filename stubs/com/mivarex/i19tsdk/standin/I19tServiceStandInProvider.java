// Stand-in for the speech app (com.mivarex.i19tservice): its service manager provider and hotword recognizer
package com.mivarex.i19tsdk.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.mivarex.i19tsdk.base.IServiceManager;
import com.mivarex.i19tsdk.base.ServiceManagerNative;
import com.mivarex.i19tsdk.starers.IConfigManager;
import com.mivarex.i19tsdk.starers.asr.ASRStartParams;
import com.mivarex.i19tsdk.starers.asr.IASRManager;
import com.mivarex.i19tsdk.starers.asr.IASRObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the speech service's provider (package com.mivarex.i19tservice, another process):
 * hands out a recognizer that keeps its subscribed observers with their start parameters, and a
 * config with no models. What the person says reaches it as call(METHOD_HEAR, phrase): each
 * observer hears the phrase as a hotword when it is one of its hotwords, said after its preword
 * (in the same phrase or within the preword's time) when it has one.
 */
public class I19tServiceStandInProvider extends ContentProvider {
    private static final String TAG = "I19tServiceStandIn";
    public static final String METHOD_HEAR = "hear";

    private final Map<IBinder, Subscription> mSubscriptions = new LinkedHashMap<>();

    private static class Subscription {
        final IASRObserver mObserver;
        final Bundle mParams;
        long mPrewordTime = -1;

        Subscription(IASRObserver observer, Bundle params) {
            mObserver = observer;
            mParams = params;
        }
    }

    private final IASRManager.Stub mAsr = new IASRManager.Stub() {
        @Override
        public boolean subscribeObserver(IASRObserver observer, Bundle params) {
            synchronized (mSubscriptions) {
                mSubscriptions.put(observer.asBinder(), new Subscription(observer, params));
            }
            return true;
        }

        @Override
        public boolean unsubscribeObserver(IASRObserver observer) {
            synchronized (mSubscriptions) {
                return mSubscriptions.remove(observer.asBinder()) != null;
            }
        }

        @Override
        public String fetchModelInfo() {
            return "";
        }
    };

    private final IConfigManager.Stub mConfig = new IConfigManager.Stub() {
        @Override
        public boolean isModelExists(String modelName) {
            return false;
        }

        @Override
        public String fetchModelInfo() {
            return "";
        }
    };

    private final IServiceManager.Stub mServiceManager = new IServiceManager.Stub() {
        @Override
        public IBinder getService(String name) {
            if (ServiceManagerNative.SERVICE_ASR.equals(name)) {
                return mAsr;
            }
            return ServiceManagerNative.SERVICE_CONFIG.equals(name) ? mConfig : null;
        }
    };

    /** Delivers the phrase to the observers that listen for it; returns how many heard it. */
    private int hear(String phrase) {
        List<Subscription> subscriptions;
        synchronized (mSubscriptions) {
            subscriptions = new ArrayList<>(mSubscriptions.values());
        }
        int heard = 0;
        for (Subscription subscription : subscriptions) {
            String words = phrase.trim();
            String preword = subscription.mParams.getString(ASRStartParams.KEY_PREWORD);
            long now = SystemClock.elapsedRealtime();
            if (preword != null) {
                if (words.toLowerCase(Locale.ROOT).startsWith(preword.toLowerCase(Locale.ROOT))) {
                    subscription.mPrewordTime = now;
                    words = words.substring(preword.length()).replaceFirst("^[\\s,.，、]+", "");
                }
                int last = subscription.mParams.getInt(ASRStartParams.KEY_PREWORD_LAST_MILLISECONDS);
                if (subscription.mPrewordTime < 0 || now - subscription.mPrewordTime > last) {
                    continue;
                }
            }
            List<String> hotwords = subscription.mParams.getStringArrayList(ASRStartParams.KEY_HOTWORDS);
            if (hotwords == null || !hotwords.contains(words)) {
                continue;
            }
            Bundle hotword = new Bundle();
            hotword.putString("hotword", words);
            try {
                subscription.mObserver.onHotword(hotword);
                heard++;
            } catch (RemoteException e) {
                Log.w(TAG, "observer gone", e);
            }
        }
        return heard;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_HEAR.equals(method)) {
            Bundle result = new Bundle();
            result.putInt("heard", hear(arg));
            return result;
        }
        if (!ServiceManagerNative.METHOD_GET_SERVICE_MANAGER.equals(method)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putBinder(ServiceManagerNative.KEY_BINDER, mServiceManager);
        return bundle;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
