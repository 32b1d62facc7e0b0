/*
 * Starts a task check on the TaskManager singleton and then polls until the unread dot view,
 * handed to a TaskIconView, stops being VISIBLE. It then expects the dot to be GONE.
 */
package com.mivarex.gamelauncher.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task center icon: its unread dot follows the task check. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void unreadDotIsHiddenWhenNoNewTaskIsFoundForASignedOutUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TaskManager manager = TaskManager.getInstance();
        manager.initContext(app);
        View dot = new View(app);
        // The icon view is not kept; building it with the text view and the dot is enough for the
        // check's result to reach the dot.
        new TaskIconView(new TextView(app), dot);

        manager.checkTask();
        // Up to 200 rounds of a 10 ms sleep plus a main looper idle, about two seconds, because
        // the check finishes after checkTask returns.
        for (int i = 0; i < 200 && dot.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, dot.getVisibility());
    }
}
