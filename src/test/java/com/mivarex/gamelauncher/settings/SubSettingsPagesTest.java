/*
 * Opens pages the way the app does, with SubSettingsActivity.jumpPage from a plain caller
 * activity, then builds SubSettingsActivity from the captured intent. Each test checks the page's
 * views and the intents it starts. The pages covered are the handbook list, the lab page with its
 * assistant, stream-scan and UVC rows, the assistant switch that starts VoiceAssistantService, and
 * the exercise page fed by the VoiceAssistantHelper singleton. The helper and the dock manager
 * live for the whole process, so tearDown stops the voice test and exits the dock manager after
 * each test. The exercise test also empties the keyword map it fills.
 */
package com.mivarex.gamelauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.fragments.EventTriggerExerciseFragment;
import com.mivarex.gamelauncher.settings.fragments.GamelabFragment;
import com.mivarex.gamelauncher.settings.fragments.LittleSharkAssistantFragment;
import com.mivarex.gamelauncher.settings.fragments.PlayerHandbookFragment;
import com.mivarex.gamelauncher.settings.fragments.UVCModeSettingFragment;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.voiceassistant.Command;
import com.mivarex.gamelauncher.voiceassistant.TestExecutor;
import com.mivarex.gamelauncher.voiceassistant.VoiceAssistantHelper;
import com.mivarex.gamelauncher.voiceassistant.VoiceAssistantService;

import gxd.widget.ItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

// Pages opened in SubSettingsActivity by their class name and title, as the settings pages open them.
@RunWith(RobolectricTestRunner.class)
public class SubSettingsPagesTest {

    /**
     * Runs the main looper after setup so fragment transactions and posted view updates are done
     * before the caller inspects the page.
     */
    private static SubSettingsActivity open(Intent intent) {
        SubSettingsActivity activity = Robolectric.buildActivity(SubSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the page the way jumpPage asks for it, and returns its view. */
    private static View page(String fragment, String title) {
        // A bare activity is enough for jumpPage to start from, and Robolectric records the intent
        // instead of launching it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SubSettingsActivity.jumpPage(caller, fragment, title);
        SubSettingsActivity activity = open(shadowOf(caller).getNextStartedActivity());
        // The page's fragment is hosted in R.id.container, so its root view is returned for
        // lookups.
        return activity.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static Intent started(View view) {
        // A page view's context is its hosting activity, so the intent the page started is read
        // from that activity's shadow. Each call consumes one recorded intent.
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // Ends any voice test the exercise page left running in the shared helper.
        VoiceAssistantHelper.getInstance().stopVoiceTest();
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
    }

    @Test
    public void showsThePageWithItsTitleAndBackCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SubSettingsActivity.jumpPage(caller, GamelabFragment.class.getName(), "Lab");
        SubSettingsActivity activity = open(shadowOf(caller).getNextStartedActivity());
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof GamelabFragment);
        // The toolbar title is the title given to jumpPage, here "Lab".
        assertEquals("Lab", ((android.widget.Toolbar) activity.findViewById(R.id.custom_toolbar)).getTitle());
        SettingsActivityTest.clickBack((ViewGroup) activity.findViewById(R.id.custom_toolbar));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void handbookRowsShowTheirTitleAndText() {
        ListView list = page(PlayerHandbookFragment.class.getName(), "Handbook").findViewById(android.R.id.list);
        // A null convertView makes the adapter inflate a fresh row for position 1, the row holding
        // the handbook's start title and summary.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(list.getContext().getString(R.string.handbook_start_title),
                ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(list.getContext().getString(R.string.handbook_start_summary),
                ((TextView) row.findViewById(R.id.tv_introduce)).getText().toString());
    }

    @Test
    public void gamelabOpensTheAssistantPageAndTheStreamScanWhereItExists() {
        View view = page(GamelabFragment.class.getName(), "Lab");
        // Nothing resolves the scan action yet, so the stream row is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.layout_sharkstream).getVisibility());
        // The assistant status has not been turned on in this test, so the row's label reads as
        // closed.
        assertEquals(view.getContext().getString(R.string.has_been_close),
                ((ItemView) view.findViewById(R.id.item_little_shark_assistant)).getLabelView().getText().toString());
        view.findViewById(R.id.layout_little_shark_assistant).performClick();
        Intent intent = started(view);
        // The assistant page is named by its THIS constant, and its title comes from the
        // little_shark_assistant string.
        assertEquals(LittleSharkAssistantFragment.THIS, intent.getStringExtra(SubSettingsActivity.EXTRA_SHOW_FRAGMENT));
        assertEquals(view.getContext().getString(R.string.little_shark_assistant),
                intent.getStringExtra(SubSettingsActivity.EXTRA_SHOW_FRAGMENT_TITLE));

        // Registers an activity for SCAN_ACTION_OLD. The lab page is then opened afresh, so it
        // sees the registration, and clicking the stream row starts that action.
        ResolveInfo scan = new ResolveInfo();
        scan.activityInfo = new ActivityInfo();
        scan.activityInfo.packageName = "com.mivarex.anchortool";
        scan.activityInfo.name = "ScanActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(GamelabFragment.SCAN_ACTION_OLD), scan);
        view = page(GamelabFragment.class.getName(), "Lab");
        view.findViewById(R.id.layout_sharkstream).performClick();
        assertEquals(GamelabFragment.SCAN_ACTION_OLD, started(view).getAction());
    }

    @Test
    public void kproLabMarksTheBetaPartAndOpensTheUvcPage() {
        // Overrides the device property so the lab page shows its kpro UVC row, whose title
        // carries a coloured beta suffix.
        ShadowSystemProperties.override("ro.product.device", "kpro");
        View view = page(GamelabFragment.class.getName(), "Lab");
        Spanned title = (Spanned) ((ItemView) view.findViewById(R.id.item_uvc_mode)).getTitleView().getText();
        // The first colour span on the title covers exactly the beta suffix, full-width brackets
        // included.
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("（Beta）", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        view.findViewById(R.id.layout_uvc_mode).performClick();
        Intent intent = started(view);
        assertEquals(UVCModeSettingFragment.class.getName(), intent.getStringExtra(SubSettingsActivity.EXTRA_SHOW_FRAGMENT));
        // The UVC page is opened with the whole title, suffix included, as plain text.
        assertEquals(title.toString(), intent.getStringExtra(SubSettingsActivity.EXTRA_SHOW_FRAGMENT_TITLE));
    }

    @Test
    public void assistantSwitchStartsTheServiceAndUnlocksItsRows() {
        View view = page(LittleSharkAssistantFragment.THIS, "Assistant");
        View preposition = view.findViewById(R.id.layout_use_preposition);
        // Until the switch is on, the preposition row does not take clicks and the widget tips are
        // hidden.
        assertFalse(preposition.isClickable());
        assertEquals(View.GONE, view.findViewById(R.id.voice_assistant_widget_tips).getVisibility());

        view.findViewById(R.id.layout_little_shark_assistant_switch).performClick();
        // The switch click stores the status in preferences at once, then unlocks the rows and
        // shows the tips.
        assertTrue(PreferencesUtil.getLittleSharkAssistantStatus(view.getContext()));
        assertTrue(preposition.isClickable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.voice_assistant_widget_tips).getVisibility());
        // Other services may have been started earlier, so started services are taken one by one
        // until the VoiceAssistantService intent is reached.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!service.getComponent().getClassName().equals(VoiceAssistantService.class.getName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The start action travels as an int extra; -1 is the default for a missing extra.
        assertEquals(VoiceAssistantService.ACTION_START_VOICE_SERVICE,
                service.getIntExtra(VoiceAssistantService.START_ACTION, -1));

        view.findViewById(R.id.layout_event_trigger_exercise).performClick();
        assertEquals(EventTriggerExerciseFragment.class.getName(),
                started(view).getStringExtra(SubSettingsActivity.EXTRA_SHOW_FRAGMENT));
        // The tips close with their second child.
        ((ViewGroup) view.findViewById(R.id.voice_assistant_widget_tips)).getChildAt(1).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.voice_assistant_widget_tips).getVisibility());
    }

