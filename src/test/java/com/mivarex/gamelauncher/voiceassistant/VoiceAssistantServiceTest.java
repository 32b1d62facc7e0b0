package com.mivarex.gamelauncher.voiceassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.i19tsdk.I19tCore;
import com.mivarex.i19tsdk.base.IServiceManager;
import com.mivarex.i19tsdk.base.ServiceManagerNative;
import com.mivarex.i19tsdk.starers.asr.IASRManager;
import com.mivarex.i19tsdk.starers.asr.IASRObserver;
import com.mivarex.i19tsdk.starers.asr.ASRStartParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

// The Little Shark assistant: its service subscribes the keywords to the speech service, and a
// keyword heard there runs its command.
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantServiceTest {

    /** The device's speech service: keeps the observer it was given. */
    static class FakeAsr extends IASRManager.Stub {
        volatile IASRObserver mObserver;
        volatile Bundle mParams;

        public boolean subscribeObserver(IASRObserver observer, Bundle params) {
            mParams = params;
            mObserver = observer;
            return true;
        }

        public boolean unsubscribeObserver(IASRObserver observer) {
            mObserver = null;
            return true;
        }

        public String fetchModelInfo() {
            return "";
        }
    }

    static final FakeAsr ASR = new FakeAsr();

    public static class SpeechProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle bundle = new Bundle();
            bundle.putBinder(ServiceManagerNative.KEY_BINDER, new IServiceManager.Stub() {
                public IBinder getService(String name) {
                    return ServiceManagerNative.SERVICE_ASR.equals(name) ? ASR : null;
                }
            });
            return bundle;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void tearDown() {
        // The assistant, the speech service and the dock live on in singletons: later tests start without them
        VoiceAssistantHelper.getInstance().recycle();
        I19tCore.getCore().setInstallState(null);
        I19tCore.getCore().setStartUpState(false);
        ReflectionHelpers.setStaticField(ServiceManagerNative.class, "sServiceManager", null);
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
    }

    @Test
    public void heardKeywordRunsItsCommandUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.mivarex.i19tservice";
        shadowOf(app.getPackageManager()).installPackage(info);
        I19tCore.getCore().setInstallState(null);
        Robolectric.setupContentProvider(SpeechProvider.class, ServiceManagerNative.AUTHORITY);
        PreferencesUtil.saveLittleSharkAssistantStatus(app, true);

        Intent start = new Intent(app, VoiceAssistantService.class)
                .putExtra(VoiceAssistantService.START_ACTION, VoiceAssistantService.ACTION_START_VOICE_SERVICE);
        ServiceController<VoiceAssistantService> controller =
                Robolectric.buildService(VoiceAssistantService.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.little_shark_notification),
                notification.extras.getString(Notification.EXTRA_TITLE));
        await(() -> ASR.mObserver != null);
        assertTrue(ASR.mParams.getStringArrayList(ASRStartParams.KEY_HOTWORDS).contains("volume up"));

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Bundle hotword = new Bundle();
        hotword.putString("hotword", "volume up");
        ASR.mObserver.onHotword(hotword);
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 3);

        controller.withIntent(new Intent(start).putExtra(VoiceAssistantService.START_ACTION,
                VoiceAssistantService.ACTION_STOP_VOICE_SERVICE)).startCommand(0, 2);
        assertNull(ASR.mObserver);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void testScreenStartsAndStopsTheServiceAndFeedsKeywords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(VoiceAssistantTest.class).setup().get();
        shadowOf(app).clearStartedServices();
        // The device lists this app's own process among the running ones
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(java.util.List.of(process));
        screen.findViewById(R.id.register).performClick();
        assertEquals(VoiceAssistantService.ACTION_START_VOICE_SERVICE,
                shadowOf(app).getNextStartedService().getIntExtra(VoiceAssistantService.START_ACTION, 0));
        screen.findViewById(R.id.unregister).performClick();
        assertEquals(VoiceAssistantService.ACTION_STOP_VOICE_SERVICE,
                shadowOf(app).getNextStartedService().getIntExtra(VoiceAssistantService.START_ACTION, 0));

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // The keywords load in the background: the button is heard once they are in
        await(() -> VoiceAssistantHelper.getInstance().getDescription(150) != null);
        screen.findViewById(R.id.voice_test_keyword).performClick();
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 3);
    }
}
