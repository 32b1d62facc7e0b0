/*
 * Process-wide singleton that records whether the com.mivarex.i19tservice package is installed and
 * whether startup has run. startup checks the install state, which is cached after the first scan,
 * and returns early when it is false. Otherwise it starts ServiceManagerNative once and keeps a
 * weak reference to the context. The setters override both flags from outside, and isI19tReady
 * requires both to be true.
 */
package com.mivarex.i19tsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mivarex.i19tsdk.base.ServiceManagerNative;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public class I19tCore {
    private static final String TAG = "I19tCore";

    /**
     * Weak, so the singleton does not keep the context alive. getContext returns null before
     * startup or once the context is collected.
     */
    private WeakReference<Context> mReference;
    private boolean mIsStartUp = false;
    /**
     * Null means not yet checked; setInstallState(null) forces a fresh scan on the next query.
     */
    private Boolean mIsInstalled;
    private static I19tCore gCore = new I19tCore();

    private I19tCore() {
        mIsInstalled = null;
    }

    public static I19tCore getCore(){
        return gCore;
    }

    public void startup(Context context) throws Throwable {
        Log.i(TAG, "I19tCore startup with BS_VERSION_NAME : "+ BuildConfig.BS_VERSION_NAME);

        // A false install state, fresh or cached, returns early.
        if (mIsInstalled == null){
            mIsInstalled = isI19tInstalled(context);
        }
        if (! mIsInstalled){
            return;
        }

        if (! mIsStartUp) {
            mReference = new WeakReference<>(context);
            ServiceManagerNative.startup(context);
            mIsStartUp = true;
        }
    }

    /**
     * Scans every installed package for an exact name match.
     */
    private boolean isI19tInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> list = packageManager.getInstalledPackages(0); //获取所有已安装程序的包信息
        for (PackageInfo info:list) {
            if (Objects.equals(info.packageName, "com.mivarex.i19tservice")){
                return true;
            }
        }
        return false;
    }

    public boolean isStartup(){
        return mIsStartUp;
    }

    public void setStartUpState(boolean mIsStartUp){
        this.mIsStartUp = mIsStartUp;
    }

    public void setInstallState(Boolean mIsInstalled){
        this.mIsInstalled = mIsInstalled;
    }

    public boolean isInstalled(Context context){
        if (mIsInstalled == null){
            mIsInstalled = isI19tInstalled(context);
        }
        return mIsInstalled;
    }

    public boolean isI19tReady(){
        // With mIsInstalled null, or true but mIsStartUp false, this returns false.
        return mIsInstalled != null && mIsInstalled && mIsStartUp;
    }

    public Context getContext(){
        return mReference == null ? null : mReference.get();
    }
}
