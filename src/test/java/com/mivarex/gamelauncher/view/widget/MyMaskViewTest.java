/*
 * Inflates layout_exit_mask into a MyMaskView and sizes it with initSize for a 2000 by 1000 area.
 * The first two children, both MyTopMaskView, must then sit as a top half and a bottom half
 * meeting at y 500, with the iv_white_line view third in child order.
 */
package com.mivarex.gamelauncher.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.mivarex.gamelauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyMaskViewTest {

    @Test
    public void initSizePutsHalvesAtTopAndBottomBeneathTheLine() {
        MyMaskView mask = (MyMaskView) View.inflate(RuntimeEnvironment.getApplication(), R.layout.layout_exit_mask, null);
        // Called before measure and layout, with the same 2000 by 1000 size those passes use.
        mask.initSize(2000, 1000);
        mask.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        mask.layout(0, 0, 2000, 1000);

        View top = mask.getChildAt(0);
        View bottom = mask.getChildAt(1);
        assertTrue(top instanceof MyTopMaskView);
        assertTrue(bottom instanceof MyTopMaskView);
        assertEquals(0, top.getTop());
        // 500 is half of the 1000 height, where the top half ends and the bottom half starts.
        assertEquals(500, top.getBottom());
        assertEquals(500, bottom.getTop());
        assertEquals(1000, bottom.getBottom());
        // The white line and the flash stay above the halves.
        assertEquals(R.id.iv_white_line, mask.getChildAt(2).getId());
    }
}
