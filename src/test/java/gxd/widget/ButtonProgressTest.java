/*
 * Checks that ButtonProgress shows its progress as a percentage on the inner button while the bar
 * is visible. Once progress is hidden, it should bring back the set text and hide the bar.
 */
package gxd.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ButtonProgressTest {

    @Test
    public void progressShowsAsPercentOnTheLabel() {
        ButtonProgress button = new ButtonProgress(RuntimeEnvironment.getApplication());
        button.setMax(200);
        button.showProgress();
        button.setProgress(50);
        // incrementProgressBy adds to the current value, so 50 plus 24 gives 74.
        button.incrementProgressBy(24);
        // Runs the work queued on the main looper, so label and visibility updates that were
        // posted rather than applied at once finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // 74 of 200, rounded to whole percent
        assertEquals("37%", button.getButton().getText().toString());
        assertEquals(View.VISIBLE, button.getProgressBar().getVisibility());

        // The text is set while progress still shows; after hiding, the label is expected to show
        // this text, not the last percentage.
        button.setText("Open");
        button.hideProgress();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Open", button.getButton().getText().toString());
        assertEquals(View.INVISIBLE, button.getProgressBar().getVisibility());
    }
}
