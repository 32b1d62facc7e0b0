/*
 * Shows a switch for the system USB UVC mode, reading and writing the "usb_uvc_mode" entry in
 * Settings.System. init disables the switch and reads the value on a worker thread. Back on the
 * main thread it sets the switch state, enables it and only then attaches the listener, so
 * restoring the stored state does not trigger a write. Each later toggle stores 1 or 0 in a shared
 * SetValueRunnable and posts it to the worker thread with a delay of 200.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.verticalsettings.UVCModeSettings;

import gxd.widget.ItemView;

public class UVCModeSettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private ItemView mUVCModeSwitch;
    private UVCModeSettings.SetValueRunnable mSetValueRunnable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.activity_uvc_settings_land, null);
        init(view);
        return view;
    }

    private void init(View view) {
        mUVCModeSwitch = view.findViewById(R.id.uvc_mode_switch);
        // Disabled until the stored value is known, so the user cannot toggle a state that is
        // about to be overwritten.
        mUVCModeSwitch.setEnabled(false);
        final ContentResolver contentResolver = getContext().getContentResolver();
        // Read the current mode off the main thread, then enable the switch on the main thread
        HandlerHelper.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Any stored value other than 1 counts as off, and a missing entry defaults to 0.
                final boolean uvcModeOpen = Settings.System.getInt(contentResolver, "usb_uvc_mode", 0) == 1;
                HandlerHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mUVCModeSwitch.setChecked(uvcModeOpen);
                        mUVCModeSwitch.setEnabled(true);
                        mUVCModeSwitch.setOnCheckedChangeListener(UVCModeSettingFragment.this);
                    }
                });
            }
        });
        // Set before the listener can fire, because the listener is attached only in the task
        // posted back to the main thread from the worker, which runs after init has returned.
        mSetValueRunnable = new UVCModeSettings.SetValueRunnable(contentResolver);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The same runnable object is reused, so a run that starts after several quick toggles
        // sees the latest value.
        mSetValueRunnable.uvcMode = isChecked ? 1 : 0;
        HandlerHelper.runOnWorkerThread(mSetValueRunnable, 200);
    }
}
