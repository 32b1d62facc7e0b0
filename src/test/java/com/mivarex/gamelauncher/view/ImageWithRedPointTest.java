package com.mivarex.gamelauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageWithRedPointTest {

    @Test
    public void unreadPointIsDrawnInsetFromTheTopRightCorner() {
        ImageWithRedPoint view = new ImageWithRedPoint(RuntimeEnvironment.getApplication());
        ImageWithRedPoint.setPointMargin(view, 20, 30);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        // radius 1.45dp is 4px at xxhdpi: the centre sits at (200 - 30 - 4, 20 + 4)
        assertNotEquals(0xffff3500, pixel(view, 166, 24));

        ImageWithRedPoint.showPoint(view, true);
        assertEquals(0xffff3500, pixel(view, 166, 24));
        assertEquals(0, pixel(view, 10, 90));

        ImageWithRedPoint.showPoint(view, false);
        assertNotEquals(0xffff3500, pixel(view, 166, 24));
    }

    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
