/*
 * Checks DivingView's show animation in a bare Activity, using the plain Application class so only
 * the view's own code runs: no show before layout, a fade-in to full alpha, and an automatic hide.
 */
package com.mivarex.gamelauncher.dynamicui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.mivarex.gamelauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

// The diving view shows its fill and hides itself five seconds later.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DivingViewTest {

    @Test
    public void shownViewHidesAfterFiveSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_test);
        DivingView view = activity.findViewById(R.id.diving_view);

        // Before layout the view has no height, so nothing is shown.
        view.setVisibility(View.GONE);
        view.setAlpha(0f);
        // Without layout the height is 0, so the call leaves the view GONE.
        view.startShowAnimation(true);
        assertEquals(View.GONE, view.getVisibility());

        // A 400×300 layout gives the view a height, so the next show can proceed.
        view.layout(0, 0, 400, 300);
        view.startShowAnimation(false);
        // 500 ms is enough for the fade-in to reach alpha 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1f, view.getAlpha(), 0f);

        // At 4.5 s the view is still visible; one more second, 5.5 s in total, puts the hide after
        // the five-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, view.getVisibility());
    }
}
