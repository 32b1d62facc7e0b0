/*
 * Drives a first-run overlay on the home screen: init decides whether to show it and puts up to
 * four inflated pages into mHomeGuide, and onClick swaps each page for the next one. Which pages
 * appear, and the page numbers printed on them, depend on whether FINGER_TRAINING_PKG is installed
 * and on Utils.isHardwareExist(). A shared countdown made of time, countdownRunnable and
 * currentView locks each Next label for about three seconds, and taps on the three Next labels are
 * ignored while it is pending. The last page, or page three when isHardwareExist() is true, calls
 * goBackHomePage, which records the guide as seen and restores the home tab.
 */
package com.mivarex.gamelauncher.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivarex.gamelauncher.GameLauncher;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.SizeUtils;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.ImageWithGuideBg;
import com.mivarex.gamelauncher.view.RadioGroupWithBackground;
import com.youth.banner.Banner;

public class HomeGuidePage implements View.OnClickListener {

    private FrameLayout mHomeGuide;
    private Banner mBanner;
    private RadioGroupWithBackground mRadioGroupWithBackground;
    private Context mContext;
    /**
     * The four guide pages are inflated once in init, and only one of them is attached to
     * mHomeGuide at a time.
     */
    private View guideOne,guideTwo,guideThree,guideFour;
    /**
     * Seconds left on the current countdown. The runnable counts it down from 3 and resets it to 3
     * when it reaches 0, so the next page starts a fresh three-second lock.
     */
    private int time=3;
    /**
     * Bound to the main looper, so countdownRunnable runs on the UI thread and may update
     * currentView directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AppListFragment2 mAppListFragment;
    private TextView oneNext;
    private TextView twoNext;
    private TextView threeNext;
    private TextView tvFour;
    /**
     * The label the countdown writes to. Each page change points it at that page's Next label, and
     * onResume reads its text to decide whether a countdown is still owed.
     */
    private TextView currentView;
    private static final String FINGER_TRAINING_PKG = "com.mivarex.fingertrain";
    private TextView oneTotal;
    private TextView twoTotal;
    private TextView threeCurrentPos;
    private TextView threeTotal;
    private TextView fourCurrentPos;
    private TextView fourTotal;

    public HomeGuidePage(Context context, FrameLayout homeGuide, AppListFragment2 appListFragment, Banner
            banner,
                         RadioGroupWithBackground ratioGroupWithBackground) {
        mContext=context;
        mHomeGuide=homeGuide;
        mAppListFragment=appListFragment;
        mBanner=banner;
        mRadioGroupWithBackground=ratioGroupWithBackground;
    }

