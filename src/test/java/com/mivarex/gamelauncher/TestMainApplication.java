package com.mivarex.gamelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.systemui.standin.SystemUiProxyStandInService;
import com.mivarex.appusage.standin.AppUsageStandInProvider;
import com.mivarex.bsamagent.standin.WindowOverlayStandInService;
import com.mivarex.discovery.standin.GameDataStandInProvider;
import com.mivarex.gamedock.standin.GameDockStandInService;
import com.mivarex.i19tsdk.base.ServiceManagerNative;
import com.mivarex.i19tsdk.standin.I19tServiceStandInProvider;
import com.mivarex.keymapcenter.standin.KeyMapCenterStandInService;
import com.mivarex.reinstaller.standin.ReinstallStandInService;
import com.piggylab.holdon.standin.HoldOnStandInService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric takes Test + the manifest's application class in its place. It sets up what the
 * device has before MainApplication starts: the game dock app's service, which MainApplication
 * binds at once (Robolectric fixes a bound service's binder when bindService is called), the
 * other apps' services and providers, those that it lacks, a media player that plays the app's
 * clips, and the app's servers (their stand-in on this machine).
 */
public class TestMainApplication extends MainApplication {
    /** Preloaded apps this device came with and its app store can put back once removed. */
    static final String[][] PRELOADED = {{"com.mivarex.discovery", "Shark Time", "app", "2020050000"}};

    @Override
    public void onCreate() {
        // A new process: the app's singletons start empty, as on a device
        InstalledGames.reset();
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(this);
        Intent dock = new Intent("com.mivarex.gamedock.IGameDockInterface")
                .setComponent(new ComponentName("com.mivarex.gamedock", "com.mivarex.gamedock.GameDockService"));
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(dock, dock.getComponent(),
                new GameDockStandInService().onBind(dock));
        // The game dock app itself, a current one (game_helper wants a version above 28)
        PackageInfo dockApp = new PackageInfo();
        dockApp.packageName = "com.mivarex.gamedock";
        dockApp.setLongVersionCode(29);
        shadowOf(getPackageManager()).installPackage(dockApp);
        // The other apps' services and the usage provider that the device has
        bindStandIn(new Intent("com.mivarex.keymapcenter.action.API_SERVICE").setPackage("com.mivarex.keymapcenter"),
                new KeyMapCenterStandInService());
        bindStandIn(new Intent("com.piggylab.holdon.action.EXECUTE_HOLDON").setPackage("com.piggylab.holdon"),
                new HoldOnStandInService());
        bindStandIn(new Intent("com.xiaomi.market.PreloadedDataAppInstallService").setPackage("com.mivarex.reinstaller"),
                new ReinstallStandInService(this::reinstallPreloaded));
        Robolectric.setupContentProvider(AppUsageStandInProvider.class, "com.mivarex.AppUsageProvider");
        // The toy box app, which this device lacks: binding it fails, as it does on a device without it
        shadowOf(this).declareActionUnbindable("com.piggylab.toybox.action.OPEN_GAME");
        // The system UI's proxy service, which the voice commands message
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.systemui", "com.android.systemui.SystemUiProxyService"),
                Robolectric.setupService(SystemUiProxyStandInService.class).onBind(null));
        // The speech app, whose provider hands the speech SDK its services
        PackageInfo speech = new PackageInfo();
        speech.packageName = "com.mivarex.i19tservice";
        shadowOf(getPackageManager()).installPackage(speech);
        Robolectric.setupContentProvider(I19tServiceStandInProvider.class, ServiceManagerNative.AUTHORITY);
        // The maker's agent app, which the home screen's daily pick and the game center open, and its
        // window-overlay service, which the home screen's agent tab shows
        StartApp.installAgent(this);
        bindStandIn(new Intent("gamelauncher.windowoverlay").addCategory(Intent.CATEGORY_DEFAULT)
                .setComponent(StartApp.AGENT_OVERLAY), new WindowOverlayStandInService());
        // The device has one SIM, and a network stats service with some traffic for the installed games
        shadowOf(getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        shadowOf(getSystemService(TelephonyManager.class)).setTelephonyManagerForSubscriptionId(1,
                getSystemService(TelephonyManager.class));
        DeviceNetworkStats.publish(this);
        // The device's media player plays every clip the app opens: one second, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The app's servers: their stand-in on this machine, and the setting that points the app at it
        StartApp.startServers();
        super.onCreate();
    }

    /** Another app's service, as the device binds it: its own context, then its binder. */
    private void bindStandIn(Intent intent, Service service) {
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, service, "attachBaseContext",
                ClassParameter.from(Context.class, this));
        ComponentName name = intent.getComponent() != null ? intent.getComponent()
                : new ComponentName(intent.getPackage(), service.getClass().getName());
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
    }

    /** The device's installer putting back a removed preloaded app, which launchers are told of. */
    private boolean reinstallPreloaded(String packageName) {
        for (String[] app : PRELOADED) {
            if (app[0].equals(packageName)) {
                StartApp.installApp(this, app);
                if ("com.mivarex.discovery".equals(packageName)) {
                    // Shark Time comes back with its game data provider
                    Robolectric.setupContentProvider(GameDataStandInProvider.class, GameDataStandInProvider.AUTHORITY);
                }
                shadowOf(getSystemService(LauncherApps.class)).notifyPackageAdded(packageName);
                return true;
            }
        }
        return false;
    }
}
