/*
 * Checks that AppFindBackManager asks an app-store reinstall service to put back a preloaded game
 * only when the package is not installed. A stub bound through Robolectric records each request as
 * "package:flag" in the order it arrives. The first request is made before the binding has
 * connected, and the idle lets the connection complete.
 */
package com.mivarex.gamelauncher.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver2;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import miui.content.pm.IPreloadedAppManager;

// Finding back a removed preloaded game: the app store's reinstall service is asked to put it
// back silently, once bound; an installed game is left alone.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppFindBackManagerTest {

    @Test
    public void removedGameIsReinstalledThroughTheStoreService() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> asked = new ArrayList<>();
        // Records the package and flag of every reinstall request made through the binder.
        IPreloadedAppManager.Stub store = new IPreloadedAppManager.Stub() {
            @Override
            public void reinstallPreloadedApp2(String packageName, IPackageInstallObserver2 observer, int flag) {
                asked.add(packageName + ":" + flag);
            }
        };
        ComponentName component = new ComponentName("com.mivarex.reinstaller", "Reinstaller");
        // Maps the store's service intent, action plus package, to this component and stub, so the
        // manager's bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.xiaomi.market.PreloadedDataAppInstallService").setPackage("com.mivarex.reinstaller"),
                component, store);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.puzzle";
        // Only the puzzle game is installed, so it is the one to be skipped.
        shadowOf(app.getPackageManager()).installPackage(installed);

        AppFindBackManager.getInstance().checkAndReinstall(app, "com.example.racing");
        // The connection arrives when the main looper idles; the racing request is expected to be
        // sent once it does.
        shadowOf(Looper.getMainLooper()).idle();
        AppFindBackManager.getInstance().checkAndReinstall(app, "com.example.puzzle");
        AppFindBackManager.getInstance().checkAndReinstall(app, "com.example.chess");
        // The installed puzzle is absent, and the other two go through in call order with flag 0.
        assertEquals(List.of("com.example.racing:0", "com.example.chess:0"), asked);
    }
}
