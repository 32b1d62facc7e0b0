/*
 * Shows the consent page listing the launcher's features. Each feature has a sentence in which the
 * user-agreement and privacy-policy phrases are tappable links that open a web view. initView
 * builds one section per feature into the permission container. setHighLightText turns each
 * section's text into coloured clickable spans, and each span picks its URL from the id of the
 * TextView it sits in. Confirming runs next(), which either enters shark space or starts the next
 * activity and then finishes. Cancelling, or pressing back without hardware, runs exitCurrentPage,
 * which finishes only for dock-icon launches and otherwise calls SharkModeManager.exitSharkMode.
 */
package com.mivarex.gamelauncher;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.manager.SharkModeManager;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

public class SplashActivity2 extends BaseActivity {

    /**
     * Fixed document URLs for the good-games, shark-time and equipment-box sections; the
     * shark-space section gets its agreement and privacy URLs from Utils when the link is tapped.
     */
    private static final String BSAMAGENT_AGREEMENT = "https://docs.vendor.example/res/doc/eula_game.html?lang=zh_CN&region=cn";

    private static final String DISCOVERY_AGREEMENT = "https://docs.vendor.example/res/doc/eula_sharktime.html?region=default&lang=zh_CN";

    private static final String PERIPHERAL_AGREEMENT = "https://docs.vendor.example/res/doc/eula_toolbox_ext.html?region=cn&lang=zh_CN";

    private static final String BSAMAGENT_PRIVACY_POLICY = "https://docs.vendor.example/res/doc/privacy_game.html?lang=zh_CN&region=cn";

    private static final String DISCOVERY_PRIVACY_POLICY = "https://docs.vendor.example/res/doc/privacy_sharktime.html?region=default&lang=zh_CN";

    private static final String PERIPHERAL_PRIVACY_POLICY = "https://docs.vendor.example/res/doc/privacy_sharkkit.html?region=cn&lang=zh_CN";

    private BroadcastReceiver mCloseSystemDialogsReceiver;

