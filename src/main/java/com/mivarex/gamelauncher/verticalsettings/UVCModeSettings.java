/*
 * Shows one sliding switch that mirrors the system setting usb_uvc_mode, where 1 is on and 0 is
 * off. init reads the setting on a worker thread. It then returns to the main thread to set the
 * switch, enable it and attach the change listener. Each user toggle records the new mode in one
 * shared SetValueRunnable. That runnable is scheduled on a worker thread, where it writes the
 * setting and notifies observers of its URI.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.BaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.HandlerHelper;

import miuix.slidingwidget.widget.SlidingButton;

public class UVCModeSettings extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String UVC_MODE = "usb_uvc_mode";
    public static final int UVC_MODE_OFF = 0;
    public static final int UVC_MODE_ON = 1;
    private static final Uri UVC_MODE_URI = Settings.System.getUriFor(UVC_MODE);
    private static final String TAG = "UVCModeSettings";
    private SlidingButton mSlidingButton;
    private SetValueRunnable mSetValueRunnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uvc_settings);
        mSlidingButton = findViewById(R.id.uvc_mode_switch);
        init();
    }

    private void init() {
        // Stays disabled until the stored value has been loaded, so the user cannot toggle a
        // switch that shows a stale state.
        mSlidingButton.setEnabled(false);
        ContentResolver contentResolver = getContentResolver();
        HandlerHelper.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // A missing setting reads as UVC_MODE_OFF. Any stored value other than 1, such as
                // 2, also counts as off.
                final boolean uvcModeOpen = Settings.System.getInt(contentResolver, UVC_MODE, UVC_MODE_OFF) == UVC_MODE_ON;
                HandlerHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mSlidingButton.setChecked(uvcModeOpen);
                        mSlidingButton.setEnabled(true);
                        // The listener is attached only after setChecked, so loading the initial
                        // state never reaches onCheckedChanged and never writes the setting back.
                        mSlidingButton.setOnPerformCheckedChangeListener(UVCModeSettings.this);

                    }
                });
            }
        });
        // The main-thread runnable posted from the worker can only run after init returns. So
        // mSetValueRunnable is always assigned before the listener can fire.
        mSetValueRunnable = new SetValueRunnable(contentResolver);
    }

    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
        // The one runnable is reused. Each toggle overwrites uvcMode, so the write uses whatever
        // value is set when the runnable runs. It is scheduled with a delay argument of 200.
        mSetValueRunnable.uvcMode = isChecked ? UVC_MODE_ON : UVC_MODE_OFF;
        HandlerHelper.runOnWorkerThread(mSetValueRunnable, 200);
    }

    /**
     * Static, so it holds only the ContentResolver and no reference to the activity.
     */
    public static class SetValueRunnable implements Runnable {
        public int uvcMode;
        private ContentResolver contentResolver;
        public SetValueRunnable(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public void run() {
            Log.d(TAG, "Will set uvc mode : " + uvcMode);
            Settings.System.putInt(contentResolver, UVC_MODE, uvcMode);
            // Tells observers registered on the usb_uvc_mode URI that the value changed.
            contentResolver.notifyChange(UVC_MODE_URI, null);
        }
    }

    @Override
    public boolean fullScreen() {
        return false;
    }
}
