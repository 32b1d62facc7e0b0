/*
 * Game lab settings page. It offers entries for the screen-streaming scanner, the little shark
 * assistant and UVC mode. The layout depends on Utils.isKpro(), so rows may be missing, which is
 * why the assistant and UVC rows are null-checked. Clicks on the rows either launch the scanner
 * activity or open a page in SubSettingsActivity through jumpPage.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.ItemView;

public class GamelabFragment extends Fragment implements View.OnClickListener {
    public static final String SCAN_ACTION_OLD = "com.mivarex.anchortool.scanactivity";
    public static final String SCAN_ACTION_PORTRAIT = "com.mivarex.sharkstream.scanactivity";
    public static final String SCAN_ACTION_LANDSCAPE = "com.mivarex.sharkstream.sharkspacescanactivity";
    private static final String LITTLE_SHARK_ASSISTANT_FRAGMENT = "com.mivarex.gamelauncher.settings.fragments.LittleSharkAssistantFragment";
    private static final String UVC_MODE_FRAGMENT = "com.mivarex.gamelauncher.settings.fragments.UVCModeSettingFragment";
    private Context mContext;

    private ItemView itemLittleAharkAssistant;
    private ItemView mUVCModeView;
    private ItemView itemHostForScreen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Utils.isKpro() selects which of the two layouts is inflated.
        View view = View.inflate(getContext(), Utils.isKpro() ? R.layout.fragment_game_laboratory : R.layout.fragment_game_laboratory_for_mk, null);
        mContext = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The streaming row is shown only if the landscape or the old scan action resolves on the
        // device; otherwise it is hidden and gets no listener.
        if (Utils.actionExist(getContext(), SCAN_ACTION_LANDSCAPE) || Utils.actionExist(getContext(), SCAN_ACTION_OLD)) {
            itemHostForScreen = view.findViewById(R.id.item_host_for_screen);
            // The inner item is made non-clickable so taps reach the row layout that carries the
            // listener.
            itemHostForScreen.setClickable(false);
            View layoutSharkStream = view.findViewById(R.id.layout_sharkstream);
            layoutSharkStream.setOnClickListener(this);
        } else {
            view.findViewById(R.id.layout_sharkstream).setVisibility(View.GONE);
        }

        itemLittleAharkAssistant = view.findViewById(R.id.item_little_shark_assistant);
        if (itemLittleAharkAssistant != null) {
            itemLittleAharkAssistant.setClickable(false);
            View layoutAssistant = view.findViewById(R.id.layout_little_shark_assistant);
            layoutAssistant.setOnClickListener(this);
        }

        mUVCModeView = view.findViewById(R.id.item_uvc_mode);
        if (mUVCModeView != null) {
            // Colors the part of the title from the full-width opening parenthesis through the
            // closing one in red. For "UVC（beta）" start is 3 and end becomes 9, one past the
            // closing mark, so the span covers the parenthesized text. A parenthesis at index 0 is
            // not colored.
            String text = mUVCModeView.getTitleView().getText().toString().trim();
            int start = text.indexOf("（");
            if (start > 0) {
                int end = text.indexOf("）");
                if (end > start) {
                    end = end + 1;
                    int color = 0xFFFF0000;
                    SpannableString ss = Utils.getForegroundColorSpan(text, start, end, color);
                    mUVCModeView.getTitleView().setText(ss);
                }
            }
            View layoutUVC = view.findViewById(R.id.layout_uvc_mode);
            layoutUVC.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so that a change made on the assistant page shows up after
        // returning.
        if (itemLittleAharkAssistant != null) {
            boolean isOpen = PreferencesUtil.getLittleSharkAssistantStatus(mContext);
            TextView summaryView = itemLittleAharkAssistant.getLabelView();
            summaryView.setText(isOpen ? R.string.has_been_open : R.string.has_been_close);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.layout_sharkstream:
                // Tries the landscape scan action first and then the old one, and does nothing if
                // neither resolves.
                Intent intent = new Intent(SCAN_ACTION_LANDSCAPE);
                if (!Utils.intentExist(getContext(), intent)) {
                    intent = intent.setAction(SCAN_ACTION_OLD);
                    if (!Utils.intentExist(getContext(), intent)) {
                        return;
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                break;
            case R.id.layout_little_shark_assistant:
                String titleAssistant = getResources().getString(R.string.little_shark_assistant);
                jumpPage(LITTLE_SHARK_ASSISTANT_FRAGMENT, titleAssistant);
                break;
            case R.id.layout_uvc_mode:
                // The UVC page gets the title as currently shown, including the parenthesized
                // text.
                jumpPage(UVC_MODE_FRAGMENT, mUVCModeView.getTitleView().getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Opens SubSettingsActivity with the fragment class name and title as extras, using the
     * slide-up enter and fade-out exit animations.
     */
    private void jumpPage(String fragment, String title) {
        Intent intent = new Intent(mContext, SubSettingsActivity.class);
        intent.putExtra(":settings:show_fragment", fragment);
        intent.putExtra(":settings:show_fragment_title", title);
        startActivity(intent, ActivityOptions.makeCustomAnimation(mContext,
                R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
    }
}
