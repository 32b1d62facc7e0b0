package com.mivarex.gamelauncher.verticalsettings;

import android.os.Bundle;
import android.view.View;

import com.mivarex.gamelauncher.BaseActivity;
import com.mivarex.gamelauncher.R;

import miuix.miuixbasewidget.widget.MessageView;

public class SharkTimeSettings extends BaseActivity {

    private MessageView mMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shark_time_settings);
        initView();
        // The fragment's rows show and hide the tip, so it gets the tip before it is added.
        SharkTimeSettingsFragment sharkTimeSettingsFragment = new SharkTimeSettingsFragment();
        sharkTimeSettingsFragment.initMessageView((miui.widget.MessageView) mMessageView);
        getFragmentManager().beginTransaction().replace(R.id.settings, sharkTimeSettingsFragment).commitAllowingStateLoss();
    }

    /**
     * Finds shark_time_widget_tips in the content view. The tip text is filled in, but the tip
     * starts hidden.
     */
    private void initView() {
        mMessageView = (MessageView) findViewById(R.id.shark_time_widget_tips);
        mMessageView.setMessage(getString(R.string.shark_time_settings_tips));
        mMessageView.setVisibility(View.GONE);
    }

    @Override
    public boolean fullScreen() {
        return false;
    }
}
