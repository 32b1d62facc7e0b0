package com.mivarex.gamelauncher.voiceassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamedock.aidl.IGameDockCallBack;
import com.mivarex.gamedock.aidl.IGameDockInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Voice commands for the dock go through GameDockManager to the bound game dock service, and its
// answer comes back to the waiting runnable.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DockExecutorTest {

    /** The dock side: answers each command and takes the deep call setting. */
    static class FakeDock extends IGameDockInterface.Stub {
        IGameDockCallBack mCallBack;
        boolean mInGameZone;
        boolean mDeepCall;

        public void registerCallBack(IGameDockCallBack callback) {
            mCallBack = callback;
        }

        public void unregisterCallBack(IGameDockCallBack callback) {
            mCallBack = null;
        }

        public void onGameZone(boolean inGameZone, boolean fromDock) {
            mInGameZone = inGameZone;
        }

        public void setDisturbDeepCall(boolean state) {
            mDeepCall = state;
        }

        public void setDisturbLiteCall(boolean state) {
        }

        public void setDisturbNotification(boolean state, boolean deep) {
        }

        public void setGameDockConfig(int feature, String value) {
        }

        public int getGameDockConfig(int feature) {
            return feature == 8 ? 1 : 0;
        }

        public void doCommand(String command) throws android.os.RemoteException {
            mCallBack.onCommandResult("{\"key\":7,\"success\":1,\"msg\":\"done\"}");
        }

        public void updateGameCenter(String packageName) {
        }

        public void showingGamerStudio(boolean mini, int primary, int secondary) {
        }

        public void clearData() {
        }
    }

    // Also before: a test run earlier on the manifest's application leaves the dock bound
    @Before
    @After
    public void tearDown() {
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
    }

    @Test
    public void commandResultReachesRunnable() {
        Application app = RuntimeEnvironment.getApplication();
        // Before the service is bound, nothing reaches the dock.
        assertFalse(GameDockManager.setDisturbDeepCall(app, true));
        assertEquals(0, GameDockManager.getGameDockConfig(8));

        FakeDock dock = new FakeDock();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivarex.gamedock.IGameDockInterface")
                        .setComponent(new ComponentName("com.mivarex.gamedock", "com.mivarex.gamedock.GameDockService")),
                new ComponentName("com.mivarex.gamedock", "com.mivarex.gamedock.GameDockService"), dock);
        GameDockManager.initGameDock(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dock.mInGameZone);
        assertNotNull(dock.mCallBack);
        assertTrue(GameDockManager.setDisturbDeepCall(app, true));
        assertTrue(dock.mDeepCall);
        assertEquals(1, GameDockManager.getGameDockConfig(8));

        DockExecutor executor = new DockExecutor(app);
        final Result[] done = new Result[1];
        CompleteRunnable runnable = new CompleteRunnable() {
            @Override
            public void run() {
                done[0] = getResult();
            }
        };
        runnable.setCommand(Command.generateCommand(7));
        executor.execute(runnable);
        assertNotNull(done[0]);
        assertEquals(7, done[0].action);
        assertEquals(1, done[0].success);
        executor.release();
    }

    @Test
    public void dockSettingsKeepWhatWasPut() {
        Application app = RuntimeEnvironment.getApplication();
        // A device without the dock: the settings still work.
        shadowOf(app).declareActionUnbindable("com.mivarex.gamedock.IGameDockInterface");
        GameDockManager.initGameDock(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameDockManager.getBoolean("game_dock_mono_speaker_t", true));
        GameDockManager.put("game_dock_mono_speaker_t", false);
        assertFalse(GameDockManager.getBoolean("game_dock_mono_speaker_t", true));
        GameDockManager.put("show_dock_music_t", 0);
        assertEquals(0, GameDockManager.getInt("show_dock_music_t", 1));
        GameDockManager.setDisturbLiteCall(true, true);
        assertTrue(GameDockManager.isDisturbCallLiteOn(false));
        assertEquals(null, GameDockManager.getMonitorBall());
        GameDockManager.updateMonitorBall("{\"version\":2}");
        assertEquals("{\"version\":2}", GameDockManager.getMonitorBall());
    }
}
