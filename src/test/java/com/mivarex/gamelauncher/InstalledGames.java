package com.mivarex.gamelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mivarex.gamelauncher.launcher.LauncherAppState;
import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.multiwindow.WindowOverlayHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Host setup for the game list tests: the device's apps of StartApp (two games and Notes) and any
 * extra ones, and the game list loaded as the home screen loads it.
 */
public final class InstalledGames {

    private InstalledGames() {
    }

    /** Installs StartApp's apps and the extra ones ({package, label, kind}), then loads the games. */
    public static Application load(String[]... extra) {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        StartApp.installApps(app);
        for (String[] entry : extra) {
            StartApp.installApp(app, entry);
        }
        DataAnalysisInstance.getInstance().getAppData(app, false);
        idleUntil(() -> !DataAnalysisInstance.getInstance().getAllApplicationInfo().isEmpty());
        return app;
    }

    /**
     * The app's singletons outlive a test in Robolectric's sandbox, where a device starts the app
     * afresh: called before each test's load and after each test.
     */
    public static void reset() {
        ReflectionHelpers.setStaticField(DataAnalysisInstance.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(LauncherAppState.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(LauncherAppState.class, "sContext", null);
        ReflectionHelpers.setStaticField(LauncherAppsCompatVL.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WindowOverlayHelper.class, "INSTANCE", null);
    }

    /** Runs the main looper until the condition holds; background work runs on real threads. */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
