/*
 * Runs the voice assistant as a foreground service that other code drives with start intents
 * carrying an integer action under START_ACTION. Creation posts the ongoing notification first and
 * then, when voice is enabled, initialises the assistant helper, the control-mode manager and the
 * hold-on manager with the application context. Each start command either binds the control-mode
 * service and registers the assistant, or unregisters and stops. Destruction unregisters the
 * assistant again, so it is released however the service ends.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.mivarex.gamelauncher.ControlModeManager;
import com.mivarex.gamelauncher.manager.HoldOnManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.PreferencesUtil;

public class VoiceAssistantService extends Service {

    private static final String TAG = "AssistantTest";

    /**
     * Values read from the START_ACTION extra. An intent without the extra reads as 0, which
     * matches neither case and does nothing.
     */
    public static final int ACTION_START_VOICE_SERVICE = 1;
    public static final int ACTION_STOP_VOICE_SERVICE = 2;
    public static final String START_ACTION = "start_action";

    private static final String VOICE_ASSISTANT_CHANNEL_ID = "VOICE_ASSISTANT";
    /**
     * String.hashCode is fully specified, so this id is the same on every run.
     */
    private static final int NOTIFICATION_ID = "VoiceAssistantService".hashCode();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // This runs before the enabled check because a service launched with
        // startForegroundService must call startForeground promptly, even when it is about to
        // stop.
        startForegroundNotification();
        if (!VoiceConstant.voiceEnabled()) {
            return;
        }
        VoiceAssistantHelper.getInstance().init(getApplicationContext());
        ControlModeManager.getInstance().init(getApplicationContext());
        HoldOnManager.getInstance().init(getApplicationContext());
    }

    /**
     * Start as a foreground service with an ongoing notification
     */
    private void startForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                                                      Context.NOTIFICATION_SERVICE);
        // On systems with channels, the channel's low importance, not the builder's priority,
        // governs how the notification is shown. Vibration is turned off for the channel.
        NotificationChannel notificationChannel = new NotificationChannel(
            VOICE_ASSISTANT_CHANNEL_ID, "VoiceService", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableVibration(false);
        notificationManager.createNotificationChannel(notificationChannel);
        Notification notification = new NotificationCompat.Builder(this,
                                                                   VOICE_ASSISTANT_CHANNEL_ID)
                                    .setOngoing(true)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentTitle(getResources().getString(R.string.little_shark_notification))
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setCategory(Notification.CATEGORY_SERVICE).build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand, flags:" + flags + " startId:" + startId);
        // With voice disabled, the service has still gone foreground in onCreate, so it stops
        // itself here at once.
        if (!VoiceConstant.voiceEnabled()) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // The base onStartCommand returns START_STICKY, so the system may restart a killed service
        // with a null intent. In that case nothing is done.
        if (intent != null) {
            int action = intent.getIntExtra(START_ACTION, 0);
            switch (action) {
                case ACTION_START_VOICE_SERVICE:
                    // The stored assistant switch overrides the request. If the user has turned
                    // the assistant off, a start request stops the service instead.
                    if (PreferencesUtil.getLittleSharkAssistantStatus(getApplicationContext())) {
                        ControlModeManager.getInstance().bindService();
                        VoiceAssistantHelper.getInstance().register();
                    } else {
                        Log.d(TAG, "Voice Assistant has closed.");
                        stopSelf();
                    }
                    break;
                case ACTION_STOP_VOICE_SERVICE:
                    // The assistant is unregistered before stopSelf leads to onDestroy, which
                    // unregisters again.
                    VoiceAssistantHelper.getInstance().unregister(false);
                    stopSelf();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Covers every way the service ends, including system stops that never pass through
        // ACTION_STOP_VOICE_SERVICE.
        VoiceAssistantHelper.getInstance().unregister(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(TAG, "onTrimMemory, level:" + level);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means a bindService call gets no binder.
        return null;
    }
}
