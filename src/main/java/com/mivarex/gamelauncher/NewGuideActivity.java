/*
 * Shows a three-page swipeable guide over a launch animation, then records that the first launch
 * is done and opens GameLauncher. onCreate runs init, which starts the animation helper and
 * registers a close-system-dialogs receiver, then initView, which inflates the pages into
 * mViewList for the pager adapter and wires up the page indicator. Lifecycle callbacks forward
 * resume, pause and clear to the animation helper. F1 and F2 key-ups move between pages, with the
 * direction swapped when the display is rotated 270 degrees.
 */
package com.mivarex.gamelauncher;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivarex.gamelauncher.gifplayer.GifImageView;
import com.mivarex.gamelauncher.manager.SharkModeManager;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.ParallelRectIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "NewGuideActivity";
    private GifImageView splashImage;
    private ParallelRectIndicator indicator;
    private ViewPager viewPager;
    /**
     * Pages in index order 0 to 2; the adapter reads its count and views from this list.
     */
    private List<View> mViewList = new ArrayList<>();
    private TextView tvStart;
    private BroadcastReceiver mCloseSystemDialogsReceiver;
    private LaunchAnimationHelper mLaunchAnimationHelper;
    private ConstraintLayout layoutAnimation;
    private ImageView firstFrame;
    /**
     * Set on the first non-repeat key-down and never cleared, so only a key-up that arrives before
     * any key-down here skips the paging logic.
     */
    private boolean mOnKeyDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_guide2);
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is nulled in onDestroy, so it is checked before use.
        if (mLaunchAnimationHelper != null) {
            mLaunchAnimationHelper.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLaunchAnimationHelper != null) {
            mLaunchAnimationHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init; the receiver is always created in
        // onCreate, so it is non-null here.
        unregisterReceiver(mCloseSystemDialogsReceiver);
        if (mLaunchAnimationHelper != null) {
            mLaunchAnimationHelper.clear();
            mLaunchAnimationHelper = null;
        }
    }

    private void init() {
        splashImage = findViewById(R.id.splash_image);
        layoutAnimation = findViewById(R.id.layout_animation);
        firstFrame = findViewById(R.id.first_frame);

        mLaunchAnimationHelper = new LaunchAnimationHelper(this, layoutAnimation, firstFrame);
        // The animation starts before the guide pages are built in initView.
        mLaunchAnimationHelper.animateNow();

        mCloseSystemDialogsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    Log.d(TAG, "action:" + action + " reason:" + reason);
                    // Only this reason calls smartSwitchOff; any other reason is just logged.
                    if ("smartswitchoff".equals(reason)) {
                        if (mLaunchAnimationHelper != null) {
                            mLaunchAnimationHelper.smartSwitchOff();
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mCloseSystemDialogsReceiver, intentFilter);
    }

    private void initView() {
        View firstView = View.inflate(this, R.layout.layout_guide_one, null);
        // When Utils.isHardwareExist is true, the first page's description is swapped for
        // guide_one_content_mk.
        if (Utils.isHardwareExist()) {
            TextView tvGuideOne = firstView.findViewById(R.id.guide_one_describe);
            tvGuideOne.setText(R.string.guide_one_content_mk);
        }
        mViewList.add(firstView);
        View secondView = View.inflate(this, R.layout.layout_guide_two, null);
        mViewList.add(secondView);
        View thirdView = View.inflate(this, R.layout.layout_guide_three,null);
        mViewList.add(thirdView);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.addOnPageChangeListener(this);

        // The start button is on the last page, so the user must reach index 2 before it can be
        // tapped.
        tvStart = thirdView.findViewById(R.id.tv_start);
        tvStart.setOnClickListener(this);

        indicator = findViewById(R.id.indicator);
        // Highlights the first page to match the pager's starting item.
        indicator.onPageSelected(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start) {
            startGameLauncher();
        }
    }

    /**
     * Called only from the start button on the last page.
     */
    private void startGameLauncher() {
        // 设置第一次启动标志位，启动GameLauncher，结束本身
        PreferencesUtil.setFirstLaunched(this);

        Intent intent = new Intent(this, GameLauncher.class);
        intent.putExtra("hide_anim", true);
        // The flag is forwarded as true whenever the incoming intent carries it, whatever its
        // value.
        if (getIntent().hasExtra("agree_permissions")) {
            intent.putExtra("agree_permissions", true);
        }
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
        // Finishing after the start removes the guide from the back stack.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super, so it never closes the guide; when Utils.isHardwareExist is
        // false it calls SharkModeManager.exitSharkMode instead.
        if (!Utils.isHardwareExist()) {
            SharkModeManager.exitSharkMode(getContentResolver(), this);
        }
    }

    /**
     * Pages are inflated once and kept in mViewList. instantiateItem attaches a page and returns
     * the view itself as its key, which isViewFromObject compares by identity. destroyItem only
     * detaches the view, so a later instantiateItem reuses the same instance.
     */
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private boolean isRotation270() {
        return getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 marks the first press; repeats of held keys go straight to the
        // default handling.
        int count = event.getRepeatCount();
        Log.d(TAG, "onKeyDown: count:"+count+" keyCode:"+keyCode+" mOnKeyDown:"+mOnKeyDown);
        if (count == 0) {
            mOnKeyDown = true;
            switch (keyCode) {
                case KeyEvent.KEYCODE_F1:
                    // F1 and F2 are consumed on key-down so default handling ignores them; the
                    // actual paging happens in onKeyUp.
                    return true;
                case KeyEvent.KEYCODE_F2:
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp: mOnKeyDown:"+mOnKeyDown+" keyCode:"+keyCode);
        if (!mOnKeyDown) {
            return super.onKeyUp(keyCode, event);
        }
        // Example: at index 1 with rotation 270, F1 moves to index 2; with any other rotation, F1
        // moves to index 0. The bounds checks keep the index within 0 to 2.
        int index = viewPager.getCurrentItem();
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                if (isRotation270()) {
                    if (index < mViewList.size() - 1) {
                        viewPager.setCurrentItem(index + 1);
                    }
                } else {
                    if (index > 0) {
                        viewPager.setCurrentItem(index - 1);
                    }
                }
                // The key is consumed even when the index is already at an end and no page change
                // happens.
                return true;
            case KeyEvent.KEYCODE_F2:
                if (isRotation270()) {
                    if (index > 0) {
                        viewPager.setCurrentItem(index - 1);
                    }
                } else {
                    if (index < mViewList.size() - 1) {
                        viewPager.setCurrentItem(index + 1);
                    }
                }
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

}
