/*
 * Preference screen for the game dock. It shows the dock on/off switch backed by GameDockManager,
 * offers a confirmation dialog that clears all game dock data, and removes the elevator-buttons
 * entry when Utils.isM() returns false. The switch's checked state is read from GameDockManager
 * when the screen is created.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.SettingsActivity;
import com.mivarex.gamelauncher.settings.preference.MyHorCheckBoxPreference;
import com.mivarex.gamelauncher.util.Utils;

import miui.app.AlertDialog;

public class GameDockFragment extends PreferenceFragment {

    private static final String GAMEDOCK_SWITCH = "game_dock_switch";
    private static final String RESET_ALL_SETTINGS = "reset_all_settings";
    private static final String ELEVATOR_BUTTONS = "elevator_buttons";

    /**
     * The same key serves as the preference key and the GameDockManager storage key; the default
     * is on.
     */
    public static final String GAME_DOCK_SWITCH = "game_dock_switch";
    public static final boolean GAME_DOCK_SWITCH_DEFAULT = true;

    private Preference mResetAllSettings;
    private MyHorCheckBoxPreference mGamedockSwitch;
    private Preference mElevatorButtons;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_game_dock);

        initPreference();
    }


    private void initPreference() {
        mGamedockSwitch = (MyHorCheckBoxPreference) findPreference(GAMEDOCK_SWITCH);
        boolean isOpen = getSwitchStatus();
        mGamedockSwitch.setChecked(isOpen);
        mGamedockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the inverse of the stored value and then toggles the checkbox, so the
                // stored value and the UI flip together.
                GameDockManager.put(GAME_DOCK_SWITCH, !getSwitchStatus());
                mGamedockSwitch.toggle();
            }
        });

        mResetAllSettings = (Preference) findPreference(RESET_ALL_SETTINGS);
        mResetAllSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The dialog body comes from a separate reset layout; data is cleared only after
                // the confirm button.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.reset_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.title_reset_game_dock));
                builder.setView(view);
                builder.setPositiveButton(getResources().getString(R.string.ensure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GameDockManager.clearGameDockData();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Casts the host to SettingsActivity to hide its navigation bar again after
                    // the dialog closes, so this fragment must be hosted by SettingsActivity.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((SettingsActivity)getActivity()).hideNavigationBar();
                    }
                });

                AlertDialog dialog = builder.create();
                // Not cancelable, so back presses and outside taps do not close it; only the two
                // buttons do.
                dialog.setCancelable(false);
                dialog.show();
                // Returning true marks the click as handled.
                return true;
            }

        });
        mElevatorButtons = (Preference) findPreference(ELEVATOR_BUTTONS);
        if (!Utils.isM()) {
            getPreferenceScreen().removePreference(mElevatorButtons);
        }
    }

    private boolean getSwitchStatus() {
        return GameDockManager.getBoolean(GAME_DOCK_SWITCH, GAME_DOCK_SWITCH_DEFAULT);
    }

}
