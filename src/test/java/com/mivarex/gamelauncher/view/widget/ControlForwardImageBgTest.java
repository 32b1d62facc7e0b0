/*
 * Checks that ControlForwardImageBg, sized 180 by 200, shows the drawable set on it. A solid red
 * ColorDrawable must leave the centre pixel red once the view is drawn into a bitmap.
 */
package com.mivarex.gamelauncher.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlForwardImageBgTest {

    @Test
    public void theGameCoverShowsOverTheCardColour() {
        ControlForwardImageBg cover = new ControlForwardImageBg(RuntimeEnvironment.getApplication());
        // A single solid colour makes any pixel inside the image area a fair sample.
        cover.setImageDrawable(new ColorDrawable(Color.RED));
        cover.measure(View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        cover.layout(0, 0, 180, 200);
        Bitmap bitmap = Bitmap.createBitmap(180, 200, Bitmap.Config.ARGB_8888);

        cover.draw(new Canvas(bitmap));

        // (90, 100) is the centre of the 180 by 200 view.
        assertEquals(Color.RED, bitmap.getPixel(90, 100));
    }
}
