/*
 * Tests three play-time helpers: GameTimeBrief's English and Chinese duration text,
 * GameTimePreference's display of the busiest time slot, and DayTimeDetailFrame's per-day list.
 * View tests inflate a real layout into a Robolectric activity, wrap the found sub-view in the
 * class under test and read its text views; list rows are created and bound through the adapter by
 * hand.
 */
package com.mivarex.gamelauncher.usercenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayTimeFramesTest {

    /**
     * Builds and resumes a bare Activity, then replaces its content with the given layout so
     * findViewById reaches that layout's views.
     */
    private Activity activity(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        return activity;
    }

    @Test
    public void playTimeIsWrittenInHoursAndMinutes() {
        assertEquals("0m", GameTimeBrief.time2StringEN(0));
        // 59,999 ms is one millisecond short of a minute, so it gets the sub-minute text rather
        // than 0m.
        assertEquals("<1m", GameTimeBrief.time2StringEN(59999));
        // Hours only start above one hour.
        assertEquals("60m", GameTimeBrief.time2StringEN(3600000));
        // 5,400,000 ms is 90 minutes: one hour with 30 minutes left over.
        assertEquals("1h30m", GameTimeBrief.time2StringEN(5400000));
        Activity activity = activity(R.layout.activity_app_data);
        // The Chinese form takes a context because its sub-minute text comes from a string
        // resource; its minute suffix is min, not m.
        assertEquals(activity.getString(R.string.less_one_minute), GameTimeBrief.time2StringCN(activity, 59999));
        assertEquals("1h30min", GameTimeBrief.time2StringCN(activity, 5400000));
    }

    @Test
    public void preferenceShowsTheMainTimeSlot() {
        Activity activity = activity(R.layout.activity_app_data);
        GameTimePreference preference = new GameTimePreference(activity.findViewById(R.id.game_times_preference_layout));
        // The empty-state layout is checked to be GONE at the end, after this call with false.
        preference.isEmpty(false);
        // Slot 5 is the one from 22 o'clock.
        preference.setMainTimeRange(5);

        assertEquals("22:00–04:00", ((TextView) activity.findViewById(R.id.game_time_range)).getText().toString());
        // The tip is the array entry at the same index as the slot passed in.
        assertEquals(activity.getResources().getStringArray(R.array.game_time_tips)[5],
                ((TextView) activity.findViewById(R.id.game_time_tips)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_preference_empty).getVisibility());
    }

    @Test
    public void dayListShowsTheNewestDayFirstWithItsWeekday() {
        Activity activity = activity(R.layout.activity_data_analysis2);
        DayTimeDetailFrame frame = new DayTimeDetailFrame(activity.findViewById(R.id.everyday_time_frame));
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 14, 0, 0, 0); // a Monday
        // Calendar.set leaves the millisecond field from getInstance, so this is midnight plus
        // some milliseconds; the test uses it only as a day key and adds exactly 86,400,000 ms for
        // the next day.
        long monday = calendar.getTimeInMillis();
        long tuesday = monday + 24 * 60 * 60 * 1000L;
        ArrayList<Long> days = new ArrayList<>();
        days.add(monday);
        days.add(tuesday);
        LongSparseArray<Long> times = new LongSparseArray<>();
        // Only Tuesday has a recorded time; Monday has no key and is expected to show 0m.
        times.put(tuesday, 5400000L);

        // Days go in oldest first, while the checks below expect the newest at position 0.
        frame.setDayTime(times, days);

        RecyclerView list = activity.findViewById(R.id.everyday_time_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(first, 0);
        assertEquals("Tue", ((TextView) first.itemView.findViewById(R.id.week_day)).getText().toString());
        assertEquals("1h30m", ((TextView) first.itemView.findViewById(R.id.day_time)).getText().toString());
        RecyclerView.ViewHolder second = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(second, 1);
        assertEquals("Mon", ((TextView) second.itemView.findViewById(R.id.week_day)).getText().toString());
        assertEquals("0m", ((TextView) second.itemView.findViewById(R.id.day_time)).getText().toString());
    }
}
