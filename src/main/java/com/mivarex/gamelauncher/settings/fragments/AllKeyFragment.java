/*
 * Extends the framework preference fragment without loading any preferences, so its screen holds
 * only what the base class provides.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class AllKeyFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
