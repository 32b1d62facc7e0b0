/*
 * Shows the signed-in user's header with avatar and points, a summary of app usage time, the main
 * game-time preference and the statistics range, with links to detail and score screens. onCreate
 * builds the views, reads usage data from the shared AppTimeComputer held by DataAnalysisInstance,
 * and registers two things: a BsAccountManager listener that forwards profile changes to the
 * header, and a logout broadcast receiver. If the computer is still loading, the data is filled in
 * later by a completion callback. Opening the external user-info screen sets a flag, so onResume
 * asks BsAccountManager to re-check the user info once. onDestroy unregisters the listeners and
 * the receiver.
 */
package com.mivarex.gamelauncher.usercenter;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.account.Profile;
import com.mivarex.gamelauncher.taskcenter.ScoreCenter;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.Toolbar;

import java.util.ArrayList;
import java.util.Map;

public class AppDataActivity extends GxdBaseActivity {
    private static final String TAG = "AppDataActivity";
    private AvatarFrame mAvatarFrame;
    private AppTimeComputer mAppTimeComputer;
    private View appTimeBriefFrame;
    private GameTimeBrief mGameTimeBrief;
    private View gamePreference;
    private GameTimePreference mGameTimePreference;
    private TextView mRangeView;
    private DataAnalysisInstance.OnQueryAppListener mOnQueryAppListener;
    private BsAccountManager.OnUserListener mOnUserListener;
    /**
     * Set when the external user-info screen is launched and cleared in onResume, so returning
     * from that screen triggers exactly one checkUserInfo call.
     */
    private boolean checkUserInfoLater;
    private BsAccountBroadcast bsAccountBroadcast;
    /**
     * Broadcast action that makes this screen drop the stored account data and close.
     */
    private static final String BSACCOUNT_LOGOUT_ACTION = "com.mivarex.bsaccount.broadcast.ACTION.LOGOUT";
    /**
     * Request codes that tell apart the screens started with startActivityForResult.
     */
    private static final int REQUEST_ACCOUNT = 1;
    private static final int REQUEST_SCORE_CENTER = 2;
    private static final int REQUEST_APP_TIME_DETAIL = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_data);
        // initView must run before getAppTime, because loadData and refreshView write into the
        // frames it creates.
        initView();
        setTopBar();
        getAppTime();
        registerUserListener();

        // Registered in onCreate and unregistered in onDestroy, so a logout closes this screen
        // even while it is paused or stopped.
        bsAccountBroadcast = new BsAccountBroadcast();
        IntentFilter filter = new IntentFilter(BSACCOUNT_LOGOUT_ACTION);
        registerReceiver(bsAccountBroadcast, filter);
    }

    private void initView() {
        View headerLayout = findViewById(R.id.avatar_layout);
        mAvatarFrame = new AvatarFrame(headerLayout);

        appTimeBriefFrame = findViewById(R.id.game_times_brief_layout);
        appTimeBriefFrame.setVisibility(View.VISIBLE);
        mGameTimeBrief = new GameTimeBrief(appTimeBriefFrame);

        gamePreference = findViewById(R.id.game_times_preference_layout);
        gamePreference.setVisibility(View.VISIBLE);
        mGameTimePreference = new GameTimePreference(gamePreference);

        mRangeView = findViewById(R.id.statistics_range);

        findViewById(R.id.more_data_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppDataActivity.this, DataAnalysisActivity.class);
                // Opens with a slide-up animation; the finish override plays the matching
                // slide-down when a screen closes.
                startActivityForResult(intent, REQUEST_APP_TIME_DETAIL,
                        ActivityOptions.makeCustomAnimation(AppDataActivity.this, R.anim.activity_up_in,
                                R.anim.activity_alpha_out).toBundle());
            }
        });

        mAvatarFrame.setAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.mivarex.bsaccount.action.USERINFORMATION");
                // The action is handled outside this app, so it is only started when
                // Utils.intentExist reports a handler; otherwise only a warning is logged.
                if (Utils.intentExist(AppDataActivity.this, intent)) {
                    // NEW_TASK lets the other app's screen open in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    checkUserInfoLater = true;
                } else {
                    Log.w("GameLauncher", "com.mivarex.bsaccount.action.USERINFORMATION not found");
                }
            }
        });

        mAvatarFrame.setScoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppDataActivity.this, ScoreCenter.class);
                startActivityForResult(intent, REQUEST_SCORE_CENTER,
                        ActivityOptions.makeCustomAnimation(AppDataActivity.this, R.anim.activity_up_in,
                                R.anim.activity_alpha_out).toBundle());
            }
        });
    }

    private void setTopBar() {
        final Toolbar baseBar = findViewById(R.id.custom_toolbar);
        baseBar.setTitle(getResources().getString(R.string.user_game_center));
        baseBar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                AppDataActivity.this.finish();
            }
        });
    }

    /**
     * If the computer is still loading, loadData is deferred to the completion callback; otherwise
     * it runs at once. The avatar header is refreshed either way, independent of the usage data.
     */
    private void getAppTime() {
        mAppTimeComputer = DataAnalysisInstance.getInstance().getAppTimeComputer();
        if (mAppTimeComputer.isLoadingData()) {
            mAppTimeComputer.addOnAppTimeListener(new OnAppTimeListener() {
                @Override
                public void onAppTimeComplete() {
                    loadData();
                }
            });
        } else {
            loadData();
        }

        mAvatarFrame.refreshView();
    }

    private void loadData() {
        long totalTime = mAppTimeComputer.getTotalTime();
        ArrayList<Map.Entry<String, Long>> dataSource = mAppTimeComputer.getAppListByTimeSort();
        // The brief is only filled when some time was recorded; with a totalTime of 0 it keeps the
        // state it was inflated with.
        if (totalTime > 0) {
            mGameTimeBrief.isEmpty(false);
            mGameTimeBrief.setTimeData(totalTime, dataSource);
        }

        String timeRange = mAppTimeComputer.getTimeRange();
        mRangeView.setText(timeRange);

        // The test is >= 0, so a main game time of 0 is still shown; only a negative value leaves
        // the preference view untouched.
        if (mAppTimeComputer.getMainGameTime() >= 0) {
            mGameTimePreference.isEmpty(false);
            mGameTimePreference.setMainTimeRange(mAppTimeComputer.getMainGameTime());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from the shared singletons so they stop calling back into a destroyed activity.
        DataAnalysisInstance.getInstance().removeOnQueryAppListener(mOnQueryAppListener);
        if (mOnUserListener != null) {
            BsAccountManager.getInstance().removeOnUserListener(mOnUserListener);
        }
        unregisterReceiver(bsAccountBroadcast);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-down exit plays instead of the default; 0 means no
        // enter animation for the screen revealed underneath.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkUserInfoLater) {
            // The flag is cleared before the check, so later resumes without a new launch of the
            // user-info screen do nothing.
            checkUserInfoLater = false;
            BsAccountManager.getInstance().checkUserInfo(getApplicationContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On logout, clears the saved profile and token, nulls the manager's in-memory profile, then
     * closes the screen.
     */
    private class BsAccountBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PreferencesUtil.saveProfile(context, null);
            PreferencesUtil.saveToken(context, null);
            BsAccountManager.getInstance().setProfileNull();
            AppDataActivity.this.finish();
        }
    }

    /**
     * Forwards name, avatar and points changes to the avatar header. The listener is kept in a
     * field so onDestroy can remove the same instance.
     */
    public void registerUserListener() {
        mOnUserListener = new BsAccountManager.OnUserListener() {
            @Override
            public void onUserNameChanged(Profile profile) {
                mAvatarFrame.userNameChanged(profile);
            }

            @Override
            public void onUserAvatarChanged(Profile profile) {
                mAvatarFrame.userAvatarChanged(profile);
            }

            @Override
            public void onUserPointsChanged(Profile profile) {
                mAvatarFrame.userPointsChanged(profile);
            }
        };
        BsAccountManager.getInstance().addOnUserListener(mOnUserListener);
    }

}
