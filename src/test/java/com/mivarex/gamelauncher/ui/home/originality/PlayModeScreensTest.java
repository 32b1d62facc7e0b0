package com.mivarex.gamelauncher.ui.home.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.StartApp;
import com.mivarex.gamelauncher.bean.BannerResourceBean;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The play mode screens, opened as their callers open them, with the two installed games. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class PlayModeScreensTest {
    private Application mApp;

    @Before
    public void installGames() {
        mApp = RuntimeEnvironment.getApplication();
        ReflectionHelpers.callStaticMethod(StartApp.class, "installApps", ClassParameter.from(Application.class, mApp));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent == null ? new Intent(mApp, cls) : intent).setup().get();
        idle();
        return activity;
    }

    /** The screens load their games on a thread and hand them to the main looper. */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Binds each row of a list and returns the text of the view with the given id in each. */
    private static List<String> rowTexts(RecyclerView list, int from, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = from; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        // Data binding sets the bound texts and listeners on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return holder.itemView;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(gxd.sdk.R.id.gxd_alert_message)).getText().toString();
    }

    @Test
    public void gameTurnedOffInTheManagerLeavesControlMode() {
        ManagerGameOfControlActivity manager = open(ManagerGameOfControlActivity.class, null);
        RecyclerView rows = manager.findViewById(R.id.recycler_view);
        // The two pinned games that are not installed come first, then the installed games
        List<String> names = rowTexts(rows, 1, R.id.tv_app_name);
        assertEquals(List.of(manager.getString(R.string.game_peace_elite), manager.getString(R.string.game_sausage_party),
                "Racing Rivals", "Puzzle Quest"), names);

        row(rows, 4).performClick();
        assertFalse(PreferencesUtil.getControlGameManageList(manager).get("com.example.puzzle"));
        assertTrue(PreferencesUtil.getControlGameManageList(manager).get("com.example.racing"));

        ControlModeActivity control = open(ControlModeActivity.class, null);
        RecyclerView cards = control.findViewById(R.id.recycler_list_view);
        assertEquals(List.of(manager.getString(R.string.game_peace_elite), manager.getString(R.string.game_sausage_party),
                "Racing Rivals"), rowTexts(cards, 1, R.id.tv_game_name));
        assertEquals(View.GONE, control.findViewById(R.id.layout_not_data).getVisibility());

        // A pinned game that is not installed offers no start: its button tells so
        TextView state = row(cards, 1).findViewById(R.id.tv_game_state);
        assertEquals(control.getString(R.string.game_not_installed), state.getText().toString());
        state.performClick();
        assertTrue(dialogMessage().contains(control.getString(R.string.game_peace_elite)));
    }

    @Test
    public void voiceRoomSwitchesOnlyWorkWithTheGameInstalled() {
        VoiceRoomModeActivity activity = open(VoiceRoomModeActivity.class, null);
        View reminder = activity.findViewById(R.id.reminder_view);
        TextView reminderStatus = activity.findViewById(R.id.tv_reminder_status);
        reminder.performClick();
        assertEquals(activity.getString(R.string.voice_room_uninstall_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.has_been_open), reminderStatus.getText().toString());
        assertTrue(PreferencesUtil.getVoiceStatus(activity, "voice_reminder", false));

        PackageInfo game = new PackageInfo();
        game.packageName = "com.qqgame.hlddz";
        shadowOf(mApp.getPackageManager()).installPackage(game);
        activity = open(VoiceRoomModeActivity.class, null);
        reminderStatus = activity.findViewById(R.id.tv_reminder_status);
        activity.findViewById(R.id.reminder_view).performClick();
        assertEquals(activity.getString(R.string.has_been_close), reminderStatus.getText().toString());
        assertFalse(PreferencesUtil.getVoiceStatus(activity, "voice_reminder", true));
        // Vibration follows the reminder: with the reminder off it does not change
        activity.findViewById(R.id.vibration_view).performClick();
        assertTrue(PreferencesUtil.getVoiceStatus(activity, "voice_vibration", false));
        activity.findViewById(R.id.game_hall_view).performClick();
        assertTrue(PreferencesUtil.getVoiceStatus(activity, "voice_game_hall", false));
        assertEquals(activity.getString(R.string.search_start),
                ((TextView) activity.findViewById(R.id.tv_game_state)).getText().toString());
    }

    @Test
    public void doubleHandleModeOpensItsAboutPage() {
        DoubleHandleModeActivity activity = open(DoubleHandleModeActivity.class, null);
        TextView state = activity.findViewById(R.id.tv_game_state);
        assertEquals(activity.getString(R.string.game_not_installed), state.getText().toString());
        state.performClick();
        assertTrue(dialogMessage().contains(activity.getString(R.string.double_handle_metal_duel)));

        activity.findViewById(R.id.layout_about).performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AboutOfHandleActivity.class.getName(), next.getComponent().getClassName());
        AboutOfHandleActivity about = open(AboutOfHandleActivity.class, next);
        RecyclerView lines = about.findViewById(R.id.recycler_view);
        assertEquals(about.getResources().getStringArray(R.array.double_handle_about_describe).length,
                lines.getAdapter().getItemCount());
    }

    @Test
    public void fullScreenEffectShowsAnImageOrPlaysAVideo() {
        BannerResourceBean banner = new BannerResourceBean(null, R.drawable.banner_default_bg, "Gamepad", 1);
        Intent intent = new Intent(mApp, FullScreenEffectActivity.class).putExtra("bannerResourceBean", banner);
        FullScreenEffectActivity activity = open(FullScreenEffectActivity.class, intent);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myBigImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.media_view).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.myBigImage).findViewById(R.id.tv_title))
                .getText().toString().equals("Gamepad"));

        banner.isVideo = true;
        banner.url = "file:///android_asset/gamepad.mp4";
        activity = open(FullScreenEffectActivity.class, intent.putExtra("bannerResourceBean", banner));
        assertEquals(View.GONE, activity.findViewById(R.id.myBigImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.media_view).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
