package com.mivarex.gamelauncher.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.InstalledGames;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bluetooth.GameDockManager;
import com.mivarex.gamelauncher.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** The play time screens, showing the games' play time from the device's usage records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class PlayTimeScreensTest {

    private static void waitForPlayTime() throws InterruptedException {
        AppTimeComputer computer = DataAnalysisInstance.getInstance().getAppTimeComputer();
        for (int i = 0; i < 100 && (computer.isLoadingData() || computer.getTotalTime() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The home screen left bound to the game dock, as it is until it closes. */
    @After
    public void leaveHome() {
        GameDockManager.getInstance().exitGameLauncher(null);
    }

    @Test
    public void playTimeScreensShowTheRecordedUsage() throws InterruptedException {
        // A fresh start: no app list or play time kept from an earlier run
        ReflectionHelpers.setStaticField(DataAnalysisInstance.class, "INSTANCE", null);
        // The home screen reads the installed games and then their play time from the device's
        // usage provider: Racing Rivals 90 minutes from 19:00 yesterday, Puzzle Quest 25 minutes
        StartApp.start(true);
        waitForPlayTime();

        Application app = RuntimeEnvironment.getApplication();
        Activity center = Robolectric.buildActivity(AppDataActivity.class, new Intent(app, AppDataActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, center.findViewById(R.id.layout_empty).getVisibility());
        assertEquals("1h55m", ((TextView) center.findViewById(R.id.total_time)).getText().toString());
        TextView row = ((View) ((android.view.ViewGroup) center.findViewById(R.id.game_time_container)).getChildAt(0))
                .findViewById(R.id.app_name);
        assertEquals("Racing Rivals", row.getText().toString());
        // Most was played from 19:00, in the slot from 18 o'clock, the fifth of the day
        assertEquals(center.getResources().getStringArray(R.array.game_time_tips)[4],
                ((TextView) center.findViewById(R.id.game_time_tips)).getText().toString());

        center.findViewById(R.id.more_data_layout).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DataAnalysisActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(DataAnalysisActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView apps = detail.findViewById(R.id.app_time_recycler_view);
        assertEquals(2, apps.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = apps.getAdapter().createViewHolder(apps, 0);
        apps.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Racing Rivals", ((TextView) holder.itemView.findViewById(R.id.app_name)).getText().toString());
        assertEquals("1h30m", ((TextView) holder.itemView.findViewById(R.id.app_time)).getText().toString());
        // The title names the week the data covers, up to today
        Calendar today = Calendar.getInstance();
        String end = String.format(java.util.Locale.ROOT, "%d.%02d.%02d", today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        String title = ((android.widget.Toolbar) detail.findViewById(R.id.custom_toolbar)).getTitle().toString();
        assertTrue(title, title.endsWith(end));

        // Signing out of the account closes the user center, which shows that user's data
        app.sendBroadcast(new Intent("com.mivarex.bsaccount.broadcast.ACTION.LOGOUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.isFinishing());
    }

    @Test
    public void trafficRingShowsTheGamesTrafficOfTheWeek() {
        ReflectionHelpers.setStaticField(DataAnalysisInstance.class, "INSTANCE", null);
        StartApp.start(true);
        Activity detail = Robolectric.buildActivity(DataAnalysisActivity.class).setup().get();
        TextView wifi = detail.findViewById(R.id.wlan_data);
        InstalledGames.idleUntil(() -> wifi.getText().length() > 0);
        // The device counted 128 MiB of Wi-Fi traffic for each of the two games
        assertEquals("268MB", wifi.getText().toString());
        assertEquals("0MB", ((TextView) detail.findViewById(R.id.mobile_data)).getText().toString());
    }
}
