package com.mivarex.i19tsdk.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.mivarex.i19tsdk.base.IServiceManager;
import com.mivarex.i19tsdk.base.ServiceManagerNative;
import com.mivarex.i19tsdk.starers.IConfigManager;
import com.mivarex.i19tsdk.starers.asr.IASRManager;
import com.mivarex.i19tsdk.starers.asr.IASRObserver;

/**
 * Stand-in for the speech service's provider (package com.mivarex.i19tservice, another process):
 * hands out a recognizer that takes subscriptions and hears nothing, and a config with no models.
 */
public class I19tServiceStandInProvider extends ContentProvider {

    private final IASRManager.Stub mAsr = new IASRManager.Stub() {
        @Override
        public boolean subscribeObserver(IASRObserver observer, Bundle params) {
            return true;
        }

        @Override
        public boolean unsubscribeObserver(IASRObserver observer) {
            return true;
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

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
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
