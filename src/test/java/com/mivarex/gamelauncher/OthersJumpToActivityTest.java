/*
 * Tests of the page that other apps use to jump into the launcher by name. Each test builds
 * OthersJumpToActivity with a "jumpTo" extra, reads the intent it started from its shadow and
 * checks the target class and extras. Where a target is started, the target activity is then built
 * from that same intent to show the extras are enough for it to open.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivarex.gamelauncher.lightspeed.TabModeActivity;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Other apps open a page of the launcher by name through OthersJumpToActivity, which then finishes.
@RunWith(RobolectricTestRunner.class)
public class OthersJumpToActivityTest {

    /**
     * setup() runs the lifecycle, so the jump and the finish have already happened when the
     * activity is returned.
     */
    private Activity jump(String to) {
        Intent intent = new Intent().putExtra("jumpTo", to);
        return Robolectric.buildActivity(OthersJumpToActivity.class, intent).setup().get();
    }

    @Test
    public void sharkmanOpensTheAssistantSettingsPage() {
        Activity activity = jump("sharkman");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The ":settings:show_fragment" extra names the fragment class that SubSettingsActivity is
        // expected to show.
        assertEquals("com.mivarex.gamelauncher.settings.fragments.LittleSharkAssistantFragment",
                next.getStringExtra(":settings:show_fragment"));
        assertTrue(activity.isFinishing());
        // Building the target from the started intent fails the test if the page cannot open with
        // these extras.
        Robolectric.buildActivity(SubSettingsActivity.class, next).setup();
    }

    @Test
    public void controlTeachingOpensTheTutorialTabs() {
        Activity activity = jump("controlTeaching");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabModeActivity.class.getName(), next.getComponent().getClassName());
        // Tab titles and tab fragments pair up by index, so the two arrays must be of equal
        // length.
        assertEquals(next.getStringArrayExtra(":settings:show_fragment_tab_title_array").length,
                next.getStringArrayExtra(":settings:show_fragment_array").length);
        Robolectric.buildActivity(TabModeActivity.class, next).setup();
    }

    @Test
    public void unknownOrMissingTargetOnlyFinishes() {
        // A null value still puts the key, and getStringExtra then gives null, the same as a
        // missing target.
        for (String to : new String[] {"elsewhere", null}) {
            Activity activity = jump(to);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.isFinishing());
        }
    }
}
