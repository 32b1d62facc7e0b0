/*
 * Checks that ClipImageView draws its configured mask bitmap only after setNeedClip(true). It
 * draws into a Robolectric canvas and searches the canvas's text description for the mask's
 * resource name.
 */
package gxd.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gxd.sdk.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipImageViewTest {

    /**
     * Robolectric's shadow canvas records draw calls as text instead of pixels, and a bitmap
     * loaded from a resource appears there under its resource name, which the asserts search for.
     */
    private static String drawn(ClipImageView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void maskIsDrawnOverTheImageOnlyWhenClipping() {
        // Any bitmap drawable serves as the mask; the framework's menu icon is one.
        ClipImageView view = new ClipImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.gxdClipBitmap, "@android:drawable/ic_menu_add")
                        .build());
        view.setImageDrawable(new ColorDrawable(Color.RED));
        // Measures and lays out the view at 96 by 96, the same size as the target bitmap, so the
        // view has bounds before it is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 96, 96);

        // Clipping starts off, so the first draw must not mention the mask even though the mask is
        // already configured.
        assertFalse(drawn(view).contains("ic_menu_add"));
        view.setNeedClip(true);
        assertTrue(drawn(view).contains("ic_menu_add"));
    }
}
