/*
 * Opens the screen named by the jumpTo string extra and then always finishes itself, with no
 * layout of its own.
 */
package com.mivarex.gamelauncher;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mivarex.gamelauncher.lightspeed.TabModeActivity;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;

public class OthersJumpToActivity extends AppCompatActivity {

    private static final String TAG = "OthersJumpToActivity";
    private static final String SHARKMAN = "sharkman";
    private static final String CONTROL_TEACHING = "controlTeaching";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();
        String jumpTo = startIntent.getStringExtra("jumpTo");
        Log.d(TAG, "onCreate: pending to " + jumpTo);
        // A missing or empty jumpTo, like an unknown value, opens nothing and only finishes.
        if (!TextUtils.isEmpty(jumpTo)) {
            switch (jumpTo) {
                case SHARKMAN:
                    // The fragment is passed by its fully qualified class name, so renaming or
                    // moving that class breaks this jump.
                    SubSettingsActivity.jumpPage(this, "com.mivarex.gamelauncher.settings.fragments.LittleSharkAssistantFragment", getResources().getString(R.string.little_shark_assistant));
                    break;
                case CONTROL_TEACHING:
                    Intent intent = new Intent(this, TabModeActivity.class);
                    intent.putExtra(":settings:show_fragment_title", getString(R.string.control_teaching_demonstration));
                    // The tab title array and the fragment class array are parallel: index 0 is
                    // function teaching with the overview fragment, and index 1 is the video
                    // presentation with the tutorial fragment, so they must keep the same length
                    // and order.
                    intent.putExtra(":settings:show_fragment_tab_title_array",
                            new String[]{getString(R.string.control_function_teaching), getString(R.string.control_video_presentation)});
                    intent.putExtra(":settings:show_fragment_array", new String[]{"com.mivarex.gamelauncher.ui.home.originality.fragment.ControlFunctionsOverviewFragment", "com.mivarex.gamelauncher.ui.home.originality.fragment.TutorialFragment"});
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                    break;
                default:
                    break;
            }
        }
        // Runs whatever jumpTo held, so this activity does not stay on the back stack after
        // starting a target.
        finish();
    }
}
