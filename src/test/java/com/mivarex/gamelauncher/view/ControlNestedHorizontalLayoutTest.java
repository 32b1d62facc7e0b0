/*
 * Drives ControlNestedHorizontalLayout through a nested horizontal overscroll with an empty
 * FlingRecyclerView inside it, laid out at 1000 by 400. A rightward pre-scroll at the list's left
 * edge is wholly consumed by the layout, which moves the list by a quarter of the pull. Stopping
 * the nested scroll and lifting the finger then animates the list back to a left of 0.
 */
package com.mivarex.gamelauncher.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;
import com.mivarex.gamelauncher.view.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlNestedHorizontalLayoutTest {

    @Test
    public void pullAtLeftEdgeOffsetsListAQuarterAndSpringsBackOnRelease() {
        ControlNestedHorizontalLayout layout = new ControlNestedHorizontalLayout(RuntimeEnvironment.getApplication());
        FlingRecyclerView list = new FlingRecyclerView(layout.getContext());
        // The list gets the recycler_list_view id before onFinishInflate runs.
        list.setId(R.id.recycler_list_view);
        list.setLayoutManager(new LinearLayoutManager(layout.getContext(), 0, false));
        layout.addView(list);
        // Called by hand because the layout is built in code, not inflated, so the framework never
        // calls it.
        layout.onFinishInflate();
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 400);

        long now = SystemClock.uptimeMillis();
        // Opens the touch gesture that the later ACTION_UP at x 90 closes.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // An empty list cannot scroll, so pulling right at its left edge is an overscroll.
        int[] consumed = new int[2];
        layout.onNestedPreScroll(list, -80, 0, consumed);
        assertEquals(-80, consumed[0]);
        // A dx of -80 moves the list 20 px, a quarter of the pull, so its left edge sits at 20.
        assertEquals(20, list.getLeft());

        layout.onStopNestedScroll(list);
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 90, 10, 0));
        // Advances the main looper by 400 ms so the spring-back has time to finish; computeScroll
        // is then called by hand since no frames are drawn here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        layout.computeScroll();
        assertEquals(0, list.getLeft());
    }
}
