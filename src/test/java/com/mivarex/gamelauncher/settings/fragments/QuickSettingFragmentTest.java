/*
 * Robolectric tests that attach three horizontal settings fragments to a bare Activity and compare
 * their views with the values GameDockManager stores. setUp runs before each test and drains the
 * main looper after initialising the manager. host() attaches a fragment to the content view, runs
 * the pending transaction at once and drains the looper, so the fragment's views exist before a
 * test looks them up.
 */
package com.mivarex.gamelauncher.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

// The horizontal settings pages on a plain activity, with the dock settings in Settings.System.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickSettingFragmentTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // bindService for this action now fails instead of connecting, so the manager works
        // without a dock service.
        shadowOf(mApp).declareActionUnbindable("com.mivarex.gamedock.IGameDockInterface");
        GameDockManager.initGameDock(mApp);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity host(android.app.Fragment fragment) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Without this the add only runs later and findViewById would return null.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void rejectCallsTileShowsAndFlipsTheStoredState() {
        // The stored reject-calls state starts on, so the tile opens selected and the click has
        // something to turn off.
        GameDockManager.setDisturbLiteCall(true, true);
        Activity activity = host(new QuickSettingFragment());
        View tile = activity.findViewById(R.id.item_phone_reject);
        assertTrue(tile.isSelected());

        tile.performClick();

        assertFalse(tile.isSelected());
        assertFalse(GameDockManager.isDisturbCallLiteOn(true));
    }

    @Test
    public void notifyOptimizeRowIsSavedWhenThePageLeaves() {
        GameDockManager.put("game_dock_notification_lite", false);
        NotifyOptimizeFragment fragment = new NotifyOptimizeFragment();
        Activity activity = host(fragment);
        gxd.widget.ItemView item = activity.findViewById(R.id.notify_optimize_switch);
        assertFalse(item.isChecked());

        // The click flips the switch, but the stored value stays 0 (false) until the page pauses.
        activity.findViewById(R.id.layout_notify_optimize).performClick();
        assertEquals(0, Settings.System.getInt(mApp.getContentResolver(), "game_dock_notification_lite", -1));
        // Calling onPause directly is what writes the row's state, turning the stored 0 into true.
        fragment.onPause();

        assertTrue(item.isChecked());
        assertTrue(GameDockManager.getBoolean("game_dock_notification_lite", false));
    }

    @Test
    public void webPageLoadsTheUrlOfItsArguments() {
        WebViewFragment fragment = new WebViewFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("web_url", "https://example.com/privacy");
        fragment.setArguments(args);
        Activity activity = host(fragment);

        WebView webView = activity.findViewById(R.id.webview);
        // The WebView shadow keeps the last URL given to loadUrl, so this shows the page loaded
        // the "web_url" argument unchanged.
        assertEquals("https://example.com/privacy", shadowOf(webView).getLastLoadedUrl());
    }
}
