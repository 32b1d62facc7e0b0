/*
 * Shows a static preference screen defined by vertical_preference_personalization, with no
 * listeners or saved state in this code. The activity replaces android.R.id.content with the
 * fragment and runs the transaction at once, so the fragment is attached before onCreate returns.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mivarex.gamelauncher.BaseActivity;
import com.mivarex.gamelauncher.R;

import miuix.preference.PreferenceFragment;

/**
 * 个性化设置
 */

public class PersonalizationSettings extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PersonalizationFragment personalizationFragment = new PersonalizationFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, personalizationFragment);
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    public static class PersonalizationFragment extends PreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Passing rootKey lets the framework show a nested screen of the same xml when one is
            // requested.
            setPreferencesFromResource(R.xml.vertical_preference_personalization, rootKey);
        }
    }
}
