/*
 * Lets an Android bound service act as a plugin for a host app. When the host binds, onBind takes
 * the host's IPluginService binder from the intent and returns an IGameDockPluginService stub. The
 * stub records the current Plugin and forwards host events to empty hooks that a subclass
 * overrides. The final helpers call back into the host through the stored binder and do nothing,
 * or return a default, when no binder is held or the call throws.
 */
package com.mivarex.gamedock.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivarex.gamedock.plugin.annotation.Requirements;

public class GameDockPluginService extends Service {
    private static final String TAG = "GameDockPluginService";
    /**
     * onBind looks for a Bundle under EXTRA_BUNDLE, and inside it for the host's binder under
     * EXTRA_SERVICE.
     */
    public static final String EXTRA_BUNDLE = "bundle";
    public static final String EXTRA_SERVICE = "service";
    public static final String EXTRA_PLUGIN = "plugin";
    public static final String ACTION_GAME_DOCK_PLUGIN = "com.mivarex.gamedock.action.PLUGIN";

    /**
     * Assigned only by setPlugin, onPluginChanged from the host, or updatePlugin; the per-plugin
     * state calls do nothing until it holds a non-null class name.
     */
    private Plugin mPlugin;
    /**
     * Stays null until onBind receives a bundle carrying the host binder.
     */
    private IPluginService mService;
    private int mVersion;
    private String mDescription;
    private String mConfigs;

