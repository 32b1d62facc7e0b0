/*
 * Settings page for the voice assistant: one master switch plus three rows that open sub-pages in
 * SubSettingsActivity. The switch state lives in PreferencesUtil; initData restores it and then
 * attaches a checked-change listener that records a timestamp when switched on, enables or
 * disables the sub-rows, starts or stops the assistant and saves the new state. Tapping the switch
 * row only flips the ItemView, so the listener does all the work. Each onResume refreshes the
 * preposition label from preferences and rechecks the floating-window permission.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.voiceassistant.VoiceAssistantHelper;
import com.mivarex.gamelauncher.voiceassistant.VoiceConstant;

import gxd.widget.ItemView;

public class LittleSharkAssistantFragment extends Fragment implements View.OnClickListener {

    /**
     * Fully qualified fragment class names that jumpPage hands to SubSettingsActivity.
     */
    private static final String EVENT_TRIGGER_EXERCISE_FRAGMENT = "com.mivarex.gamelauncher.settings.fragments.EventTriggerExerciseFragment";
    private static final String USE_PREPOSITION_FRAGMENT = "com.mivarex.gamelauncher.settings.fragments.UsePrepositionFragment";
    private static final String COMMAND_EVENT_FRAGMENT = "com.mivarex.gamelauncher.settings.fragments.CommandEventFragment";

    private static final int PERMISSION_REQUEST = 1;

    private Context mContext;
    private RelativeLayout mLayoutLittleSharkAssistantSwitch;
    private ItemView mItemLittleSharkAssistantSwitch;
    private ItemView mItemUsePreposition;
    private ItemView mItemCommandEvent;
    private ItemView mItemEventTriggerExercise;
    private RelativeLayout mLayoutUsePreposition;
    private RelativeLayout mLayoutCommandEvent;
    private RelativeLayout mLayoutEventTriggerExercise;
    private LinearLayout mMessageView;
    public static final String THIS = "com.mivarex.gamelauncher.settings.fragments.LittleSharkAssistantFragment";
    public static final String SHARKMAN_LAUNCH_ACTION = "com.mivarex.sharkman.action.LAUNCH";
    private boolean hasChecked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mContext is the host activity and must be set before initView and initData, which use it
        // for preferences and intents.
        View view = View.inflate(getContext(), R.layout.fragment_little_shark_assistant, null);
        mContext = getActivity();
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //if preposition is open or not,set display
        if (PreferencesUtil.getPrepositionStatus(mContext)) {
            mItemUsePreposition.getLabelView().setText(R.string.has_been_open);
        } else {
            mItemUsePreposition.getLabelView().setText(R.string.has_been_close);
        }
        //check whether the floating window permission is granted
        VoiceAssistantHelper.getInstance().checkFloatWindowPermission();
    }

    private void initView(View view) {
        mItemLittleSharkAssistantSwitch = (ItemView) view.findViewById(R.id.item_little_shark_assistant_switch);
        mItemUsePreposition = (ItemView) view.findViewById(R.id.item_use_preposition);
        mItemCommandEvent = (ItemView) view.findViewById(R.id.item_command_event);
        mItemEventTriggerExercise = (ItemView) view.findViewById(R.id.item_event_trigger_exercise);
        mLayoutLittleSharkAssistantSwitch = (RelativeLayout) view.findViewById(R.id.layout_little_shark_assistant_switch);
        mLayoutUsePreposition = (RelativeLayout) view.findViewById(R.id.layout_use_preposition);
        mLayoutCommandEvent = (RelativeLayout) view.findViewById(R.id.layout_command_event);
        mLayoutEventTriggerExercise = (RelativeLayout) view.findViewById(R.id.layout_event_trigger_exercise);
        // The summary string is formatted with the assistant's name resource as its argument.
        mItemUsePreposition.getSummaryView().setText(getString(R.string.use_preposition_summary, getString(R.string.little_shark_assistant)));
        mMessageView = (LinearLayout) view.findViewById(R.id.voice_assistant_widget_tips);

        if (mMessageView != null) {
            // Expects the tips layout to have at least two children; tapping the second hides the
            // tips until updateItemStatus shows them again.
            mMessageView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMessageView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initData() {
        mLayoutLittleSharkAssistantSwitch.setOnClickListener(this);
        mLayoutUsePreposition.setOnClickListener(this);
        mLayoutCommandEvent.setOnClickListener(this);
        mLayoutEventTriggerExercise.setOnClickListener(this);

        // The saved state is restored before the listener is attached, so opening the page neither
        // starts nor stops the assistant nor rewrites the timestamp.
        updateItemStatus(PreferencesUtil.getLittleSharkAssistantStatus(mContext));
        mItemLittleSharkAssistantSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Only switching on records the time; switching off leaves the last saved time
                    // as it was.
                    PreferencesUtil.saveLittleSharkLastTime(mContext,System.currentTimeMillis());
                }
                updateItemStatus(isChecked);
                startOrStopVoiceAssistant(isChecked);
                PreferencesUtil.saveLittleSharkAssistantStatus(mContext, isChecked);
            }
        });
    }

    /**
     * With running false, the three sub-items are disabled and their row layouts stop accepting
     * clicks, so jumpPage cannot be reached; the tips view is visible only while running.
     */
    private void updateItemStatus(boolean running) {
        mItemLittleSharkAssistantSwitch.setChecked(running);
        mItemUsePreposition.setEnabled(running);
        mItemCommandEvent.setEnabled(running);
        mItemEventTriggerExercise.setEnabled(running);
        mLayoutUsePreposition.setClickable(running);
        mLayoutCommandEvent.setClickable(running);
        mLayoutEventTriggerExercise.setClickable(running);
        if (mMessageView != null) {
            mMessageView.setVisibility(running ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_little_shark_assistant_switch:
                // Only flips the ItemView; the checked-change listener set in initData then
                // updates the rows, the assistant and the preferences.
                mItemLittleSharkAssistantSwitch.setChecked(!mItemLittleSharkAssistantSwitch.isChecked());
                break;
            case R.id.layout_use_preposition:
                jumpPage(USE_PREPOSITION_FRAGMENT, getResources().getString(R.string.voice_wake));
                break;
            case R.id.layout_command_event:
                jumpPage(COMMAND_EVENT_FRAGMENT, getResources().getString(R.string.command_event));
                break;
            case R.id.layout_event_trigger_exercise:
                jumpPage(EVENT_TRIGGER_EXERCISE_FRAGMENT, getResources().getString(R.string.event_trigger_exercise));
                break;
            default:
                break;
        }
    }

    /**
     * The extras carry the fragment class name and the title under the :settings:show_fragment
     * keys; the new activity enters with R.anim.activity_up_in while this one leaves with the
     * platform fade_out.
     */
    private void jumpPage(String fragment, String title) {
        Intent intent = new Intent(mContext, SubSettingsActivity.class);
        intent.putExtra(":settings:show_fragment", fragment);
        intent.putExtra(":settings:show_fragment_title", title);
        startActivity(intent, ActivityOptions.makeCustomAnimation(mContext, R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
    }

    /**
     * Takes the context at call time and passes the new switch state on to VoiceConstant.
     */
    private void startOrStopVoiceAssistant(boolean isChecked) {
        VoiceConstant.startOrStopVoiceAssistant(getContext(),isChecked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
