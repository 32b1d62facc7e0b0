/*
 * Shows the player handbook as a preference screen built entirely from the
 * preference_player_handbook XML resource.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class PlayerHandbookFragment extends PreferenceFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_player_handbook);
    }
}
