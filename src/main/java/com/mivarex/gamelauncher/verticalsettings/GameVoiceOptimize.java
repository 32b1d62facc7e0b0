/*
 * Provides an activity that hosts a single preference screen for the voice optimize option. The
 * screen has one checkbox that mirrors the game_dock_mono_speaker flag kept by GameDockManager.
 * The checkbox is loaded from that flag on creation, and every change is written straight back.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.BaseActivity;
import com.mivarex.gamelauncher.R;

import miuix.preference.PreferenceFragment;

public class GameVoiceOptimize extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameVoiceOptimizeFragement fragement = new GameVoiceOptimizeFragement();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Commits allowing state loss, then runs the pending transaction at once, so the fragment
        // is attached before onCreate returns.
        fragmentTransaction.replace(android.R.id.content, fragement);
        fragmentTransaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    public static class GameVoiceOptimizeFragement extends PreferenceFragment {
        public static final String VOICE_OPTIMIZE_SWITCH = "voice_optimize_switch";
        private CheckBoxPreference mVoiceOptimize;

        private void initPreference() {
            // The stored flag defaults to false, so the checkbox starts unchecked when nothing has
            // been saved.
            boolean booleanProperty = GameDockManager.getBoolean("game_dock_mono_speaker", false);
            // The result is used without a null check, so the XML must declare a preference with
            // this key.
            mVoiceOptimize = (CheckBoxPreference) findPreference(VOICE_OPTIMIZE_SWITCH);
            mVoiceOptimize.setChecked(booleanProperty);
            mVoiceOptimize.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Each toggle is saved immediately; returning true lets the checkbox show the
                    // new value.
                    GameDockManager.put("game_dock_mono_speaker", (boolean) newValue);
                    return true;
                }
            });
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.vertical_preference_voice_optimize, rootKey);
            // Must follow setPreferencesFromResource, since findPreference only sees inflated
            // preferences.
            initPreference();
        }
    }
}
