/*
 * Checks a dock plugin service against a fake host over its binder interface. The host binder goes
 * into a bundle in the bind intent; onBind returns the plugin's stub, and the test calls through
 * it. The version, description and configs it reports come from the @Requirements annotation on
 * the service class. State set through the service reaches the host only after setPlugin has given
 * the plugin a class name, and the host's key joins that class name and the state name.
 */
package com.mivarex.gamedock;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.mivarex.gamedock.plugin.GameDockPluginService;
import com.mivarex.gamedock.plugin.IGameDockPluginService;
import com.mivarex.gamedock.plugin.IPluginService;
import com.mivarex.gamedock.plugin.Plugin;
import com.mivarex.gamedock.plugin.annotation.Requirements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plugin bound by the dock host: it reports its requirements, hears the host's calls and keys
// its state by the plugin's class name.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDockPluginServiceTest {

    /**
     * These values come back through the binder: the version as an int, the configs as one
     * comma-joined string.
     */
    @Requirements(description = "test", version = 3, configs = {"a.config", "b.config"})
    public static class TestPluginService extends GameDockPluginService {
        String mRunning;

        @Override
        public void onGameRunning(String packageName) {
            mRunning = packageName;
        }
    }

    /**
     * The host keeps one state entry, keyed className/name; getState returns it only when both
     * parts match, and 0 otherwise.
     */
    static class Host extends IPluginService.Stub {
        String mKey;
        int mState;
        String mMessage;

        public void showGameDock(int view, int dockDirection) {
        }

        public void hideDock() {
        }

        public void showCenterMessage(String text) {
            mMessage = text;
        }

        public String getGameId() {
            return "g1";
        }

        public int getDockDirection() {
            return 2;
        }

        public void setState(String className, String name, int state) {
            mKey = className + "/" + name;
            mState = state;
        }

        public int getState(String className, String name) {
            return (className + "/" + name).equals(mKey) ? mState : 0;
        }

        public void setAlpha(String className, String name, float alpha) {
        }

        public float getAlpha(String className, String name) {
            return 1f;
        }

        public void updatePlugin(Plugin plugin) {
        }
    }

    @Test
    public void pluginTalksWithHost() throws Exception {
        TestPluginService service = Robolectric.setupService(TestPluginService.class);
        Host host = new Host();
        Bundle bundle = new Bundle();
        // The host binder travels inside a bundle stored under EXTRA_BUNDLE in the bind intent.
        bundle.putBinder(GameDockPluginService.EXTRA_SERVICE, host);
        IGameDockPluginService plugin = IGameDockPluginService.Stub.asInterface(
                service.onBind(new Intent().putExtra(GameDockPluginService.EXTRA_BUNDLE, bundle)));

        assertEquals(3, plugin.getVersion());
        assertEquals("test", plugin.getDescription());
        // The two configs are joined with a comma and no spaces.
        assertEquals("a.config,b.config", plugin.getConfigs());
        plugin.onGameRunning("com.example.game");
        assertEquals("com.example.game", service.mRunning);

        // State is kept only once the host has named the plugin.
        service.setState("mode", 4);
        // The host's key is still null, so the first setState never reached it.
        assertEquals(null, host.mKey);
        plugin.setPlugin(new Plugin("com.example.Plugin", new Plugin.Action(1, "dock")));
        service.setState("mode", 4);
        // The value reads back through the host's key check, so it works only with the class name
        // set by setPlugin.
        assertEquals(4, service.getState("mode"));
        assertEquals("com.example.Plugin/mode", host.mKey);
        service.showCenterMessage("hi");
        assertEquals("hi", host.mMessage);
        assertEquals("g1", service.getGameId());
    }
}
