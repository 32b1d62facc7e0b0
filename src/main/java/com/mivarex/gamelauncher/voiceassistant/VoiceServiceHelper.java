/*
 * Schedules a delayed check that the voice assistant service has started, and restarts it if not.
 * checkService schedules the check 3.1 s ahead, but only when voice is enabled and the assistant
 * preference is on, and reports whether it did. When the message runs, the listener is asked, and
 * if it reports the service not initialised, a foreground start request is sent. clear cancels the
 * pending check.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mivarex.gamelauncher.util.PreferencesUtil;

public class VoiceServiceHelper {
    private static final int WHAT_CHECK_SERVICE = 1;
    private Context mContext;
    private OnServiceInitListener mOnServiceInitListener;
    /**
     * Bound to the looper of the thread that constructs the helper, so the check runs on that
     * thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_CHECK_SERVICE) {
                if (mOnServiceInitListener != null && !mOnServiceInitListener.serviceInitialized()) {
                    Log.d("AssistantTest", "Start service from VoiceServiceHelper");
                    VoiceConstant.startOrStopVoiceAssistant(mContext, true);
                }
            }
        }
    };

    public interface OnServiceInitListener {
        boolean serviceInitialized();
    }

    public boolean checkService(Context context, OnServiceInitListener onServiceInitListener) {
        if (VoiceConstant.voiceEnabled()
                && PreferencesUtil.getLittleSharkAssistantStatus(context)) {
            mContext = context.getApplicationContext();
            mOnServiceInitListener = onServiceInitListener;
            // Each call queues another check, and every check uses the most recent listener.
            mHandler.sendEmptyMessageDelayed(WHAT_CHECK_SERVICE, 3100L);
            return true;
        }
        return false;
    }

    public void clear() {
        if (mHandler != null && mHandler.hasMessages(WHAT_CHECK_SERVICE)) {
            mHandler.removeMessages(WHAT_CHECK_SERVICE);
        }
        mHandler = null;
    }
}
