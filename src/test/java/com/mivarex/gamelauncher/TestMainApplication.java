package com.mivarex.gamelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.mivarex.gamedock.standin.GameDockStandInService;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/**
 * Robolectric takes Test + the manifest's application class in its place. It sets up what the
 * device has before MainApplication starts: the game dock app's service, which MainApplication
 * binds at once (Robolectric fixes a bound service's binder when bindService is called), the
 * other apps' services that it lacks, and a media player that plays the app's clips.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        // A new process: the app's singletons start empty, as on a device
        InstalledGames.reset();
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(this);
        Intent dock = new Intent("com.mivarex.gamedock.IGameDockInterface")
                .setComponent(new ComponentName("com.mivarex.gamedock", "com.mivarex.gamedock.GameDockService"));
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(dock, dock.getComponent(),
                new GameDockStandInService().onBind(dock));
        // Apps and services this device lacks: binding them fails, as it does on a device without them
        for (String action : new String[] {"com.mivarex.keymapcenter.action.API_SERVICE",
                "com.piggylab.holdon.action.EXECUTE_HOLDON", "com.piggylab.toybox.action.OPEN_GAME",
                "com.xiaomi.market.PreloadedDataAppInstallService"}) {
            shadowOf(this).declareActionUnbindable(action);
        }
        shadowOf(this).declareComponentUnbindable(
                new ComponentName("com.android.systemui", "com.android.systemui.SystemUiProxyService"));
        // The device has one SIM, and a network stats service with some traffic for the installed games
        shadowOf(getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        shadowOf(getSystemService(TelephonyManager.class)).setTelephonyManagerForSubscriptionId(1,
                getSystemService(TelephonyManager.class));
        DeviceNetworkStats.publish(this);
        // The device's media player plays every clip the app opens: one second, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        super.onCreate();
    }
}
