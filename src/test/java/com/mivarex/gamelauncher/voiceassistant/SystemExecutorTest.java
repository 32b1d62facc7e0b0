/*
 * Runs SystemExecutor on Runner commands built from action numbers and checks, through each
 * Runner's run count and result, which actions finish with a spoken message and which finish with
 * no result. Brightness and volume go through BrightnessUtility, VolumeUtility and the system
 * settings. Launcher actions need an OnGameLauncherListener. Call actions bind the system UI proxy
 * service through a Messenger and complete only once its reply is handled on the main looper.
 * setUp builds a fresh executor on the application for each test.
 */
package com.mivarex.gamelauncher.voiceassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.mivarex.gamelauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Voice commands that act on the system: each completes with an error message the assistant
// speaks when the command cannot be done, and call commands wait for the system UI's answer.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemExecutorTest {

    /**
     * Counts runs so a test sees whether, and when, the executor completed the command; the result
     * is read with getResult.
     */
    static class Runner extends CompleteRunnable {
        int mRuns;

        Runner(int action) {
            setCommand(Command.generateCommand(action));
        }

        @Override
        public void run() {
            mRuns++;
        }
    }

    private Application mApp;
    private SystemExecutor mExecutor;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mExecutor = new SystemExecutor(mApp);
    }

    /**
     * Returns right after execute, so an action that waits for an answer still shows mRuns at 0.
     */
    private Runner execute(int action) {
        Runner runner = new Runner(action);
        mExecutor.execute(runner);
        return runner;
    }

    @Test
    public void brightnessAndVolumeStepsReportTheirLimits() throws Exception {
        // A known starting value; max then reads back whatever setBrightnessToMax stored.
        Settings.System.putInt(mApp.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        BrightnessUtility.setBrightnessToMax(mApp);
        int max = Settings.System.getInt(mApp.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        // At maximum brightness, action 140 completes at once with the maximal message.
        Runner up = execute(140);
        assertEquals(1, up.mRuns);
        assertEquals(mApp.getString(R.string.tips_brightness_is_maximal), up.getResult().msg);
        Runner down = execute(141);
        // A null result means the action succeeded; action 141 lowered the stored brightness.
        assertNull(down.getResult());
        assertTrue(Settings.System.getInt(mApp.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) < max);

        AudioManager audio = mApp.getSystemService(AudioManager.class);
        VolumeUtility.setVolumeToMin(mApp);
        // At minimum volume, action 151 completes with the minimized message.
        Runner quieter = execute(151);
        assertEquals(mApp.getString(R.string.tips_volume_is_minimized), quieter.getResult().msg);
        Runner louder = execute(150);
        assertNull(louder.getResult());
        // Action 150 from the minimum sets music volume to 20% of the stream maximum, truncated: a
        // maximum of 7 gives 1.4, so 1.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.2f),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void launcherCommandsWorkOnlyWithTheLauncherListener() {
        Runner without = execute(192);
        // Without a listener, action 192 completes with the only-in-sharkspace message.
        assertEquals(mApp.getString(R.string.tips_valid_only_in_sharkspace), without.getResult().msg);

        final int[] diving = new int[1];
        // The listener set here receives action 192 as one openDivingMode call.
        mExecutor.setOnGameLauncherListener(new OnGameLauncherListener() {
            public void openDivingMode() {
                diving[0]++;
            }

            public void openSharkStream() {
            }

            public void changeSharkSpaceWallpaper() {
            }
        });
        Runner with = execute(192);
        // With the listener set the action succeeds, so no message is returned.
        assertNull(with.getResult());
        assertEquals(1, diving[0]);

        // An app that is not installed is reported, not launched.
        assertEquals(mApp.getString(R.string.tips_app_not_found), execute(1001).getResult().msg);
    }

    @Test
    public void callCommandWaitsForTheSystemUiAnswer() {
        // The system UI proxy answers that there was no call to take.
        Messenger systemUi = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Echoes the request's what with arg1 0 to its replyTo messenger, which leads the
                // executor to the no-calling message.
                Message reply = Message.obtain(null, msg.what, 0, 0);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Any bind to this component returns the messenger's binder.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.systemui", "com.android.systemui.SystemUiProxyService"),
                systemUi.getBinder());

        Runner answer = execute(160);
        // The reply has not been handled yet, so the runner has not run.
        assertEquals(0, answer.mRuns);
        // Delivers the request to the proxy handler and its reply back to the executor.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answer.mRuns);
        assertEquals(mApp.getString(R.string.tips_no_calling), answer.getResult().msg);

        // A call answer that arrives while no call command waits completes nothing.
        Runner other = execute(152);
        // Action 160 has already finished and action 152 completed on its own, so neither run
        // count moves.
        mExecutor.onDealCalling(true);
        assertEquals(1, answer.mRuns);
        assertEquals(1, other.mRuns);
    }
}
