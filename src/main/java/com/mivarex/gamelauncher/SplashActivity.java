/*
 * Entry screen that checks the voice service on create, then on each resume routes onward and
 * finishes itself. While the agreement still needs showing, it forwards to SplashActivity2 and
 * passes on any pkg extra. Otherwise a first launch opens a guide or launcher screen with
 * agree_permissions set, and later launches go straight to GameLauncher. Every start uses zero
 * animations.
 */
package com.mivarex.gamelauncher;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.voiceassistant.VoiceAssistantHelper;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VoiceAssistantHelper.getInstance().checkVoiceService(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean showAgreement = PreferencesUtil.needShow(this);
        Log.d("SplashActivity", "need show dialog : " + showAgreement);
        // needShow decides between the agreement screen and normal routing on every resume, not
        // only the first.
        if (!showAgreement) {
            startNextActivity();
        } else {
            Intent intent = new Intent(this, SplashActivity2.class);
            if (getIntent() != null && getIntent().hasExtra("pkg")) {
                intent.putExtra("pkg", getIntent().getStringExtra("pkg"));
            }

            startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
        }
        // Finishing after either branch keeps the splash out of the back stack.
        finish();
    }

    private void startNextActivity() {
        if (PreferencesUtil.checkFirstLaunch(this)) {
            Intent intent = null;
            if ("cn_penrose".equals("en_r")) {
                PreferencesUtil.setFirstLaunched(this);
                intent = new Intent(this, GameLauncher.class);
            } else {
                intent = new Intent(this, NewGuideActivity.class);
            }
            // Marks the next screen as reached after the agreement step was already passed.
            intent.putExtra("agree_permissions", true);

            startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
        } else {
            startActivity(new Intent(this, GameLauncher.class), ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
        }
    }

    /**
     * Left empty so back cannot close the splash before it has routed on.
     */
    @Override
    public void onBackPressed() {
    }
}
