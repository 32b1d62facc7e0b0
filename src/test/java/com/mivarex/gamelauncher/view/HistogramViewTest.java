package com.mivarex.gamelauncher.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Pair;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}
