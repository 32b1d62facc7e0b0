/*
 * Runs StartApp.start, which follows each screen that the app starts. Without agreeing, it stops
 * on the agreement screen. With agreeing, it goes through the guide to GameLauncher, whose visible
 * texts must list both installed games.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The start path, as StartApp runs it: launcher intent, agreement, guide, home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class StartPathTest {

    @Test
    public void launcherIntentOpensTheAgreement() {
        // Nothing is pressed, so the run ends on the first screen, which starts no other.
        Activity activity = StartApp.start(false);
        assertTrue(activity instanceof SplashActivity2);
        assertTrue(StartApp.visibleTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.agree)));
    }

    @Test
    public void agreeingLeadsThroughTheGuideToTheHomeScreenWithTheInstalledGames() {
        Activity activity = StartApp.start(true);
        assertTrue(activity instanceof GameLauncher);
        List<String> texts = StartApp.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Racing Rivals"));
        assertTrue(texts.toString(), texts.contains("Puzzle Quest"));
        // Not a game: it stays off the home screen
        assertFalse(texts.toString(), texts.contains("Notes"));
    }
}
