package com.mivarex.gamelauncher.voiceassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.ControlModeManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.StartApp;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.settings.fragments.LittleSharkAssistantFragment;
import com.mivarex.gamelauncher.ui.home.originality.VoiceRoomModeActivity;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.VoiceEventManager;
import com.mivarex.i19tsdk.I19tCore;
import com.mivarex.i19tsdk.base.ServiceManagerNative;
import com.mivarex.i19tsdk.standin.I19tServiceStandInProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

// The Little Shark assistant: its switch starts the service, which subscribes the keywords to the
// device's speech app, and a command the person says there is carried out.
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantServiceTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each condition is asked once a round: saying a phrase is not repeated after it was heard
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** The person says the phrase to the device's speech app; returns how many listeners heard a hotword. */
    private static int say(String phrase) {
        return RuntimeEnvironment.getApplication().getContentResolver().call(ServiceManagerNative.URI,
                I19tServiceStandInProvider.METHOD_HEAR, phrase, null).getInt("heard");
    }

    private static Intent nextVoiceServiceStart(Application app) {
        Intent service = shadowOf(app).getNextStartedService();
        // Bound services come in this list too, some with no component
        while (service.getComponent() == null
                || !VoiceAssistantService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        return service;
    }

    @After
    public void tearDown() throws InterruptedException {
        // A command still running when the assistant is recycled would leave its queue stopped
        await(() -> !(Boolean) ReflectionHelpers.getField(VoiceAssistantHelper.getInstance(), "isRunning"));
        // The assistant, the speech service and the dock live on in singletons: later tests start without them
        VoiceAssistantHelper.getInstance().recycle();
        I19tCore.getCore().setInstallState(null);
        I19tCore.getCore().setStartUpState(false);
        ReflectionHelpers.setStaticField(ServiceManagerNative.class, "sServiceManager", null);
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
    }

    @Test
    public void switchedOnAssistantCarriesOutASpokenCommandUntilSwitchedOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SubSettingsActivity.jumpPage(caller, LittleSharkAssistantFragment.THIS, "Assistant");
        Activity settings = Robolectric.buildActivity(SubSettingsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View assistantSwitch = settings.findViewById(R.id.layout_little_shark_assistant_switch);
        assistantSwitch.performClick();
        ServiceController<VoiceAssistantService> controller = Robolectric.buildService(VoiceAssistantService.class,
                nextVoiceServiceStart(app)).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.little_shark_notification),
                notification.extras.getString(Notification.EXTRA_TITLE));

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // The wake word is on by default. The keywords load in the background: the assistant listens once they are in
        String command = app.getString(R.string.little_shark_assistant) + ", volume up";
        await(() -> say(command) == 1);
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 3);

        // The voice room started and its page closed: the assistant goes on hearing
        startVoiceRoom(app).pause().stop().destroy();
        assertEquals(1, say(command));

        assistantSwitch.performClick();
        controller.withIntent(nextVoiceServiceStart(app)).startCommand(0, 2);
        assertEquals(0, say(command));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void assistantHearsAgainAfterScreenOffAndUnlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtil.saveLittleSharkAssistantStatus(app, true);
        Robolectric.buildService(VoiceAssistantService.class, new Intent(app, VoiceAssistantService.class)
                .putExtra(VoiceAssistantService.START_ACTION, VoiceAssistantService.ACTION_START_VOICE_SERVICE))
                .create().startCommand(0, 1);
        AudioManager audio = app.getSystemService(AudioManager.class);
        int min = audio.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        String command = app.getString(R.string.little_shark_assistant) + ", minimum volume";
        await(() -> say(command) == 1);
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == min);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, say(command));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, say(command));
        // Carried out, too, before the assistant is recycled at the end of the test
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == min);
    }

    /** The voice room page, with its game installed, and Start pressed; the home screen sets its manager up. */
    private static ActivityController<VoiceRoomModeActivity> startVoiceRoom(Application app) {
        VoiceEventManager.getInstance().init(app);
        ComponentName game = new ComponentName("com.qqgame.hlddz", "com.qqgame.hlddz.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        ActivityController<VoiceRoomModeActivity> room = Robolectric.buildActivity(VoiceRoomModeActivity.class).setup();
        room.get().findViewById(R.id.tv_game_state).performClick();
        return room;
    }

    @Test
    public void voiceRoomListensOnEachStartWithTheAssistantOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String command = app.getString(R.string.little_shark_assistant) + ", volume up";
        // The first Start: the keywords load in the background, and the room listens once they are in
        ActivityController<VoiceRoomModeActivity> room = startVoiceRoom(app);
        await(() -> say(command) == 1);
        room.pause().stop().destroy();
        assertEquals(0, say(command));
        // Opened again, Start listens again
        room = startVoiceRoom(app);
        assertEquals(1, say(command));
        room.pause().stop().destroy();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void dockControlModeAndHoldOnCarryOutAndAnswerTheirPhrases() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.installApps(app);
        PreferencesUtil.saveLittleSharkAssistantStatus(app, true);
        Robolectric.buildService(VoiceAssistantService.class, new Intent(app, VoiceAssistantService.class)
                .putExtra(VoiceAssistantService.START_ACTION, VoiceAssistantService.ACTION_START_VOICE_SERVICE))
                .create().startCommand(0, 1);
        String wake = app.getString(R.string.little_shark_assistant) + ", ";

        // The dock keeps palm rejection on, as the quick settings read it, and answers
        await(() -> say(wake + "turn on palm rejection") == 1);
        await(() -> logged("AssistantTest", "command 40 success."));
        assertEquals(1, GameDockManager.getGameDockConfig(8));
        // The notice shield it turns off and on is what the launcher's pages read
        await(() -> say(wake + "turn off notification shield") == 1);
        await(() -> logged("AssistantTest", "command 50 success."));
        assertFalse(GameDockManager.isDisturbNotificationOn(true));
        assertEquals(1, say(wake + "turn on notification shield"));
        await(() -> logged("AssistantTest", "command 51 success."));
        assertTrue(GameDockManager.isDisturbNotificationOn(false));
        // Hold-on enters games automatically and answers
        assertEquals(1, say(wake + "enter games automatically"));
        await(() -> logged("AssistantTest", "command 70 success."));

        // With Racing Rivals in gamepad mode, as its control mode card starts it, the key map
        // center carries out the master trigger and answers; the launcher reads no answer for a
        // command done and goes on after its command time
        ControlModeManager.getInstance().startGame("com.example.racing", ControlModeManager.FROM_CONTROL_MODE_ACTIVITY, pkg -> { });
        assertEquals(1, say(wake + "turn on master trigger"));
        await(() -> ShadowLog.getLogsForTag("ControlModeManager").stream().anyMatch(
                log -> log.msg.startsWith("onSuccess: code:1 ") && log.msg.endsWith("\"key\":80}")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void readNotificationsIsAnsweredByTheSystemUi() {
        Application app = RuntimeEnvironment.getApplication();
        SystemExecutor executor = new SystemExecutor(app);
        SystemExecutorTest.Runner none = new SystemExecutorTest.Runner(130);
        executor.execute(none);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, none.mRuns);
        assertEquals(app.getString(R.string.tips_no_notification_message), none.getResult().msg);

        app.getSystemService(NotificationManager.class).notify(7, new Notification.Builder(app, "chat")
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("New message").build());
        SystemExecutorTest.Runner one = new SystemExecutorTest.Runner(130);
        executor.execute(one);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, one.mRuns);
        assertNull(one.getResult());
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
