/*
 * Measures and lays out a BatteryMeterIconView at 48x24 px and draws it into a bitmap canvas. The
 * test then reads Robolectric's legacy canvas record to see where the mask drawable was placed and
 * which percent text was drawn, first near half charge and then at full charge.
 */
package com.mivarex.gamelauncher.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryMeterIconViewTest {

    @Test
    public void halfChargeShiftsTheMaskAndShowsTheTruncatedPercent() {
        BatteryMeterIconView view = new BatteryMeterIconView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        // Measure and layout give the view its 48 px width, which the mask offset is computed
        // from; without them the width stays zero.
        view.layout(0, 0, 48, 24);
        view.update(0.509f, Color.GREEN, true);

        ShadowLegacyCanvas canvas = draw(view);
        // The mask moves left by 48 * 0.509 * 0.79 px, so the fill stays on the charged side.
        assertTrue(canvas.getDescription().contains("drawable/ic_battery_mask at (-19,0)"));
        // A level of 0.509 is drawn as 50, not 51, so the percent is truncated rather than
        // rounded.
        assertEquals("50", canvas.getDrawnTextEvent(0).text);

        // At full charge the fill is drawn whole, without the mask.
        view.update(1f, Color.GREEN, true);
        canvas = draw(view);
        assertFalse(canvas.getDescription().contains("ic_battery_mask"));
        assertEquals("100", canvas.getDrawnTextEvent(0).text);
    }

    /**
     * Each call draws into a fresh canvas, so the record holds only the events of that one draw.
     */
    private static ShadowLegacyCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }
}
