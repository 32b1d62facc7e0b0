/*
 * Hosts the main settings screen: a vertical tab strip and one content frame. Each tab's fragment
 * is added once and afterwards only shown or hidden. The tab titles and icons from initData and
 * the ENTRY_FRAGMENTS array are both chosen by Utils.isOversea(), so tab position i maps to
 * ENTRY_FRAGMENTS[i]. onCreate picks the starting fragment and turns it into a tab index, then
 * initViews selects that tab and shows its fragment. onSaveInstanceState stores the visible
 * fragment's tag so a recreated activity reopens the same tab. Preference clicks that name a
 * fragment open SubSettingsActivity.
 */
package com.mivarex.gamelauncher.settings;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.fragments.GamelabFragment;
import com.mivarex.gamelauncher.settings.fragments.NewBasicSettingFragment;
import com.mivarex.gamelauncher.settings.fragments.NewGameDockFragment;
import com.mivarex.gamelauncher.settings.fragments.NewSharkTimeFragment;
import com.mivarex.gamelauncher.settings.fragments.QuickSettingFragment;
import com.mivarex.gamelauncher.util.SizeUtils;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.Toolbar;
import gxd.widget.VerticalTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsActivity extends GxdBaseActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback, View.OnClickListener {
    /**
     * Fragment class names in tab order. There are three entries when Utils.isOversea() is true
     * (no shark time tab) and four otherwise. switchToFragment also uses them as fragment tags.
     */
    public static String[] ENTRY_FRAGMENTS;

    static {
        if (!Utils.isOversea()) {
            ENTRY_FRAGMENTS = new String[]{QuickSettingFragment.class.getName(),
                    NewGameDockFragment.class.getName(),
                    NewSharkTimeFragment.class.getName(),
                    NewBasicSettingFragment.class.getName()};
        } else {
            ENTRY_FRAGMENTS = new String[]{QuickSettingFragment.class.getName(),
                    NewGameDockFragment.class.getName(),
                    NewBasicSettingFragment.class.getName()};
        }
    }

    private static final String TAG = "SettingsActivity";
    public static final String EXTRA_SHOW_FRAGMENT = ":settings:show_fragment";
    public static final String EXTRA_SHOW_FRAGMENT_ARGUMENTS = ":settings:show_fragment_args";
    private static final String SAVE_INSTANCE_FRAGMENT = "save_instance_fragment";
    /**
     * Both maps are keyed by fragment class name, and generateRadioButton reads its title and icon
     * resources from them.
     */
    private static final HashMap<String, Integer> FRAGMENT_TITLE = new HashMap<>();
    private static final HashMap<String, Integer> iconList = new HashMap<>();

    /**
     * The fragment currently shown in R.id.content_frame. It is null until the first call to
     * switchToFragment.
     */
    private Fragment mShowingFragment;
    private VerticalTabLayout mVerticalTabLayout;
    private List<CharSequence> mTitles = new ArrayList<>();
    /**
     * Sized 4, the largest tab count. On the oversea path only slots 0 to 2 are filled, and slot 3
     * stays 0.
     */
    private int[] mIconsDrawableLeft = new int[4];
    private int[] mIconsDrawableRight = new int[4];

    /**
     * Defaults to true. This activity only stores the flag and exposes it through the setter and
     * getter below.
     */
    private boolean isShowSharkTimeDialog = true;

    public void setShowSharkTimeDialog(boolean isShowSharkTimeDialog) {
        this.isShowSharkTimeDialog = isShowSharkTimeDialog;
    }

    public boolean getShowSharkTimeDialog() {
        return isShowSharkTimeDialog;
    }

    /**
     * Index into ENTRY_FRAGMENTS of the tab to open. It stays 0 when the requested fragment is not
     * one of the entries.
     */
    private int initialPos = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_up_in, R.anim.activity_up_out);
        setContentView(R.layout.settings_with_drawer);
        // initData must run before initViews, because initViews passes mTitles and both icon
        // arrays to the tab layout.
        initData();
        String initialFragment = null;
        if (savedInstanceState != null) {
            initialFragment = savedInstanceState.getString(SAVE_INSTANCE_FRAGMENT, null);
            Log.d(TAG, "onCreate: " + initialFragment);
        }
        setTopBar();
        Intent intent = getIntent();
        // Order of precedence: the saved state first, then EXTRA_SHOW_FRAGMENT from the launching
        // intent, then QuickSettingFragment.
        if (initialFragment == null) {
            if (intent.hasExtra(EXTRA_SHOW_FRAGMENT)) {
                initialFragment = intent.getStringExtra(EXTRA_SHOW_FRAGMENT);
            } else {
                initialFragment = QuickSettingFragment.class.getName();
            }
        }
        // Example: on the oversea path, an intent naming NewBasicSettingFragment matches index 2,
        // so initialPos becomes 2. An unknown class name leaves initialPos at 0.
        for (int i = 0; i < ENTRY_FRAGMENTS.length; i++) {
            if (ENTRY_FRAGMENTS[i].equals(initialFragment)) {
                initialPos = i;
            }
        }
        initViews();
    }

    private void initData() {
        mTitles.clear();
        mTitles.add(getString(R.string.title_quick_setting));
        mTitles.add(getString(R.string.game_assistant));
        mIconsDrawableLeft[0] = R.drawable.selector_space_exclusive_icon;
        mIconsDrawableLeft[1] = R.drawable.selector_game_dock_icon;
        // count is the number of tabs that get a right-hand arrow: 4 with the shark time tab, 3
        // without it.
        int count = 3;
        if(!Utils.isOversea()){
            mTitles.add(getString(R.string.title_shark_time));
            mIconsDrawableLeft[2] = R.drawable.selector_shark_time_icon;
            mIconsDrawableLeft[3] = R.drawable.selector_basic_setting_icon;
            count = 4;
        }else{
            mIconsDrawableLeft[2] = R.drawable.selector_basic_setting_icon;
        }
        // Added last so the basic setting title sits at the same position as
        // NewBasicSettingFragment in ENTRY_FRAGMENTS.
        mTitles.add(getString(R.string.title_basic_setting));
        for (int i = 0; i < count; i++) {
            mIconsDrawableRight[i] = R.drawable.svg_settings_tab_arrow;
        }

    }


    private void setTopBar() {
        Toolbar customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setTitle(getResources().getString(R.string.set_the_center));
        customToolBar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that leaving the screen plays the slide-down animation.
        overridePendingTransition(0, R.anim.activity_down_out);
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

    private void checkGamelabFragment() {
        String container = GamelabFragment.class.getName();
        if (FRAGMENT_TITLE.containsKey(container)) {
            // The labs entry is kept only when Utils.actionExist reports either scan action.
            // Otherwise its title mapping is removed.
            boolean showGamelabs = Utils.actionExist(SettingsActivity.this, "com.mivarex.sharkstream.sharkspacescanactivity") ||
                    Utils.actionExist(SettingsActivity.this, "com.mivarex.anchortool.scanactivity");
            if (!showGamelabs) {
                FRAGMENT_TITLE.remove(container);
            }
        }
    }

    private void initViews() {
        mVerticalTabLayout = findViewById(R.id.vertical_tab);
        // initialPos preselects the tab so the highlighted tab matches the fragment shown just
        // below.
        mVerticalTabLayout.setTabTitles(mTitles, mIconsDrawableLeft, mIconsDrawableRight, initialPos, false, false);
        mVerticalTabLayout.setOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // This works only because the tab positions and ENTRY_FRAGMENTS use the same
                // order.
                switchToFragment(ENTRY_FRAGMENTS[position], null);
            }
        });
        switchToFragment(ENTRY_FRAGMENTS[initialPos], null);
    }

    private RadioButton generateRadioButton(String fragment, int position) {
        RadioButton button = new RadioButton(this);
        // The value is unboxed to int, so a fragment with no entry in FRAGMENT_TITLE throws a
        // NullPointerException here.
        int titleResId = FRAGMENT_TITLE.get(fragment);
        button.setId(position);
        button.setText(titleResId);
        button.setTextColor(getColorStateList(R.color.setting_title_text_color));
        button.setTextSize(14.55f);
        button.setButtonDrawable(null);
        button.setPadding(SizeUtils.dpToPx(this, 34.18f), 0, 0, 0);
        Drawable drawable = getDrawable(iconList.get(fragment));
        int drawableSize = SizeUtils.dpToPx(this, 19.64f);
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        button.setCompoundDrawablesRelative(drawable, null, null, null);
        button.setCompoundDrawablePadding(SizeUtils.dpToPx(this, 16.36f));
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setBackgroundResource(R.color.selector_radio_button_bg);
        int height = getResources().getDimensionPixelSize(R.dimen.setting_title_group_item_height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        button.setLayoutParams(params);
        // Only the button at initialPos starts out checked.
        if (initialPos == position) {
            button.setChecked(true);
        }
        return button;
    }

    private void switchToFragment(String fragmentTag, Bundle args) {
        Log.d(TAG, "Switching to fragment " + fragmentTag);
        // Fragments are tagged with their class name, so an instance added earlier is found and
        // reused instead of being recreated.
        Fragment newFragment = getFragmentManager().findFragmentByTag(fragmentTag);
        // Reselecting the fragment that is already visible does nothing.
        if (mShowingFragment == newFragment && mShowingFragment != null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mShowingFragment != null) {
            // Hiding a fragment does not pause it, so onPause and onResume are called here by hand
            // around hide and show, and only when the fragment has a view.
            if (mShowingFragment.getView() != null) {
                mShowingFragment.onPause();
            }
            transaction.hide(mShowingFragment);
        }
        // On the first visit the fragment is instantiated from its class name with args and added
        // under its class-name tag.
        if (newFragment == null) {
            newFragment = Fragment.instantiate(this, fragmentTag, args);
            transaction.add(R.id.content_frame, newFragment, fragmentTag);
        } else {
            if (newFragment.getView() != null) {
                newFragment.onResume();
            }
            transaction.show(newFragment);
        }
        mShowingFragment = newFragment;
        // commitAllowingStateLoss commits even if the state has already been saved.
        // executePendingTransactions applies the change at once, so findFragmentByTag finds the
        // new fragment on the next switch.
        transaction.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        final Intent intent = new Intent(this, SubSettingsActivity.class);
        intent.putExtra(EXTRA_SHOW_FRAGMENT, pref.getFragment());
        intent.putExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS, pref.getExtras());
        // This literal key is the same string as SubSettingsActivity.EXTRA_SHOW_FRAGMENT_TITLE.
        intent.putExtra(":settings:show_fragment_title", pref.getTitle());
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
        return true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (mShowingFragment != null) {
            String tag = mShowingFragment.getTag();
            // The tag is the fragment's class name, which onCreate reads back under
            // SAVE_INSTANCE_FRAGMENT.
            outState.putString(SAVE_INSTANCE_FRAGMENT, tag);
            Log.d(TAG, "onSaveInstanceState: " + tag);
        }
        super.onSaveInstanceState(outState);
    }
}