    private LinearLayout permissionContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The caller's "pkg" extra is copied into a static field on DataAnalysisInstance,
        // overwriting any earlier value, and with null when the extra is absent; the log prints
        // "null" for that case.
        if(getIntent() != null){
            DataAnalysisInstance.LAST_PACKAGE_NAME = getIntent().getStringExtra("pkg");
            Log.d("SplashActivity","pkg:"+ (DataAnalysisInstance.LAST_PACKAGE_NAME==null?"null": DataAnalysisInstance.LAST_PACKAGE_NAME));
        }
        // Must come after setContentView, because initView looks up views inside activity_splash.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // When Utils.isHardwareExist() is true, back is ignored: super is not called, so the page
        // stays. Otherwise back behaves like the cancel button.
        if (!Utils.isHardwareExist()) {
            exitCurrentPage();
        }

    }

    private void initView() {

        // With hardware present, the heading and the closing description switch to their _mk
        // strings, and the good-games section below is left out.
        if (Utils.isHardwareExist()){
           TextView tvPermission = findViewById(R.id.welcome_permission);
           tvPermission.setText(R.string.permissions_as_follows_mk);
           TextView tvDescript = findViewById(R.id.tv_descript);
           tvDescript.setText(R.string.permissions_end_describe_mk);
        }

        permissionContainer = findViewById(R.id.permission_container);
        // Sections are appended in a fixed order: shark space, good games (only without hardware),
        // shark time, then equipment box. All of them reuse the same four strings, so their click
        // handlers tell them apart only by the TextView id.
        View sharkspace = View.inflate(this, R.layout.layout_game_launcher_permission, null);
        setHighLightText(sharkspace.findViewById(R.id.tv_shark_space_agreement), getString(R.string.read_and_agree_policy),
                getString(R.string.permissions_user_agreement), getString(R.string.agree_and), getString(R.string.permissions_privacy_policy));
        permissionContainer.addView(sharkspace);

        if (!"cn_penrose".equals("en_r")) {
            if (!Utils.isHardwareExist()) {
                View goodGames = View.inflate(this, R.layout.layout_discover_good_games, null);
                setHighLightText(goodGames.findViewById(R.id.tv_good_games_agreement), getString(R.string.read_and_agree_policy),
                        getString(R.string.permissions_user_agreement), getString(R.string.agree_and), getString(R.string.permissions_privacy_policy));
                permissionContainer.addView(goodGames);
            }

            View sharkTime = View.inflate(this, R.layout.layout_shark_time, null);
            setHighLightText(sharkTime.findViewById(R.id.tv_shark_time_agreement), getString(R.string.read_and_agree_policy),
                    getString(R.string.permissions_user_agreement), getString(R.string.agree_and), getString(R.string.permissions_privacy_policy));
            permissionContainer.addView(sharkTime);
        }

        View equipmentBox = View.inflate(this, R.layout.layout_shark_equipment_box, null);
        setHighLightText(equipmentBox.findViewById(R.id.tv_equipment_box_agreement), getString(R.string.read_and_agree_policy),
                getString(R.string.permissions_user_agreement), getString(R.string.agree_and), getString(R.string.permissions_privacy_policy));
        permissionContainer.addView(equipmentBox);

    }

    private void setHighLightText(TextView target, String declare, String userAgreement, String split, String serverAgreement) {

        int splitStartIndex = declare.length() + 1;
        int splitEndIndex = splitStartIndex + userAgreement.length();

        int secondSplitStartIndex = splitEndIndex + split.length() + 2;
        // the final character of the policy text is left out of the span
        int secondSplitEndIndex = secondSplitStartIndex + serverAgreement.length() - 1;

        SpannableString spannableString = new SpannableString(declare + " " + userAgreement + " " + split + " " + serverAgreement);
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF00D766),
                splitStartIndex,
                splitEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {

            // Overriding without calling super keeps ClickableSpan's default link colour and
            // underline off the text, so the colour comes only from the ForegroundColorSpan.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // widget is the TextView that holds the span, so its id selects which section's
                // agreement opens; an id not listed here does nothing.
                switch (widget.getId()) {
                    case R.id.tv_shark_space_agreement:
                        startWebView(Utils.getSharkEula(getApplicationContext()));
                        break;
                    case R.id.tv_good_games_agreement:
                        startWebView(BSAMAGENT_AGREEMENT);
                        break;
                    case R.id.tv_shark_time_agreement:
                        startWebView(DISCOVERY_AGREEMENT);
                        break;
                    case R.id.tv_equipment_box_agreement:
                        startWebView(PERIPHERAL_AGREEMENT);
                        break;
                }
            }
        };

        spannableString.setSpan(clickableSpan, splitStartIndex, splitEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(
                new ForegroundColorSpan(0xFF00D766),
                secondSplitStartIndex,
                secondSplitEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Same routing as the agreement span, but to each section's privacy URL.
                switch (widget.getId()) {
                    case R.id.tv_shark_space_agreement:
                        startWebView(Utils.getSharkPrivacy(getApplicationContext()));
                        break;
                    case R.id.tv_good_games_agreement:
                        startWebView(BSAMAGENT_PRIVACY_POLICY);
                        break;
                    case R.id.tv_shark_time_agreement:
                        startWebView(DISCOVERY_PRIVACY_POLICY);
                        break;
                    case R.id.tv_equipment_box_agreement:
                        startWebView(PERIPHERAL_PRIVACY_POLICY);
                        break;
                }

            }
        };

        spannableString.setSpan(privacy, secondSplitStartIndex, secondSplitEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        target.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the phrases
        // are coloured but cannot be clicked.
        target.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void startWebView(String url) {
        // The URL travels as the "web_url" extra; the web page slides in with activity_up_in while
        // this page fades out.
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent, ActivityOptions.
                makeCustomAnimation(this, R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
    }

    private void registerCloseSystemDialogs() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCloseSystemDialogsReceiver != null) {
            unregisterReceiver(mCloseSystemDialogsReceiver);
            mCloseSystemDialogsReceiver = null;
        }
    }

    private void next() {
        // Stops a second confirm from starting the next screen again once the activity is already
        // finishing.
        if (isFinishing()) {
            return;
        }
        PreferencesUtil.skipAlarm(this);
        Intent intent = getIntent();

        if (intent != null) {
            String from = intent.getStringExtra("from");
            // A launch from the dock icon enters shark space directly instead of opening the next
            // activity. With a null intent neither happens, yet the page still finishes.
            if (from != null && from.equals("dockicon")) {
                SharkModeManager.enterSharkSpace(getApplicationContext());
            } else {
                startNextActivity();
            }

        }

        finish();

    }


    private void startNextActivity() {
        Intent intent;
        if ("cn_penrose".equals("en_r")) {
            PreferencesUtil.setFirstLaunched(this);
            intent = new Intent(this, GameLauncher.class);
        } else
            intent = new Intent(this, NewGuideActivity.class);
        // The "agree_permissions" extra tells the next screen that consent was given; passing 0
        // for both animations opens it with no transition.
        intent.putExtra("agree_permissions", true);
        startActivity(intent, ActivityOptions.
                makeCustomAnimation(this, 0, 0).toBundle());
    }

    /**
     * Public with a single View parameter, which is the shape a layout onClick attribute requires.
     */
    public void onButtonConfirm(View view) {
        next();
    }

    public void onButtonCancel(View view) {
        exitCurrentPage();
    }

    private void exitCurrentPage() {
        // This page simply finishes only when needShow is true and the launch came from the dock
        // icon. Every other path, including a missing intent or "from" extra, calls exitSharkMode.
        if (PreferencesUtil.needShow(this)) {
            Intent intent = getIntent();
            if (intent != null) {
                String from = intent.getStringExtra("from");
                if (from != null) {
                    if (from.equals("dockicon")) {
                        finish();
                    } else {
                        SharkModeManager.exitSharkMode(getContentResolver(), this);
                    }
                } else {
                    SharkModeManager.exitSharkMode(getContentResolver(), this);
                }

            } else {
                SharkModeManager.exitSharkMode(getContentResolver(), this);
            }

        } else {
            SharkModeManager.exitSharkMode(getContentResolver(), this);
        }
    }
}