    @Override
    public void onCreate() {
        super.onCreate();
        // The annotation is read from the runtime subclass and used without a null check, so the
        // concrete service class must carry @Requirements.
        Requirements requirements = getClass().getAnnotation(Requirements.class);
        mVersion = requirements.version();
        mDescription = requirements.description();
        // The configs array becomes one comma-separated string, e.g. {"a","b"} gives "a,b".
        mConfigs = String.join(",", requirements.configs());
        Log.d(TAG, "onCreate : mVersion = " + mVersion + ",mDescription = " + mDescription + ",mConfigs = " + mConfigs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Empty by default; the binder stub calls these after logging, on the thread that delivers the
     * incoming binder call.
     */
    public void onGameDockShowing(int view) {

    }

    public void onGameDockHiding(int view) {

    }

    public void onGameRunning(String packageName) {

    }

    public void onGameStopping(String packageName) {

    }

    public void onPluginChanged(Plugin plugin) {

    }



    public final void showGameDock(int view, int dockDirection) {
        if (mService != null) {
            try {
                mService.showGameDock(view, dockDirection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes -1 as the direction, the same value getDockDirection falls back to when no host
     * answer is available.
     */
    public final void showGameDock(int view) {
        showGameDock(view, -1);
    }

    public final void hideGameDock() {
        if (mService != null) {
            try {
                mService.hideDock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void showCenterMessage(String text) {
        if (mService != null) {
            try {
                mService.showCenterMessage(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string when unbound or when the call throws, so callers can't tell that
     * from an empty id.
     */
    public final String getGameId() {
        String id = "";
        if (mService != null) {
            try {
                id = mService.getGameId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public final int getDockDirection() {
        int dockDirection = -1;
        if (mService != null) {
            try {
                dockDirection = mService.getDockDirection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dockDirection;
    }

    /**
     * The host keys state by this plugin's class name plus name; without a known class name the
     * call is dropped.
     */
    public final void setState(String name, int state) {
        if (mService != null && mPlugin != null && mPlugin.getClassName() != null) {
            try {
                mService.setState(mPlugin.getClassName(), name, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when unbound, when no plugin class name is known, or when the call throws;
     * getAlpha falls back to 1f the same way.
     */
    public final int getState(String name) {
        if (mService != null && mPlugin != null && mPlugin.getClassName() != null) {
            try {
                return mService.getState(mPlugin.getClassName(), name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Deprecated
    public final void setAlpha(String name, float alpha) {
        if (mService != null && mPlugin != null && mPlugin.getClassName() != null) {
            try {
                mService.setAlpha(mPlugin.getClassName(), name, alpha);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Deprecated
    public final float getAlpha(String name) {
        if (mService != null && mPlugin != null && mPlugin.getClassName() != null) {
            try {
                return mService.getAlpha(mPlugin.getClassName(), name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1f;
    }

    /**
     * The local record is set first, so getPlugin and the state calls see it even when no host is
     * bound.
     */
    @Deprecated
    public final void updatePlugin(Plugin plugin) {
        this.mPlugin = plugin;
        if (this.mService != null) {
            try {
                mService.updatePlugin(plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Deprecated
    public final Plugin getPlugin() {
        return mPlugin;
    }

    /**
     * An intent without the bundle leaves mService at its previous value. Each call builds a new
     * stub, but every stub reads the outer fields, so they all see the latest plugin and metadata.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        if (bundle != null) {
            mService = IPluginService.Stub.asInterface(bundle.getBinder(EXTRA_SERVICE));
        }
        return new IGameDockPluginService.Stub() {

            @Override
            public void onGameDockShowing(int view) throws RemoteException {
                if (isDebug()) {
                    Log.d(TAG, "on game dock showing, view = [" + view + "] , plugin = [" + (mPlugin != null ? mPlugin.getClassName() : null) + "]");
                }
                GameDockPluginService.this.onGameDockShowing(view);
            }

            @Override
            public void onGameDockHiding(int view) throws RemoteException {
                if (isDebug()) {
                    Log.d(TAG, "on game dock hiding, view = [" + view + "] , plugin = [" + (mPlugin != null ? mPlugin.getClassName() : null) + "]");
                }
                GameDockPluginService.this.onGameDockHiding(view);
            }


            @Override
            public void onGameRunning(String pkg) throws RemoteException {
                if (isDebug()) {
                    Log.d(TAG, "on game running, packageName = [" + pkg + "] , plugin = [" + (mPlugin != null ? mPlugin.getClassName() : null) + "]");
                }
                GameDockPluginService.this.onGameRunning(pkg);
            }

            @Override
            public void onGameStopping(String pkg) throws RemoteException {
                if (isDebug()) {
                    Log.d(TAG, "on game stopping, packageName = [" + pkg + "] , plugin = [" + (mPlugin != null ? mPlugin.getClassName() : null) + "]");
                }
                GameDockPluginService.this.onGameStopping(pkg);
            }

            @Override
            public void onPluginChanged(Plugin plugin) throws RemoteException {
                // Stored before logging and before the hook, so the hook and any helper it calls
                // already use the new class name.
                GameDockPluginService.this.mPlugin = plugin;
                if (isDebug()) {

                    Log.d(TAG, "on plugin changed, plugin = [" + plugin.toString() + "] , plugin = [" + (mPlugin != null ? mPlugin.getClassName() : null) + "]");
                }
                GameDockPluginService.this.onPluginChanged(plugin);
            }

            // Returns what onCreate read; a service is created before it is bound, so the values
            // are set by the time the host can call.
            @Override
            public int getVersion() throws RemoteException {
                return mVersion;
            }

            @Override
            public String getDescription() throws RemoteException {
                return mDescription;
            }

            @Override
            public String getConfigs() throws RemoteException {
                return mConfigs;
            }

            // Unlike onPluginChanged, this only records the plugin and calls no hook.
            @Override
            public void setPlugin(Plugin plugin) throws RemoteException {
                GameDockPluginService.this.mPlugin = plugin;
                if (isDebug()) {
                    Log.d(TAG, "setPlugin, plugin = [" + plugin.toString() + "] , plugin = [" + (mPlugin != null ? mPlugin.getClassName() : null) + "]");
                }
            }
        };
    }

    /**
     * Checks the "GameDockPlugin" tag, not TAG, so debug logs appear only when that tag is
     * loggable at DEBUG.
     */
    private static boolean isDebug() {
        return Log.isLoggable("GameDockPlugin", Log.DEBUG);
    }

}