    public boolean init() {
        // The guide shows only when maybeShowHomeGuidePage is true and getTabList returns null; in
        // every other case control falls through to the teardown below.
        if (maybeShowHomeGuidePage(mContext)&&PreferencesUtil.getTabList(mContext)==null){//显示指导页的时候
            // ARGB with alpha 0xcc, so the overlay is mostly opaque black and the home screen
            // stays faintly visible behind the pages.
            mHomeGuide.setBackgroundColor(0xcc000000);
            //init one
            guideOne = View.inflate(mContext, R.layout.layout_home_guide_one, null);
            guideTwo = View.inflate(mContext, R.layout.layout_home_guide_two, null);
            ImageWithGuideBg imageWithGuideBg = (ImageWithGuideBg) guideTwo.findViewById(R.id.iv_item);
            imageWithGuideBg.focus();
            guideThree = View.inflate(mContext, R.layout.layout_home_guide_three, null);
            guideFour = View.inflate(mContext, R.layout.layout_home_guide_four, null);
            // When isHardwareExist() is true, page one gets a different bottom image at 43.64dp
            // tall, and page three's bottom icon is moved 442.18dp from its start edge. The casts
            // require both icons to sit inside a RelativeLayout.
            if (Utils.isHardwareExist()) {
                //墨客适配
                ImageView imageView = (ImageView) guideOne.findViewById(R.id.iv_bottom_icon);
                imageView.setImageResource(R.drawable.home_guide_one_bottom_bg_mk);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height=SizeUtils.dpToPx(mContext,43.64f);
                imageView.setLayoutParams(layoutParams);
                ImageView imageView2 = (ImageView) guideThree.findViewById(R.id.iv_bottom_icon);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imageView2.getLayoutParams();
                layoutParams2.setMarginStart(SizeUtils.dpToPx(mContext,442.18f));
                imageView2.setLayoutParams(layoutParams2);
            }
            oneNext = (TextView) guideOne.findViewById(R.id.tv_one_next);
            // Page one's label starts as next_step followed by "(3)", but init posts no countdown
            // itself; onResume posts one while the label still carries a count.
            oneNext.setText(mContext.getResources().getString(R.string.next_step)+"("+time+")");
            oneNext.setOnClickListener(this);
            currentView=oneNext;
            TextView description = (TextView) guideOne.findViewById(R.id.tv_describe);
            setHightLightText(description, mContext.getResources().getString(R.string.home_guide_one_title),mContext.getResources().getString(R.string.home_guide_one_content));
            //init two
            twoNext = (TextView) guideTwo.findViewById(R.id.tv_two_next);
            twoNext.setOnClickListener(this);
            TextView description2 = (TextView) guideTwo.findViewById(R.id.tv_describe);
            setHightLightText(description2, mContext.getResources().getString(R.string.home_guide_two_title),mContext.getResources().getString(R.string.home_guide_two_content));
            //init three
            threeNext = (TextView) guideThree.findViewById(R.id.tv_three_next);
            threeNext.setOnClickListener(this);
            TextView description3 = (TextView) guideThree.findViewById(R.id.tv_describe);
            setHightLightText(description3, mContext.getResources().getString(R.string.home_guide_three_title),mContext.getResources().getString(R.string.home_guide_three_content));
            //init four
            tvFour = (TextView) guideFour.findViewById(R.id.tv_four);
            tvFour.setOnClickListener(this);
            TextView description4 = (TextView) guideFour.findViewById(R.id.tv_describe);
            setHightLightText(description4, mContext.getResources().getString(R.string.home_guide_four_title),mContext.getResources().getString(R.string.exit_game_space));
            // Only page one is attached here; onClick adds the later pages.
            mHomeGuide.addView(guideOne);
            oneTotal = (TextView) guideOne.findViewById(R.id.tv_total);
            twoTotal = (TextView) guideTwo.findViewById(R.id.tv_total);
            threeCurrentPos = (TextView) guideThree.findViewById(R.id.tv_current_pos);
            threeTotal = (TextView) guideThree.findViewById(R.id.tv_total);
            fourCurrentPos = (TextView) guideFour.findViewById(R.id.tv_current_pos);
            fourTotal = (TextView) guideFour.findViewById(R.id.tv_total);

            //work out which item on the page should be shown
            if (!ApkIsExitUtil.isMohuAppInstalled(mContext,FINGER_TRAINING_PKG)){
                if (Utils.isHardwareExist()){
                    ((TextView) guideOne.findViewById(R.id.tv_total)).setText("2");
                    ((TextView) guideThree.findViewById(R.id.tv_current_pos)).setText("2");
                    ((TextView) guideThree.findViewById(R.id.tv_total)).setText("2");
                } else {
                    ((TextView) guideOne.findViewById(R.id.tv_total)).setText("3");
                    ((TextView) guideThree.findViewById(R.id.tv_current_pos)).setText("2");
                    ((TextView) guideThree.findViewById(R.id.tv_total)).setText("3");
                    ((TextView) guideFour.findViewById(R.id.tv_current_pos)).setText("3");
                    ((TextView) guideFour.findViewById(R.id.tv_total)).setText("3");
                }
            } else {
                if (Utils.isHardwareExist()){
                    ((TextView) guideOne.findViewById(R.id.tv_total)).setText("3");
                    ((TextView) guideTwo.findViewById(R.id.tv_total)).setText("3");
                    ((TextView) guideThree.findViewById(R.id.tv_current_pos)).setText("3");
                    ((TextView) guideThree.findViewById(R.id.tv_total)).setText("3");
                }
            }

            // true tells the caller that the overlay is up.
            return true;
        }
        //不显示指导页的时候
        ((ViewGroup) mHomeGuide.getParent()).removeView(mHomeGuide);
        // The overlay container has just been detached from its parent. setFirstHomeGuide, which
        // goBackHomePage also calls, runs here only when checkFirstHomeGuide returns true, and
        // that includes the case where getTabList was non-null.
        if (PreferencesUtil.checkFirstHomeGuide(mContext)) PreferencesUtil.setFirstHomeGuide(mContext);
        return false;
    }




