/*
 * Builds the basic settings screen from an XML preference resource and ties two of its entries to
 * the BsuSpace update library. The auto-update checkbox starts from the stored
 * background-download-on-Wi-Fi state and writes the new state back on each tap. The check-update
 * entry shows the installed version name in its summary and starts an upgrade check when tapped.
 * The canClick flag is shared by that click listener, the check callback and onResume, and keeps a
 * second check from starting while one is pending. initPreference must run after the resource is
 * loaded, because it finds both entries by key.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivarex.appupdate_androidx.feature.upgrade.VersionCheckListener;
import com.mivarex.appupdate_androidx.main.BsuSpace;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.preference.MyHorCheckBoxPreference;

import org.jetbrains.annotations.NotNull;

public class BasicSettingFragment extends PreferenceFragment {
    private static final String SOFTWARE_UPDATE = "software_update";
    private static final String CHECK_UPDATE = "check_update";

    private MyHorCheckBoxPreference mSoftwareUpdate;
    private CheckBoxPreference mHideIcons;
    private Preference mCheckUpdate;
    /**
     * Cleared when a check starts and set again by the check callback or by onResume, so coming
     * back to the screen re-enables the check-update entry even if no callback has arrived.
     */
    private boolean canClick = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_basic_setting);
        initPreference();
    }
    @Override
    public void onResume() {
        super.onResume();
        canClick = true;
    }
    private void initPreference() {
        //设置软件自动更新
        mSoftwareUpdate = (MyHorCheckBoxPreference) findPreference(SOFTWARE_UPDATE);
        boolean isAutoUpdate = BsuSpace.INSTANCE.getBackgroundDownloadOnWifiState(getActivity()) ;
        mSoftwareUpdate.setChecked(isAutoUpdate);
        mSoftwareUpdate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Toggling first makes isChecked return the new state, which is the value handed
                // to the library.
                mSoftwareUpdate.toggle();
                BsuSpace.INSTANCE.allowDownloadInBackground(getActivity(),mSoftwareUpdate.isChecked());
            }
        });
        //检查更新
        mCheckUpdate = (Preference) findPreference(CHECK_UPDATE);
        // If the version lookup fails, getAppVersionName returns an empty string and the summary
        // shows only the resource text.
        mCheckUpdate.setSummary(getResources().getString(R.string.check_update_summary)+getAppVersionName(getContext()));
        mCheckUpdate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Taps made while a check is pending do nothing but are still reported as handled
                // by the return value below.
                if (canClick) {
                    canClick = false;
                    BsuSpace.INSTANCE.getBackgroundDownloadOnWifiState(getActivity());
                    BsuSpace.INSTANCE.checkUpgradeWithCallBack(true, false, new VersionCheckListener() {
                        @Override
                        public void onCheckComplete(boolean b, @NotNull String s) {
                            // Runs whatever the check result is, so a failed check also re-enables
                            // the entry.
                            canClick = true;
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * 获取当前应用的版本名称
     *
     * @return 版本名称
     */
    public static String getAppVersionName(Context mContext) {
        // Returned unchanged when the package manager cannot find this package.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = mContext.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
