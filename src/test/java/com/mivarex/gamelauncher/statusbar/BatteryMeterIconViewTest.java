package com.mivarex.gamelauncher.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// MainApplication waits outside the build (README), so the plain Application hosts this test.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryMeterIconViewTest {

    @Test
    public void halfChargeShowsTintedFillOnTheChargedSideOnly() {
        BatteryMeterIconView view = new BatteryMeterIconView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 48, 24);
        view.update(0.5f, Color.GREEN, false);

        Bitmap bitmap = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The mask, shifted by 48 * 0.5 * 0.79 px, erases the fill left of x = 29.
        assertEquals(Color.GREEN, bitmap.getPixel(38, 12));
        assertNotEquals(Color.GREEN, bitmap.getPixel(15, 12));
    }
}
