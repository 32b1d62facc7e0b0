/*
 * Checks that ImageWithRedPoint draws its unread point only while showPoint is on, as one circle
 * placed by the margins from setPointMargin, measured in from the view's top-right corner. The
 * xxhdpi qualifier fixes the density so the dp radius converts to a known pixel size, and
 * ShadowLegacyCanvas records each drawn circle.
 */
package com.mivarex.gamelauncher.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class ImageWithRedPointTest {

    @Test
    public void unreadPointIsDrawnInsetFromTheTopRightCorner() {
        ImageWithRedPoint view = new ImageWithRedPoint(RuntimeEnvironment.getApplication());
        // Top margin 20 and right margin 30, as the centre worked out below shows.
        ImageWithRedPoint.setPointMargin(view, 20, 30);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        // No circle is drawn before showPoint is turned on.
        assertEquals(0, draw(view).getCirclePaintHistoryCount());

        ImageWithRedPoint.showPoint(view, true);
        ShadowLegacyCanvas canvas = draw(view);
        assertEquals(1, canvas.getCirclePaintHistoryCount());
        // radius 1.45dp is 4px at xxhdpi: the centre sits at (200 - 30 - 4, 20 + 4)
        assertEquals(166, canvas.getDrawnCircle(0).centerX, 0.5f);
        assertEquals(24, canvas.getDrawnCircle(0).centerY, 0.5f);

        // Turning the point off again removes the circle from the next draw.
        ImageWithRedPoint.showPoint(view, false);
        assertEquals(0, draw(view).getCirclePaintHistoryCount());
    }

    private static ShadowLegacyCanvas draw(View view) {
        // A fresh canvas for each draw, so its shadow's circle count covers only that one draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return (ShadowLegacyCanvas) Shadow.extract(canvas);
    }
}
