/*
 * Builds the small tab bar directly on the application context, then checks the child count, the
 * value passed to the click listener, and the device count in the key map tab's label.
 */
package com.mivarex.gamedock;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.mivarex.gamedock.tab.GamerStudioTabItemMin;
import com.mivarex.gamedock.tab.GamerStudioTabMin;
import com.mivarex.gamedock.tab.TabClickListener;
import com.mivarex.gamelauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The gamer studio's small tab bar: key map, game params and the arrow; a click reports the
// tab's function and the key map tab shows the online device count.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GamerStudioTabMinTest {

    @Test
    public void tabsReportFunctionAndCount() {
        Application app = RuntimeEnvironment.getApplication();
        GamerStudioTabMin tabs = new GamerStudioTabMin(app, null);
        // Calling initData twice still leaves three tabs, so a repeat call does not add
        // duplicates.
        tabs.initData();
        tabs.initData();
        assertEquals(3, tabs.getChildCount());
        final int[] clicked = {-1};
        tabs.setTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                clicked[0] = position;
            }
        });
        tabs.getChildAt(1).performClick();
        // Child index 1 reports 2, so the listener receives a function value rather than the
        // child's position.
        assertEquals(2, clicked[0]);

        TextView keyMap = tabs.getChildAt(0).findViewById(R.id.tab_text);
        tabs.setOnlineDeviceCount(2);
        assertEquals(app.getString(R.string.gamer_studio_key_map) + "(2)", keyMap.getText().toString());
        // A count of 0 drops the bracketed suffix, leaving the plain label.
        tabs.setOnlineDeviceCount(0);
        assertEquals(app.getString(R.string.gamer_studio_key_map), keyMap.getText().toString());
        // The arrow tab has no text.
        assertEquals(null, ((GamerStudioTabItemMin) tabs.getChildAt(2)).getText());
    }
}
