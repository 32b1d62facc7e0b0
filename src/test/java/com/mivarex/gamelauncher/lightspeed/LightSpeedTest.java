/*
 * Launches TabModeActivity with a title, tab titles and fragment class names as extras, then
 * checks three things. The first is tab switching and the ramdisk switch enabling the game rows in
 * the preference fragment. The second is that a tab count that does not match the fragment count
 * finishes the page. The third is the speed-test fragment's response to the messages
 * RamdiskAppManager defines. RamdiskAppManager is a singleton shared across tests, so the first
 * test undoes its changes in a finally block. Tab fragments are looked up by the tags "tab_0" and
 * "tab_1".
 */
package com.mivarex.gamelauncher.lightspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.RamdiskAppManager;
import com.mivarex.gamelauncher.lightspeed.fragment.LightSpeedPerformanceTestFragment;
import com.mivarex.gamelauncher.lightspeed.fragment.LightSpeedPreferenceFragment;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.HorizontalBarChartView;

import gxd.widget.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// The light speed page: two tabs opened from the home screen's card, the ramdisk switch with its
// games, and the storage speed test.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightSpeedTest {
    private static final String GAME = "com.example.racing";

    /**
     * Always names the same two fragment classes; only the tab titles vary, so a caller can force
     * a count mismatch.
     */
    private static Intent lightSpeedIntent(Application app, String[] tabs) {
        return new Intent(app, TabModeActivity.class)
                .putExtra(TabModeActivity.EXTRA_SHOW_FRAGMENT_TITLE, app.getString(R.string.light_pattern_title))
                .putExtra(TabModeActivity.EXTRA_SHOW_FRAGMENT_TAB_TITLE_ARRAY, tabs)
                .putExtra(TabModeActivity.EXTRA_SHOW_FRAGMENT_ARRAY, new String[]{
                        LightSpeedPreferenceFragment.class.getName(), LightSpeedPerformanceTestFragment.class.getName()});
    }

    /**
     * Runs pending main-looper work such as fragment transactions and posted UI updates.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowTheirFragmentsAndTheRamdiskSwitchEnablesTheGames() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        game.applicationInfo.name = "Racing Rivals";
        // The game is installed with an icon and, below, added to the supported ramdisk apps so
        // the preference fragment lists it as a row.
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(app.getPackageManager()).setApplicationIcon(GAME, new android.graphics.drawable.ColorDrawable(0xff3366cc));
        RamdiskAppManager manager = RamdiskAppManager.getInstance();
        // The supported set is changed in place on the singleton, which is why finally removes the
        // game again.
        manager.getSupportRamdiskApps().add(GAME);
        try {
            ActivityController<TabModeActivity> controller = Robolectric.buildActivity(TabModeActivity.class, lightSpeedIntent(app,
                    new String[]{app.getString(R.string.preference), app.getString(R.string.performance_test)})).setup();
            TabModeActivity activity = controller.get();
            idle();
            ViewGroup tabs = activity.findViewById(R.id.tab_layout);
            // Two titles give two tab views, and the first starts selected.
            assertEquals(2, tabs.getChildCount());
            assertTrue(tabs.getChildAt(0).isSelected());
            Fragment preference = activity.getFragmentManager().findFragmentByTag("tab_0");
            assertTrue(preference instanceof LightSpeedPreferenceFragment);

            // The game's row follows the switch: off, it takes no click.
            RecyclerView list = activity.findViewById(R.id.game_list);
            // The RecyclerView creates no children until it is measured and laid out, and it must
            // be laid out again after the switch to rebind the row.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            ItemView row = (ItemView) list.getChildAt(0);
            assertFalse(row.isEnabled());
            ((ItemView) activity.findViewById(R.id.light_speed_switch)).performClick();
            // Turning the switch on writes 1 to KEY_RAMDISK_ENABLE in the system settings.
            assertEquals(1, Settings.System.getInt(app.getContentResolver(), RamdiskAppManager.KEY_RAMDISK_ENABLE, 0));
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            row = (ItemView) list.getChildAt(0);
            assertTrue(row.isEnabled());
            // Clicking an enabled row adds the game to the selected set.
            row.performClick();
            assertTrue(manager.getRamdiskSelectedApps().contains(GAME));
            // The choice is kept when the page leaves.
            controller.pause();
            // Pausing writes the selection to preferences.
            assertTrue(PreferencesUtil.getRamdiskApps(app).contains(GAME));
            controller.resume();

            tabs.getChildAt(1).performClick();
            idle();
            assertTrue(tabs.getChildAt(1).isSelected());
            // Switching tabs hides the first fragment rather than removing it, and adds the second
            // under "tab_1".
            assertTrue(preference.isHidden());
            assertTrue(activity.getFragmentManager().findFragmentByTag("tab_1") instanceof LightSpeedPerformanceTestFragment);
            controller.pause().stop().destroy();
        } finally {
            // Restores the singleton and turns the ramdisk switch off so later tests start without
            // the game.
            manager.getSupportRamdiskApps().remove(GAME);
            manager.getRamdiskSelectedApps().remove(GAME);
            manager.ramdiskSwitchChanged(app, false);
        }
    }

    @Test
    public void tabsThatDoNotMatchTheirFragmentsCloseThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // One title for two fragment classes makes the activity finish during setup.
        TabModeActivity activity = Robolectric.buildActivity(TabModeActivity.class,
                lightSpeedIntent(app, new String[]{"one"})).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speedTestShowsProgressThenTheResultInMib() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TabModeActivity> controller = Robolectric.buildActivity(TabModeActivity.class,
                lightSpeedIntent(app, new String[]{"a", "b"})).setup();
        TabModeActivity activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        idle();
        LightSpeedPerformanceTestFragment fragment = (LightSpeedPerformanceTestFragment)
                activity.getFragmentManager().findFragmentByTag("tab_1");
        Button button = fragment.getView().findViewById(R.id.btn_start_test);

        // The button asks the device's ramdisk service for a test; its steps come back as messages.
        button.performClick();
        // MSG_TEST_START shows a progress dialog and relabels the button "testing".
        fragment.onTestListener(Message.obtain(null, RamdiskAppManager.MSG_TEST_START));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(app.getString(R.string.testing), button.getText().toString());

        Bundle result = new Bundle();
        // Eight results: read and write, local and ramdisk, block and fragment.
        String[] keys = {"sp_r_lo_bloc", "sp_w_lo_bloc", "sp_r_lo_frag", "sp_w_lo_frag",
                "sp_r_ram_bloc", "sp_w_ram_bloc", "sp_r_ram_frag", "sp_w_ram_frag"};
        for (String key : keys) {
            // Local 100 MiB/s, ramdisk 300 MiB/s and a bit.
            result.putInt(key, (key.contains("ram") ? 300 : 100) * 1024 * 1024 + 1000);
        }
        // MSG_TEST_DONE carries the Bundle as its obj; it closes the progress dialog and relabels
        // the button "retest".
        fragment.onTestListener(Message.obtain(null, RamdiskAppManager.MSG_TEST_DONE, result));
        assertFalse(progress.isShowing());
        assertEquals(app.getString(R.string.retest), button.getText().toString());
        HorizontalBarChartView chart = fragment.getView().findViewById(R.id.horizontalbar);
        for (java.util.ArrayList<HorizontalBarChartView.SpeedInfo> bars : chart.getSpeedDataMap().values()) {
            // 300 × 1024 × 1024 + 1000 = 314,573,800 is expected to read as 300, so the extra
            // bytes are dropped when converting to MiB; bar 0 is the ramdisk figure and bar 1 the
            // local one.
            assertEquals(300, bars.get(0).getSpeed());
            // The percentage is the ramdisk gain over local: (300 − 100) / 100 = 200.
            assertEquals(200, bars.get(0).getPercentage());
            assertEquals(100, bars.get(1).getSpeed());
        }
        // The time label is longer than the template filled with an empty string, so a time has
        // been inserted.
        assertTrue(((TextView) fragment.getView().findViewById(R.id.tv_test_time)).getText().length()
                > app.getString(R.string.test_time, "").length());

        // An error opens a new dialog, separate from the progress one.
        fragment.onTestListener(Message.obtain(null, RamdiskAppManager.MSG_TEST_ERROR));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() == progress);
        controller.pause().stop().destroy();
    }
}
