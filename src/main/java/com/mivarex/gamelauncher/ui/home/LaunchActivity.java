/*
 * Entry activity with no layout: records where the launch came from, hands off to
 * SharkModeManager.enterSharkSpace, and finishes at once.
 */
package com.mivarex.gamelauncher.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mivarex.gamelauncher.manager.SharkModeManager;
import com.mivarex.gamelauncher.util.PreferencesUtil;

public class LaunchActivity extends AppCompatActivity {

    private final static String FROM_DESKTOP = "desktop";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // A missing "from" extra is treated as a launch from the desktop.
        if (null == from) {
            from = FROM_DESKTOP;
        }
        PreferencesUtil.setStartFrom(this, from);

        SharkModeManager.enterSharkSpace(getApplicationContext());
        finish();
    }

}
