/*
 * Shows one settings page whose fragment class, arguments and toolbar title arrive as intent
 * extras. onCreate instantiates the fragment named by EXTRA_SHOW_FRAGMENT with the optional
 * arguments bundle and places it in R.id.container. Preference clicks inside the page start
 * another instance of this activity, so nested pages stack as separate activities. jumpPage is the
 * static entry point for callers that have only a fragment name and a title.
 */
package com.mivarex.gamelauncher.settings;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;

import gxd.widget.Toolbar;

public class SubSettingsActivity extends GxdBaseActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback, View.OnClickListener {

    public static final String EXTRA_SHOW_FRAGMENT = ":settings:show_fragment";
    public static final String EXTRA_SHOW_FRAGMENT_ARGUMENTS = ":settings:show_fragment_args";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE = ":settings:show_fragment_title";
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_up_in, R.anim.activity_up_out);
        setContentView(R.layout.game_dock_sub_settings);
        String initialFragment = getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT);
        Bundle initialArgs = getIntent().getBundleExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS);
        // The title must be read here, before setTopBar puts it on the toolbar.
        title = getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT_TITLE);
        Fragment f = Fragment.instantiate(this, initialFragment, initialArgs);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes any fragment already in R.id.container, so only this new instance is
        // shown.
        transaction.replace(R.id.container, f);
        transaction.commitAllowingStateLoss();
        setTopBar();
    }

    private void setTopBar() {
        Toolbar customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setTitle(title);
        customToolBar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        final Intent intent = new Intent(this, SubSettingsActivity.class);
        intent.putExtra(EXTRA_SHOW_FRAGMENT, pref.getFragment());
        intent.putExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS, pref.getExtras());
        intent.putExtra(EXTRA_SHOW_FRAGMENT_TITLE, pref.getTitle());
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
        // Returns false, so the PreferenceFragment is told the click was not handled even though
        // the new page has already been started.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_view:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that closing the page plays the slide-down animation.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    /**
     * No arguments bundle is passed here, so onCreate gets null from getBundleExtra and creates
     * the fragment with null arguments.
     */
    public static void jumpPage(Activity activity, String fragment, String title) {
        final Intent intent = new Intent(activity, SubSettingsActivity.class);
        intent.putExtra(EXTRA_SHOW_FRAGMENT, fragment);
        intent.putExtra(EXTRA_SHOW_FRAGMENT_TITLE, title);
        activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
    }

}
