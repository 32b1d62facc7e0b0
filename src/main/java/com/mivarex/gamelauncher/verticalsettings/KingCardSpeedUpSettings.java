/*
 * Provides an activity hosting the KingCard speed-up settings: a checkbox that drives a
 * GameDockManager config and an entry that opens a web page. While the fragment is resumed, it
 * listens for change callbacks and updates the checkbox's checked, enabled and summary state from
 * the JSON they carry. Resume and pause each send a fixed switch value to config slot 0, so every
 * visible period is bracketed by -1 and 2. Turning the checkbox on may first show a tips dialog,
 * which decides whether the value is sent or the checkbox is rolled back.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.BaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.PreferenceFragment;

import org.json.JSONObject;

public class KingCardSpeedUpSettings extends BaseActivity {
    private static final String KING_CARD_MANAGER_ENTRANCE = "kingcard_manager_entrance";
    private static final String KING_CARD_SWITCH = "king_card_switch";
    public static final String URL = "https://m.10010.com/scaffold-show/heisha?channel=01-1225-9999-9999";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KingCardSpeedUpFragment kingCardSpeedUpFragment = new KingCardSpeedUpFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content, kingCardSpeedUpFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the pending transaction immediately, so the fragment is attached before onCreate
        // returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    public static class KingCardSpeedUpFragment extends PreferenceFragment {
        private CheckBoxPreference mKingCardSwitch;
        private Preference mKingCardManagerEntrance;
        private Context mContext;

        /**
         * Main-looper handler used to move change callbacks onto the UI thread.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Taken before inflation and used later to check installed browsers, start the browser
            // activity and theme the dialog.
            mContext = getActivity();
            setPreferencesFromResource(R.xml.vertical_preference_kingcard_speedup, rootKey);
            initPreference();
        }

        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered only while the fragment is resumed and is removed again
            // in onPause.
            GameDockManager.registerOnOttChangeListener(onOttChangeListener);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("switch", "-1");
                // Sends switch -1 to config slot 0 on every resume; a JSON or config failure is
                // only printed.
                GameDockManager.setGameDockConfig(0, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (onOttChangeListener != null) {
                GameDockManager.unregisterOnOttChangeListener(onOttChangeListener);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // Sends switch 2 to config slot 0 on every pause, closing the bracket opened in
                // onResume.
                jsonObject.put("switch", "2");
                GameDockManager.setGameDockConfig(0, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private GameDockManager.OnOttChangeListener onOttChangeListener = new GameDockManager.OnOttChangeListener() {
            public void onOttChanged(String json) {
                // The callback may arrive on any thread, so the checkbox is updated inside a post
                // to the main looper.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty or null payload leaves the switch off and disabled.
                            if (TextUtils.isEmpty(json)) {
                                mKingCardSwitch.setChecked(false);
                                mKingCardSwitch.setEnabled(false);
                            } else {
                                JSONObject jsonObject = new JSONObject(json);
                                // optBoolean yields false for a missing key, so absent fields also
                                // uncheck or disable the switch.
                                mKingCardSwitch.setChecked(jsonObject.optBoolean("isChecked"));
                                mKingCardSwitch.setEnabled(jsonObject.optBoolean("isEnabled"));
                                String duration = jsonObject.optString("lastDuration");
                                // The summary is only replaced when lastDuration is non-empty;
                                // otherwise the previous summary stays.
                                if (!TextUtils.isEmpty(duration)) {
                                    mKingCardSwitch.setSummary(duration);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        private void initPreference() {
            mKingCardManagerEntrance = findPreference(KING_CARD_MANAGER_ENTRANCE);
            mKingCardManagerEntrance.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Uri uri = Uri.parse(URL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Needed because the activity is started from a plain context rather than
                    // through the fragment.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //先判断黑鲨默认浏览器，后判断游戏空间默认浏览器。
                    if (ApkIsExitUtil.isMohuAppInstalled(mContext, "com.mivarex.browser")) {
                        intent.setPackage("com.mivarex.browser");
                    } else if (ApkIsExitUtil.isMohuAppInstalled(mContext, "com.ume.browser.hs")) {
                        intent.setPackage("com.ume.browser.hs");
                    }
                    mContext.startActivity(intent);
                    return true;
                }
            });

            mKingCardSwitch = (CheckBoxPreference) findPreference(KING_CARD_SWITCH);
            mKingCardSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean check = (boolean) newValue;
                    // Turning on while show_ott_tips_dialog is true (the default) shows the dialog
                    // instead of sending the value. Turning off, or turning on with tips disabled,
                    // sends 1 or 0 to slot 0 right away.
                    if (check && GameDockManager.getBoolean("show_ott_tips_dialog", true)) {
                        showTipsDialog();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            if (check) {
                                jsonObject.put("switch", "1");
                            } else {
                                jsonObject.put("switch", "0");
                            }
                            GameDockManager.setGameDockConfig(0, jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Always accepts the change, so the checkbox is already flipped while the
                    // dialog is open.
                    return true;
                }
            });
        }

        private void showTipsDialog() {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mContext, R.style.Theme_miuix_dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
            builder.setTitle(getString(R.string.title_wangka_speeds_up))
                    .setMessage(R.string.king_card_introduce_dialog)
                    .setCheckBox(false, getResources().getString(R.string.not_tips))
                    .setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the inverse of the dialog's checkbox, so ticking it stops the
                            // dialog from showing on later switch-ons.
                            GameDockManager.put("show_ott_tips_dialog", !((AlertDialog) dialog).isChecked());
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // Reads the checkbox, already flipped by the accepted change, to
                                // choose between 1 and 0.
                                if (mKingCardSwitch.isChecked()) {
                                    jsonObject.put("switch", "1");
                                } else {
                                    jsonObject.put("switch", "0");
                                }
                                GameDockManager.setGameDockConfig(0, jsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel flips the checkbox back, undoing the change that was accepted before
                    // the dialog appeared; no config is sent.
                    mKingCardSwitch.setChecked(!mKingCardSwitch.isChecked());
                }
            });
            AlertDialog dialog = builder.create();
            // Not cancelable, so one of the two buttons must be pressed and the switch never stays
            // on without a choice.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
