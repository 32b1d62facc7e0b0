/*
 * Checks what HistogramView draws for a week of play times by recording the texts and round rects
 * it sends to a Canvas. Each day is a list of (name, millis) pairs summed into that day's total.
 * The largest total is rounded up to the top scale label, with 0h at the bottom; then each day
 * with play time gets its total above its bar, and every day gets its name below. The cases are a
 * view measured by hand, a view shown in an activity that receives new data, and a click before
 * data with fewer than seven days.
 */
package com.mivarex.gamelauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistogramViewTest {

    @Test
    public void scaleLabelsRoundThePeakUp() {
        Application app = RuntimeEnvironment.getApplication();
        HistogramView view = new HistogramView(app, null);
        ArrayList<ArrayList<Pair<String, Long>>> times = new ArrayList<>();
        // A 4 h day (3 h + 1 h) gives the 6 h scale.
        times.add(new ArrayList<>(Arrays.asList(new Pair<>("a", 3 * 3600000L), new Pair<>("b", 3600000L))));
        // Day two totals 30 minutes, drawn as 30m; the other five days stay empty.
        times.add(new ArrayList<>(Arrays.asList(new Pair<>("a", 30 * 60000L))));
        while (times.size() < 7) {
            times.add(new ArrayList<Pair<String, Long>>());
        }
        // The view always draws seven columns.
        view.setData(new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7")), times,
                new HashMap<String, Integer>());
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 600);

        final List<String> texts = new ArrayList<>();
        // Overrides drawText so the strings are recorded in draw order instead of rendered.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        view.draw(canvas);

        // Top and bottom scale labels, then each day's total above its bar and its name below.
        assertEquals(Arrays.asList("6h", "0h", "4h", "1", "30m", "2", "3"), texts.subList(0, 7));
    }

    /**
     * The seven day names passed to setData, one per column.
     */
    private static ArrayList<String> week() {
        return new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7"));
    }

    /**
     * Play times where only the first day has an entry, of the given millis, and the other six are
     * empty lists.
     */
    private static ArrayList<ArrayList<Pair<String, Long>>> firstDay(long millis) {
        ArrayList<ArrayList<Pair<String, Long>>> times = new ArrayList<>();
        times.add(new ArrayList<>(Arrays.asList(new Pair<>("a", millis))));
        while (times.size() < 7) {
            times.add(new ArrayList<Pair<String, Long>>());
        }
        return times;
    }

    /** Draws the view and returns its texts, then the top and bottom of each bar's round ends. */
    private static List<Object> drawn(View view) {
        final List<Object> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
                // Top then bottom, so for the first bar they land at indexes 2 and 3, right after
                // the two scale labels.
                drawn.add(top);
                drawn.add(bottom);
            }
        };
        view.draw(canvas);
        return drawn;
    }

    @Test
    public void newDataOnAShownViewRescalesAndRedrawsTheBars() {
        // Attached to an activity window so setData reaches a view the framework has already
        // measured and laid out.
        Activity activity = Robolectric.setupActivity(Activity.class);
        HistogramView view = new HistogramView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 600));
        // Lets the first layout pass run on the main looper before any data is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // 4 h on the shown view: a 6 h scale, and the bar rises from the baseline
        view.setData(week(), firstDay(4 * 3600000L), new HashMap<String, Integer>());
        // Gives anything posted by setData, such as a redraw, time to run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Object> drawn = drawn(view);
        assertEquals(Arrays.asList("6h", "0h"), drawn.subList(0, 2));
        // The first round rect's top is above its bottom, so the bar has a height above zero.
        assertTrue((float) drawn.get(2) < (float) drawn.get(3));

        // Then 30 minutes: the scale comes down to 1 h
        view.setData(week(), firstDay(30 * 60000L), new HashMap<String, Integer>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A fresh capture, since the earlier list holds only the previous draw.
        assertEquals(Arrays.asList("1h", "0h"), drawn(view).subList(0, 2));
    }

    @Test
    public void aClickBeforeDataAndDaysWithoutPlayTimesDrawNothingForThem() {
        HistogramView view = new HistogramView(RuntimeEnvironment.getApplication(), null);
        // A click before setData starts no animation
        view.performClick();

        ArrayList<ArrayList<Pair<String, Long>>> times = new ArrayList<>();
        // Only one day of times against seven names: all seven names are still drawn.
        times.add(new ArrayList<>(Arrays.asList(new Pair<>("a", 2 * 3600000L))));
        view.setData(week(), times, new HashMap<String, Integer>());
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 600);
        List<Object> drawn = drawn(view);
        // A 2 h peak rounds up to a 3 h scale.
        assertEquals(Arrays.asList("3h", "0h"), drawn.subList(0, 2));
        // The first day's bar and label, then the other days' names alone
        assertEquals(Arrays.asList("2h", "1", "2", "3", "4", "5", "6", "7"), drawn.subList(4, 12));
    }
}