    /**
     * Joins args[0] and args[1] with a space. args[0] is drawn at 52px in #00D766, and the space
     * plus args[1] at 42px in #DEFFFFFF. For "Tip" and "Swipe" the text is "Tip Swipe", the first
     * spans cover 0–3 and the second spans cover 3–9. Callers must pass at least two strings.
     */
    private void setHightLightText(TextView textView,String...args) {
        SpannableString spanString = new SpannableString(args[0]+" "+args[1]);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(52);
        spanString.setSpan(span, 0, args[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00D766"));
        spanString.setSpan(foregroundColorSpan, 0, args[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(42);
        spanString.setSpan(span2, args[0].length(), (args[0].length()+args[1].length()+1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#DEFFFFFF"));
        spanString.setSpan(foregroundColorSpan2, args[0].length(), (args[0].length()+args[1].length()+1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    /**
     * Each run decrements time. While time stays positive, the runnable reposts itself one second
     * later and shows the count; at 0 it shows plain next_step in green and resets time to 3. From
     * a label of (3), it reads (2) after 1 s, (1) after 2 s and plain after 3 s. Because it
     * reposts only while counting, hasCallbacks stays true for as long as the lock lasts.
     */
    public Runnable countdownRunnable=new Runnable() {
        @Override
        public void run() {
            time--;
            if (time>0){
                mHandler.postDelayed(countdownRunnable,1000);
                currentView.setText(mContext.getResources().getString(R.string.next_step)+"("+time+")");
            } else {
                currentView.setText(mContext.getResources().getString(R.string.next_step));
                currentView.setTextColor(Color.parseColor("#00D766"));
                time=3;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_one_next:
                // A queued countdown means the lock is still on, so the tap is dropped.
                if (mHandler.hasCallbacks(countdownRunnable)) return;

                // With FINGER_TRAINING_PKG installed, page two comes next. Otherwise the guide
                // jumps straight to page three and switches the tabs and banner the same way the
                // tv_two_next case does.
                if (ApkIsExitUtil.isMohuAppInstalled(mContext,FINGER_TRAINING_PKG)){
                    mHomeGuide.removeView(guideOne);
                    mHomeGuide.addView(guideTwo);
                    currentView=twoNext;
                    twoNext.setText(mContext.getResources().getString(R.string.next_step)+"("+time+")");
                    mHandler.postDelayed(countdownRunnable,1000);
                } else {
                    mHomeGuide.removeView(guideOne);
                    mHomeGuide.addView(guideThree);
                    ((GameLauncher) mContext).hideCurrentView(R.id.tab_home, 1);
                    ((GameLauncher) mContext).showCheckedView(R.id.tab_originality, 4);
                    mBanner.stop();
                    mRadioGroupWithBackground.setCheckedId(R.id.tab_originality);
                    currentView=threeNext;
                    // With isHardwareExist() true, page three is the last page, so it shows i_know
                    // in green with no countdown. onResume also skips a label that equals i_know.
                    if (Utils.isHardwareExist()){
                        threeNext.setText(R.string.i_know);
                        threeNext.setTextColor(Color.parseColor("#00D766"));
                    } else {
                        threeNext.setText(mContext.getResources().getString(R.string.next_step)+"("+time+")");
                        mHandler.postDelayed(countdownRunnable,1000);
                    }
                }
                break;
            case R.id.tv_two_next:
                if (mHandler.hasCallbacks(countdownRunnable)) return;
                mHomeGuide.removeView(guideTwo);
                mHomeGuide.addView(guideThree);
                ((GameLauncher)mContext).hideCurrentView(R.id.tab_home, 1);
                ((GameLauncher)mContext).showCheckedView(R.id.tab_originality, 4);
                mBanner.stop();
                mRadioGroupWithBackground.setCheckedId(R.id.tab_originality);
                currentView=threeNext;
                if (Utils.isHardwareExist()){
                    threeNext.setText(R.string.i_know);
                    threeNext.setTextColor(Color.parseColor("#00D766"));
                } else {
                    threeNext.setText(mContext.getResources().getString(R.string.next_step)+"("+time+")");
                    mHandler.postDelayed(countdownRunnable,1000);
                }
                break;
            case R.id.tv_three_next:
                if (mHandler.hasCallbacks(countdownRunnable)) return;
                // With isHardwareExist() true there is no page four, so this tap ends the guide.
                if (Utils.isHardwareExist()){
                    //为墨客直接回到游戏空间
                    goBackHomePage();
                } else {
                    mHomeGuide.removeView(guideThree);
                    mHomeGuide.addView(guideFour);
                }
                break;
            case R.id.tv_four:
                // Page four has no lock check, so its tap always ends the guide.
                goBackHomePage();
                break;
            default:
                break;
        }
    }

    /**
     * Drops every page and hides the container instead of detaching it, records the guide as seen,
     * moves the checked tab back to tab_home and, when an AppListFragment2 was supplied, refreshes
     * its current layout.
     */
    private void goBackHomePage() {
            mHomeGuide.removeAllViews();
            mHomeGuide.setVisibility(View.GONE);
            PreferencesUtil.setFirstHomeGuide(mContext);
            ((GameLauncher) mContext).hideCurrentView(R.id.tab_originality, 4);
            ((GameLauncher) mContext).showCheckedView(R.id.tab_home, 1);
            mRadioGroupWithBackground.setCheckedId(R.id.tab_home);
            if (null != mAppListFragment) {
                mAppListFragment.getAppCurrentLayout().notifyDataSetChanged();
            }
    }

    /**
     * True only when isOversea() is false and checkFirstHomeGuide is true. Both init and onResume
     * consult it.
     */
    public static boolean maybeShowHomeGuidePage(Context context) {
        return (!Utils.isOversea() && PreferencesUtil.checkFirstHomeGuide(context));
    }

    public void onResume() {
        // The && short-circuit reads currentView only when the guide is pending, and init sets
        // currentView whenever it shows the guide. A label equal to the plain next_step or to
        // i_know means that page needs no countdown.
        if (maybeShowHomeGuidePage(mContext) && !TextUtils.equals(mContext.getResources().getString(R.string.next_step), currentView.getText())
                && !TextUtils.equals(mContext.getResources().getString(R.string.i_know), currentView.getText())) {
            //鲨鱼空间恢复时
            if (mHandler.hasCallbacks(countdownRunnable)) {
                // A countdown that is already queued restarts from 3, so the label and the lock
                // stay in step after resuming.
                mHandler.removeCallbacks(countdownRunnable);
                time = 3;
                currentView.setText(mContext.getResources().getString(R.string.next_step) + "(" + time + ")");
            }
            // Posted in both cases; this is also how page one's first countdown starts.
            mHandler.postDelayed(countdownRunnable, 1000);
        }
    }
}
