/*
 * onCreate reads the extras and finishes at once if titles and names don't pair up. Otherwise it
 * sets up the toolbar and inflates one clickable tab view per title. It then picks up fragments
 * the system restored and selects the saved tab or tab 0. selectTab is the only place fragments
 * are made, shown or hidden and tab views marked selected. mSelected carries the choice across
 * recreation through onSaveInstanceState.
 */
package com.mivarex.gamelauncher.lightspeed;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;

import java.util.ArrayList;

import gxd.widget.Toolbar;

/**
 * A titled page of tabs. The callers pass parallel extras, matched by index: the tab titles,
 * the fragment class names and, optionally, one argument bundle per fragment. A tab's
 * fragment is made the first time the tab is chosen and kept while others are shown.
 */
public class TabModeActivity extends GxdBaseActivity {
    private static final String TAG = "TabModeActivity";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE = ":settings:show_fragment_title";
    public static final String EXTRA_SHOW_FRAGMENT_TAB_TITLE_ARRAY = ":settings:show_fragment_tab_title_array";
    public static final String EXTRA_SHOW_FRAGMENT_ARRAY = ":settings:show_fragment_array";
    public static final String EXTRA_SHOW_FRAGMENT_ARGS = ":settings:show_fragment_args";
    private static final String SAVE_SELECTED_TAB = "save_selected_tab";

    private String[] mFragmentNames;
    private ArrayList<Bundle> mFragmentArgs;
    private Fragment[] mFragments;
    private View[] mTabViews;
    /**
     * Index of the shown tab, -1 before the first selection. selectTab compares against it and
     * onSaveInstanceState stores it.
     */
    private int mSelected = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_up_in, R.anim.activity_up_out);
        setContentView(R.layout.activity_tab_mode);
        String title = getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT_TITLE);
        String[] tabTitles = getIntent().getStringArrayExtra(EXTRA_SHOW_FRAGMENT_TAB_TITLE_ARRAY);
        mFragmentNames = getIntent().getStringArrayExtra(EXTRA_SHOW_FRAGMENT_ARRAY);
        mFragmentArgs = getIntent().getParcelableArrayListExtra(EXTRA_SHOW_FRAGMENT_ARGS);
        // Titles and names must match one to one. The argument list is not checked here, since
        // selectTab copes with a shorter or missing one.
        if (mFragmentNames == null || tabTitles == null || tabTitles.length != mFragmentNames.length) {
            Log.e(TAG, "onCreate: tab titles and fragments do not match");
            finish();
            return;
        }
        Toolbar customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setTitle(title);
        customToolBar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        mFragments = new Fragment[mFragmentNames.length];
        mTabViews = new View[mFragmentNames.length];
        LinearLayout tabs = findViewById(R.id.tab_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.tab_mode_item, tabs, false);
            tab.setText(tabTitles[i]);
            // A final copy for the click listener to capture, so each tab selects its own index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs.addView(tab);
            mTabViews[i] = tab;
        }
        // Fragments the system restored are found again by their tag.
        for (int i = 0; i < mFragments.length; i++) {
            // Without this lookup a second instance would be added beside the restored one. Tabs
            // never opened stay null and are made on demand.
            mFragments[i] = getFragmentManager().findFragmentByTag(tagOf(i));
        }
        // mSelected is still -1 here, so even tab 0 passes selectTab's repeat check. A saved -1
        // selects nothing.
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(SAVE_SELECTED_TAB, 0));
    }

    private static String tagOf(int index) {
        return "tab_" + index;
    }

    private void selectTab(int index) {
        // Choosing the current tab again, or an index outside the tabs, does nothing.
        if (index == mSelected || index < 0 || index >= mFragments.length) {
            return;
        }
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Other fragments are hidden rather than removed, so each keeps its state while another
        // tab is shown.
        for (int i = 0; i < mFragments.length; i++) {
            if (i != index && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            // With three fragment names and a two-element argument list, tab 2 is made with null
            // arguments.
            Bundle args = mFragmentArgs != null && index < mFragmentArgs.size() ? mFragmentArgs.get(index) : null;
            mFragments[index] = Fragment.instantiate(this, mFragmentNames[index], args);
            transaction.add(R.id.container, mFragments[index], tagOf(index));
        } else {
            transaction.show(mFragments[index]);
        }
        // A tab click can arrive after the state was saved, when a plain commit would throw. This
        // commit accepts that the change may then be lost.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == index);
        }
        mSelected = index;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_SELECTED_TAB, mSelected);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this page slides down on exit, while the page below comes in
        // without an animation of its own.
        overridePendingTransition(0, R.anim.activity_down_out);
    }
}
