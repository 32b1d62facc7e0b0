package com.mivarex.gamelauncher.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CornerCutGroupViewTest {

    @Test
    public void childrenAreClippedAtTheCorners() {
        Application app = RuntimeEnvironment.getApplication();
        CornerCutGroupView group = new CornerCutGroupView(app);
        View child = new View(app);
        child.setBackgroundColor(Color.RED);
        group.addView(child, new RelativeLayout.LayoutParams(400, 200));
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 400, 200);

        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        group.draw(new Canvas(bitmap));

        assertEquals(Color.RED, bitmap.getPixel(200, 100));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(399, 199));
    }
}
