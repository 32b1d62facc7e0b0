/*
 * Checks that the dialog saves the "voice_game_hall" preference for one of its two buttons and not
 * the other. The answer helper shows the dialog through its singleton, lets the main looper run,
 * takes the newest window from the window manager, ticks the checkbox and presses a button. The
 * test answers with ir4s_button2 first, which leaves the flag false, then with ir4s_button1, which
 * turns it true. This order shows that the change comes from button1 and not from ticking the box.
 */
package com.mivarex.gamelauncher.voiceassistant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRemimberDialogViewTest {

    /** Shows the dialog as its caller asks for it, ticks "remember" and presses the given button. */
    private static void answer(VoiceRemimberDialogView dialog, int buttonId) {
        Application app = RuntimeEnvironment.getApplication();
        // Set again on each call, as the dialog's caller does, so both answers start from the same
        // flag.
        PreferencesUtil.setVoiceStatus(app, "voice_voice_dialog_show", true);
        dialog.showVoiceView();
        // Runs the main-looper tasks due within 600 ms, so the dialog's view is added before the
        // window list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowWindowManagerImpl manager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = manager.getViews();
        // Takes the last view in the list as the dialog just shown.
        View shown = windows.get(windows.size() - 1);
        ((gxd.widget.CheckBox) shown.findViewById(R.id.gxd_dialog_checkbox)).setChecked(true);
        shown.findViewById(buttonId).performClick();
    }

    @Test
    public void rememberIsKeptOnlyWhenVoiceControlIsAccepted() {
        Application app = RuntimeEnvironment.getApplication();
        // Passes the overlay permission check, so the dialog can add its window.
        ShadowSettings.setCanDrawOverlays(true);
        // Clears the static singleton, so getInstance builds a dialog for this test's application
        // instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(VoiceRemimberDialogView.class, "INSTANCE", null);
        VoiceRemimberDialogView dialog = VoiceRemimberDialogView.getInstance(app);

        answer(dialog, R.id.ir4s_button2);
        assertFalse(PreferencesUtil.getVoiceStatus(app, "voice_game_hall", false));

        answer(dialog, R.id.ir4s_button1);
        assertTrue(PreferencesUtil.getVoiceStatus(app, "voice_game_hall", false));
    }
}