    @Test
    public void exerciseShowsHeardCommandsInTurnsAndPagesTheHotwords() {
        // Reaches the helper's private keyword map by reflection and fills it with 40 entries,
        // word0 to word39 mapped to 1 to 40. That is more than the 30 the cloud shows, so paging
        // has other words to bring in.
        Map<String, Integer> hotwords = ReflectionHelpers.getField(VoiceAssistantHelper.getInstance(), "mKeywordFunctionMap");
        hotwords.clear();
        for (int i = 0; i < 40; i++) {
            hotwords.put("word" + i, i + 1);
        }
        // The finally empties the map again, because the helper is a singleton that later tests
        // share.
        try {
            View view = page(EventTriggerExerciseFragment.class.getName(), "Exercise");
            // The wake word is on by default: the hint names the assistant, in colour.
            Spanned hint = (Spanned) ((TextView) view.findViewById(R.id.tv_event_hint)).getText();
            ForegroundColorSpan span = hint.getSpans(0, hint.length(), ForegroundColorSpan.class)[0];
            assertEquals(view.getContext().getString(R.string.little_shark_assistant),
                    hint.subSequence(hint.getSpanStart(span), hint.getSpanEnd(span)).toString());
            ViewGroup cloud = view.findViewById(R.id.tag_cloud);
            assertEquals(30, cloud.getChildCount());
            String first = ((TextView) cloud.getChildAt(0).findViewById(R.id.title)).getText().toString();
            // With 40 words and 30 tags per page, change_tags must put a different word first.
            view.findViewById(R.id.change_tags).performClick();
            assertEquals(30, cloud.getChildCount());
            assertFalse(first.equals(((TextView) cloud.getChildAt(0).findViewById(R.id.title)).getText().toString()));

            // The helper's test executor exists while the exercise page runs. Calling its listener
            // directly feeds the page a heard command without speech input.
            TestExecutor executor = ReflectionHelpers.getField(VoiceAssistantHelper.getInstance(), "mTestExecutor");
            // The same Command object is reused for both turns, with only its keyword changed.
            Command command = Command.generateCommand(0);
            command.keyword = "jump";
            executor.mOnTestListener.run(command);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("jump", ((TextView) view.findViewById(R.id.event_title1)).getText().toString());
            // The newly heard command shows at full opacity.
            assertEquals(1f, view.findViewById(R.id.event_parent1).getAlpha(), 0f);
            command.keyword = "run";
            executor.mOnTestListener.run(command);
            shadowOf(Looper.getMainLooper()).idle();
            // The second command goes into the second slot, so heard commands fill the slots in
            // turn.
            assertEquals("run", ((TextView) view.findViewById(R.id.event_title2)).getText().toString());

            ((Activity) view.getContext()).getFragmentManager().findFragmentById(R.id.container).onPause();
            assertNull(ReflectionHelpers.getField(VoiceAssistantHelper.getInstance(), "mTestExecutor"));
        } finally {
            hotwords.clear();
        }
    }
}
