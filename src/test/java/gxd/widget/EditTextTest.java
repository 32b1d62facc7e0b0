/*
 * Checks the end-drawable functions of gxd.widget.EditText. With clear, the icon shows only while
 * there is text and a tap on it empties the field. With encrypt, a tap switches the input from
 * hidden to visible password.
 */
package gxd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gxd.sdk.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTextTest {

    /**
     * Builds the widget with the given gxdDrawableEndFunction value at a fixed 600 by 120 size, so
     * tap positions fall either at the start or on the end icon.
     */
    private static EditText create(String function) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.gxdDrawableEndFunction, function).build());
        edit.setLayoutParams(new ViewGroup.LayoutParams(600, 120));
        edit.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 600, 120);
        return edit;
    }

    /**
     * Sends a down event, then an up event 50 ms later, at x and mid-height y 60, calling
     * onTouchEvent directly rather than dispatching through a parent.
     */
    private static void tap(EditText edit, float x) {
        long t = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 60, 0));
        edit.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 60, 0));
    }

    @Test
    public void clearIconShowsWithTextAndClearsIt() {
        EditText edit = create("clear");
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("game");
        assertNotNull(edit.getCompoundDrawables()[2]);

        // x 10 is at the start, away from the icon, so the text must stay.
        tap(edit, 10);
        assertEquals("game", edit.getText().toString());
        // x 595 is 5 px from the right edge of a 600 px view, where the end icon sits.
        tap(edit, 595);
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void eyeIconTogglesPasswordVisibility() {
        EditText edit = create("encrypt");
        int variation = InputType.TYPE_MASK_VARIATION;
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType() & variation);
        tap(edit, 595);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                edit.getInputType() & variation);
    }
}
