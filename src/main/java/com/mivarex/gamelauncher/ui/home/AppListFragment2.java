/*
 * Shows the installed games as a horizontal carousel in either a list or a grid form, tracks which
 * slot is selected, and launches whatever sits in the selected slot. Both layout objects share one
 * PackageInfo list and use this fragment as their click and layout callback; only mCurrentLayout
 * is active at a time, and the chosen form is saved in preferences. mSelectedPosition counts
 * adapter slots: when a daily recommend card exists it takes slot 0 and shifts every app by one,
 * and the slot after the last app is the manage-games entry. onCreateView must run before
 * onActivityCreated, because the layouts are built from the binding it inflates.
 */
package com.mivarex.gamelauncher.ui.home;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivarex.gamelauncher.ChooseCoverTwoActivity;
import com.mivarex.gamelauncher.ControlModeManager;
import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.GameFilterActivity;
import com.mivarex.gamelauncher.GameLauncher;
import com.mivarex.gamelauncher.GenericMotionHelper;
import com.mivarex.gamelauncher.ManageMyGameActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.DailyRecommend;
import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.databinding.FragmentAppList2Binding;
import com.mivarex.gamelauncher.ui.home.originality.VoiceRoomModeActivity;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.ThreadPoolUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.ImageWithRedPoint;
import com.mivarex.gamelauncher.view.widget.DefaultItemAnimator;
import com.mivarex.gamelauncher.view.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the item click listener and layout callback for both AppListLayout and AppGridLayout, so
 * selection state lives here rather than in either layout.
 */
public class AppListFragment2 extends Fragment implements View.OnClickListener,
        HomeItemClickListener, AppLayoutCallBack {
    private static final String TAG = "AppListFragment";

    /**
     * Layout form ids, saved through PreferencesUtil and held in mCurrentType; 0 selects the list
     * form and 1 the grid form.
     */
    public static final int LAYOUT_APP_LIST = 0;
    public static final int LAYOUT_APP_GRID = 1;
    /**
     * While a message with this code is pending on mHandler, the switch sound is not played on
     * selection change.
     */
    private static final int WHAT_SOUND = 1;

    /**
     * Plain holder for per-item transform values; toString exists only for logging.
     */
    public static class ViewParams {
        public float pivotX;
        public float maskAlpha;
        public float rotationY;

        @Override
        public String toString() {
            return "ViewParams{" +
                    "pivotX=" + pivotX +
                    ", maskAlpha=" + maskAlpha +
                    ", rotationY=" + rotationY +
                    '}';
        }
    }

    private AppGridLayout mAppGridLayout;
    private AppListLayout mAppListLayout;
    private AppBaseLayout mCurrentLayout;
    /**
     * The same instance is handed to both layouts, so it is always refilled in place with clear
     * and addAll and never reassigned.
     */
    private final List<PackageInfo> mApplicationInfoList = new ArrayList<>();
    private FragmentAppList2Binding mBinding;
    private GenericMotionHelper mGenericMotionHelper;
    /**
     * A value of -1 means no selection has been chosen yet, which setAppList treats as the first
     * real load.
     */
    private int mSelectedPosition = -1;
    private boolean mInFling;
    private boolean mInAnimating;
    private Handler mHandler = new Handler();
    private PackageManager mPackageManager;
    private int mCurrentType;
    private boolean mSoundLoaded;
    private SoundPool mSoundPoll;
    private int mSoundId;
    /**
     * Latched to true after the first selection feedback, so later feedback no longer asks the
     * activity whether its launch animation has ended.
     */
    private boolean mLaunchAnimationFinished;

    private boolean hasConfigChanged = false;

    /**
     * Last seen recommend-card state; setAppList compares it with DataAnalysisInstance to detect
     * the card appearing or disappearing and shifts the selection by one slot to match.
     */
    private boolean hasDailyRecommend = false;
    private ItemMoreWindow mItemMoreWindow;
    /**
     * Stays true until the first non-empty list arrives; until then empty lists take a separate,
     * shorter path in setAppList.
     */
    private boolean isOnce = true;

    private CooperationAppWindow mCooperationAppWindow;

    /**
     * Collects the package name of every PackageInfo passed to setAppList, across calls.
     */
    private List<String> tempPkg = new ArrayList<>();
    private int currentPos;
    /**
     * Stays true until findLastOpenGame runs on a non-empty list; after that, refreshes that keep
     * the recommend state also keep the user's selection.
     */
    private boolean isNeedUpdate = true;
    private String mName = "";
    private String mPath;

    public AppBaseLayout getAppCurrentLayout(){
        return mCurrentLayout;
    }

    /**
     * Builds both layouts, restores the saved form, sets up the RecyclerView through init and only
     * then activates the chosen layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) return;
        mPackageManager = getActivity().getPackageManager();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // Real size in both orientations, e.g. 2400x1080 gives max 2400 and min 1080, so the
        // layouts get the same widths whichever way the device is held.
        int maxScreenWidth = Math.max(point.x, point.y);
        int minScreenWidth = Math.min(point.x, point.y);
        ControlModeManager.setControlModeWidth(maxScreenWidth);
        mAppListLayout = new AppListLayout(mBinding, mApplicationInfoList, this, this, maxScreenWidth, minScreenWidth);
        mAppGridLayout = new AppGridLayout(mBinding, mApplicationInfoList, this, this, maxScreenWidth, minScreenWidth);
        mCurrentType = PreferencesUtil.getListViewStyle(getActivity());

        Log.d(TAG, "onCreate mCurrentType:" + mCurrentType);
        mCurrentLayout =
                mCurrentType == AppListFragment2.LAYOUT_APP_LIST ? mAppListLayout : mAppGridLayout;

        init();
        mCurrentLayout.active();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The sound pool is created with the first view and released in onDestroy.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_list2, container, false);
        // The binding inflated here is what onActivityCreated later passes to both layouts.
        View rootView = mBinding.getRoot();

        if (mSoundPoll == null) {
            initSoundPoll();
        }

        return rootView;
    }

    public int getLayoutType() {
        return mCurrentType;
    }

    /**
     * Toggles between the two forms; the icon is set to show the form you would switch to next.
     * Nested scrolling is on for the grid and off for the list. Afterwards the new layout scrolls
     * to the same slot, so the selection survives the switch.
     */
    public void convertLayout(ImageWithRedPoint appLayoutIv) {
        if (mCurrentLayout instanceof AppListLayout) {
            convertToGridLayout();
            mCurrentType = LAYOUT_APP_GRID;
            appLayoutIv.setImageResource(R.drawable.ic_app_layout_list);
            mBinding.nestedLayout.initScrollingEnabled(true);
        } else if (mCurrentLayout instanceof AppGridLayout) {
            convertToListLayout();
            mCurrentType = LAYOUT_APP_LIST;
            appLayoutIv.setImageResource(R.drawable.ic_app_layout_grid);
            mBinding.nestedLayout.initScrollingEnabled(false);
        }
        mCurrentLayout.scrollToPosition(mSelectedPosition);
        loadSelectedApp();
    }

    private void convertToGridLayout() {
        // The preference is saved before the swap. The old layout is made inactive before the new
        // one is activated, so only one layout drives the RecyclerView.
        PreferencesUtil.saveListViewStyle(getContext(), AppListFragment2.LAYOUT_APP_GRID);
        mCurrentLayout.inactive();
        mCurrentLayout = mAppGridLayout;
        mCurrentLayout.active();
    }

    private void convertToListLayout() {
        PreferencesUtil.saveListViewStyle(getContext(), AppListFragment2.LAYOUT_APP_LIST);
        mCurrentLayout.inactive();
        mCurrentLayout = mAppListLayout;
        mCurrentLayout.active();
    }

    /**
     * Allows up to 5 simultaneous streams. mSoundLoaded is set only by the load callback, so
     * selection changes made before loading completes play no sound.
     */
    private void initSoundPoll() {
        AudioAttributes.Builder attrBuilder =
                new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        mSoundPoll = new SoundPool.Builder().setAudioAttributes(attrBuilder.build()).setMaxStreams(5)
                .build();
        mSoundPoll.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                mSoundLoaded = true;
            }
        });
        mSoundId = mSoundPoll.load(getContext(), R.raw.switch_sound, 1);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        // These three entry points are plain public methods for the host to call; each returns
        // false while mGenericMotionHelper is null.
        return mGenericMotionHelper != null && mGenericMotionHelper.onGenericMotionEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按键处理
        return mGenericMotionHelper != null && mGenericMotionHelper.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //按键处理
        return mGenericMotionHelper != null && mGenericMotionHelper.onKeyUp(keyCode, event);
    }

    /**
     * The current layout receives the new configuration first. hasConfigChanged is cleared again
     * when the orientation reaches landscape, so it stays true only after a change to another
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hasConfigChanged = true;
        Log.d(TAG, "AppListFragment, onConfigurationChanged, orientation:" + newConfig.orientation);
        mCurrentLayout.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hasConfigChanged = false;
            resetSelection();
        }
    }

    /**
     * Merges a fresh package list into the shared list and decides the new selection. While isOnce
     * holds, empty lists only follow recommend-card changes. The first real load picks the last
     * opened game. After that, a recommend-state flip re-derives the selection, and any other
     * refresh keeps it, except that the manage entry is moved so it stays at the end.
     */
    public void setAppList(Context context, List<PackageInfo> list) {
        Log.d("AppBaseLayout", "setAppList");
        // A null list returns before any state is touched.
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            PackageInfo packageInfo = list.get(i);
            tempPkg.add(packageInfo.packageName);
        }

        // Before any app has arrived, an empty list just shifts the selection by one when the card
        // appears or disappears, e.g. -1 becomes 0 when the card shows, and then returns early.
        if (isOnce) {
            if (list != null && list.size() == 0) {
                if (hasDailyRecommend != DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                    mApplicationInfoList.clear();
                    mApplicationInfoList.addAll(list);
                    hasDailyRecommend = DataAnalysisInstance.getInstance().hasDailyRecommend();

                    if (hasDailyRecommend) {
                        mSelectedPosition++;
                    } else {
                        mSelectedPosition--;
                    }
                }
                if (!hasDailyRecommend) {
                    findLastOpenGame(context);
                }

                if (mCurrentLayout != null) {
                    mCurrentLayout.notifyDataSetChanged();
                    mCurrentLayout.smoothScrollToPosition(mSelectedPosition);
                }
                return;
            } else {
                // The first non-empty list ends the once-only phase for good and falls through to
                // normal handling.
                isOnce = false;
            }
        }

        // First real load: adopt the list, record the card state and select the last opened game.
        if (mSelectedPosition == -1) {
            mApplicationInfoList.clear();
            mApplicationInfoList.addAll(list);
            hasDailyRecommend = DataAnalysisInstance.getInstance().hasDailyRecommend();
            findLastOpenGame(context);
        } else {
            // Card state flipped: the old selection was counted with the other card state, so it
            // is rebuilt from the new list.
            if (hasDailyRecommend != DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                mApplicationInfoList.clear();
                mApplicationInfoList.addAll(list);
                hasDailyRecommend = DataAnalysisInstance.getInstance().hasDailyRecommend();

                // findLastOpenGame shifts the selection right when the card is shown.
                if (!hasDailyRecommend) {
                    mSelectedPosition--;
                }

                findLastOpenGame(context);
                loadSelectedApp();
            } else {
                // With the manage entry last selected, the selection moves by the change in list
                // length so it stays on that entry, e.g. slot 5 with 5 apps becomes 7 when the
                // list grows to 7.
                String gamePkg = DataAnalysisInstance.getInstance().getLastGame(context);
                if (!TextUtils.isEmpty(gamePkg)
                        && gamePkg.equals("manageGame")) {
                    if (list.size() > mApplicationInfoList.size()) {
                        mSelectedPosition = mSelectedPosition + (list.size() - mApplicationInfoList.size());
                    } else if (list.size() < mApplicationInfoList.size()) {
                        mSelectedPosition = mSelectedPosition - (mApplicationInfoList.size() - list.size());
                    }
                }
                mApplicationInfoList.clear();
                mApplicationInfoList.addAll(list);
                // Only runs until a non-empty list has been searched once, so later refreshes do
                // not pull the selection back to the last game.
                if (isNeedUpdate){
                    findLastOpenGame(context);
                }
            }
        }
        // Both layouts are told the list changed, so the inactive one is already current when
        // convertLayout switches to it.
        if (mCurrentLayout != null) {
            mAppListLayout.appListChanged();
            mAppGridLayout.appListChanged();

            mCurrentLayout.notifyDataSetChanged();
            mCurrentLayout.smoothScrollToPosition(mSelectedPosition);
        }
    }

    /**
     * Sets mSelectedPosition from the last launched target. A package is found by a linear search;
     * if it is not in the list, the selection is left as it was. "manageGame" maps to the slot
     * after the last app. With a recommend card, every result moves one slot right,
     * "dailyRecommend" maps to slot 0, and no history maps to slot 1, the first app. For example,
     * 3 apps plus a card with "manageGame" gives 3 and then 4. Negative results are raised to 0.
     */
    private void findLastOpenGame(Context context) {
        String gamePkg = DataAnalysisInstance.getInstance().getLastGame(context);
        if (!mApplicationInfoList.isEmpty()) {
            // Cleared only when there was a list to search, so an empty list leaves later
            // refreshes still able to pick the last game.
            isNeedUpdate = false;
            if (!TextUtils.isEmpty(gamePkg)) {
                int i = 0;
                for (PackageInfo packageInfo : mApplicationInfoList) {
                    if (gamePkg.equals(packageInfo.packageName)) {
                        mSelectedPosition = i;
                        break;
                    }
                    i++;
                }
            }
        }
        if (!TextUtils.isEmpty(gamePkg) && gamePkg.equals("manageGame")) {
            mSelectedPosition = mApplicationInfoList.size();
        }
        Log.d("GameLauncher", "findLastOpenGame:" + mSelectedPosition + " " + this.hashCode());

        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            if (!TextUtils.isEmpty(gamePkg)) {
                if (gamePkg.equals("dailyRecommend")) {
                    mSelectedPosition = 0;
                } else {
                    mSelectedPosition++;
                }
            } else {
                mSelectedPosition = 1;
            }
        }
        if (mSelectedPosition < 0) {
            mSelectedPosition = 0;
        }
    }

    /**
     * Only the scroll target moves by one; mSelectedPosition itself keeps its value here.
     */
    public void appAdded(PackageInfo packageInfo) {
        // A list that starts with "com.mivarex.fingertrain" keeps it first; new apps go right
        // after it, otherwise at the head.
        if (mApplicationInfoList.size() > 0) {
            if (mApplicationInfoList.get(0).packageName.equals("com.mivarex.fingertrain")) {
                mApplicationInfoList.add(1, packageInfo);
            } else {
                mApplicationInfoList.add(0, packageInfo);
            }
        } else {
            mApplicationInfoList.add(0, packageInfo);
        }

        mCurrentLayout.notifyDataSetChanged();
        mCurrentLayout.smoothScrollToPosition(mSelectedPosition + 1);
        //考虑当前已选中，即：当前position 平滑移动至 + 1
    }

    /**
     * The index is read before removal, because it decides whether the selection must move left.
     * Without a card, removing the selected app or any app before it moves the selection back one
     * slot, e.g. 2 becomes 1. With a card, slots are one higher than list indexes, so the check is
     * strict. The selection never goes below 0.
     */
    public void appRemoved(PackageInfo packageInfo) {
        int removedIndex = mApplicationInfoList.indexOf(packageInfo);
        mApplicationInfoList.remove(packageInfo);

        mCurrentLayout.notifyDataSetChanged();

        // 考虑焦点位置
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            if (removedIndex < mSelectedPosition && mSelectedPosition > 0) {
                mSelectedPosition--;
            }
        } else {
            if (removedIndex <= mSelectedPosition && mSelectedPosition > 0) {
                mSelectedPosition--;
            }
        }
        mCurrentLayout.smoothScrollToPosition(mSelectedPosition);
    }

    /**
     * Replaces the entry at the same index, so slot numbers and the selection stay valid; a
     * package not found in the list is ignored.
     */
    public void appUpdate(PackageInfo packageInfo) {
        int index = Utils.applicationIndexOf(mApplicationInfoList, packageInfo);
        if (index >= 0) {
            mApplicationInfoList.remove(index);
            mApplicationInfoList.add(index, packageInfo);
            mCurrentLayout.notifyDataSetChanged();
        }
    }

    private void init() {
        // Turns off horizontal scrolling for the grid form while the adapter holds fewer than 6
        // items, e.g. 5 items stay still; the list form always defers to the base manager.
        mBinding.recyclerListView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false) {
            @Override
            public boolean canScrollHorizontally() {
                if (mCurrentType == LAYOUT_APP_GRID && mCurrentLayout.getAdapter(getActivity()).getItemCount() < 6) {
                    return false;
                }
                return super.canScrollHorizontally();
            }
        });
        mBinding.recyclerListView.setItemAnimator(new DefaultItemAnimator());
        resetSelection();
    }

    /**
     * The first tap on an unselected item only moves focus to it; a tap on the selected item
     * launches it. View type 2 is treated as the recommend card. The position tag must hold an
     * Integer, because unboxing a missing tag throws.
     */
    @Override
    public void onClick(View view, AppInfoItem appInfoItem) {
        int position = (int) view.getTag(R.id.id_position);
        if (position == mSelectedPosition) {
            if(mCurrentLayout.getItemViewType(mSelectedPosition) == 2){
                startRecommendApp();
            }else{
                startGame(Utils.getLaunchActivityOptions(view));
            }
        } else {
            mCurrentLayout.focusChanged(view, mSelectedPosition, position);
        }
    }

    @Override
    public void onMoreClick(View view, AppInfoItem appInfoItem) {
        showItemMoreWindow(view, appInfoItem);
    }

    @Override
    public void onControlModeClick(View view, AppInfoItem appInfoItem) {
        startByControlMode(appInfoItem.getPkg());
    }

    @Override
    public void onCooperationAppClick(View view, AppInfoItem appInfoItem) {
        showCooperationAppWindow(view, appInfoItem.getPkg());
    }

    private void showCooperationAppWindow(View view, String pkg) {
        if (mCooperationAppWindow == null) {
            mCooperationAppWindow = new CooperationAppWindow(getContext());
        }
        mCooperationAppWindow.showPopupWindow(view, pkg);
    }

    /**
     * Follows the same two-step tap rule as onClick, but always targets the recommend card.
     */
    @Override
    public void onRecommendAppClick(View recommendAppView) {
        int position = (int) recommendAppView.getTag(R.id.id_position);
        if (position == mSelectedPosition) {
            startRecommendApp();
        } else {
            mCurrentLayout.focusChanged(recommendAppView, mSelectedPosition, position);
        }
    }

    /**
     * "dailyRecommend" is saved even when no recommend data is present, so the next
     * findLastOpenGame puts the selection on slot 0 whenever a card exists.
     */
    private void startRecommendApp() {
        DailyRecommend dailyRecommend = DataAnalysisInstance.getInstance().getDailyRecommend();
        if (dailyRecommend != null) {
            ((GameLauncher) getActivity()).startBSAMAgent(dailyRecommend.feedType, dailyRecommend.pkgName,
                    dailyRecommend.feedUrl, dailyRecommend.feedId, dailyRecommend.title);

            JunkLogUtil.clickRecommend(getContext(), dailyRecommend.title, dailyRecommend.feedId, dailyRecommend.feedType, dailyRecommend.pkgName);
        }
        DataAnalysisInstance.getInstance().saveStartGame(getActivity(), "dailyRecommend");
    }

    /**
     * With no games, the tap opens the management screen; otherwise it logs an event and opens the
     * filter screen. Either way "manageGame" is saved as the last target, which setAppList and
     * findLastOpenGame use to keep this entry selected.
     */
    @Override
    public void onManagerAppClick(View view) {
        int position = (int) view.getTag(R.id.id_position);
        if (position == mSelectedPosition) {
            FragmentActivity activity = getActivity();
            if (mApplicationInfoList.isEmpty()) {
                Intent intent = new Intent(activity, ManageMyGameActivity.class);
                ActivityOptions optionsCompat = ActivityOptions.makeCustomAnimation(activity,
                        R.anim.activity_up_in, R.anim.activity_alpha_out);
                startActivity(intent, optionsCompat.toBundle());
            } else {
                JunkLogUtil.onEvent(activity, "/gamelist", false);
                Intent intent = new Intent(activity, GameFilterActivity.class);
                ActivityOptions optionsCompat = ActivityOptions.makeCustomAnimation(activity,
                        R.anim.activity_up_in, R.anim.activity_alpha_out);
                startActivity(intent, optionsCompat.toBundle());
            }

            DataAnalysisInstance.getInstance().saveStartGame(activity,
                    "manageGame");
        } else {
            mCurrentLayout.focusChanged(view, mSelectedPosition, position);
        }
    }

    @Override
    public void onVoiceIconClick(View view) {
        Intent intent = new Intent(getContext(), VoiceRoomModeActivity.class);
        ActivityOptions optionsCompat = ActivityOptions.makeCustomAnimation(getContext(),
                R.anim.activity_up_in, R.anim.activity_alpha_out);
        startActivity(intent, optionsCompat.toBundle());
    }

    /**
     * The window is created once and reused. The item's position, name and package are read into
     * locals before the window opens, and the cover listener later uses them.
     */
    private void showItemMoreWindow(View view, AppInfoItem appInfoItem) {
        int pos = appInfoItem.pos;
        String appName = appInfoItem.appName.get();
        String pkg = appInfoItem.getPkg();
        if (mItemMoreWindow == null) {
            mItemMoreWindow = new ItemMoreWindow(getContext());
        }

        String welfareDeepLink = DataAnalysisInstance.getInstance().getWelfareDeepLink(pkg);

        mItemMoreWindow.showItemMoreWindow(view, pkg, welfareDeepLink, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped item's name, package and list position to the cover chooser.
                Intent chooseCoverIntent = new Intent(getContext(), ChooseCoverTwoActivity.class);
                chooseCoverIntent.putExtra("appName", appName);
                chooseCoverIntent.putExtra("pkgName", pkg);
                chooseCoverIntent.putExtra("position", pos);
                chooseCoverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chooseCoverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityOptions optionsCompat =
                        ActivityOptions.makeCustomAnimation(getContext(), R.anim.activity_up_in, android.R.anim.fade_out);
                startActivity(chooseCoverIntent, optionsCompat.toBundle());
            }
        });
    }

    @Override
    public int getSelectPosition() {
        return mSelectedPosition;
    }

    /**
     * Applies a selection reported by the layout and returns whether it was taken. -1 is ignored.
     * Positions are clamped to the last valid slot: the list size without a card, or size plus one
     * with a card. For example, 4 apps with no card turn 9 into 4. While the layout is computing,
     * this returns false even though mSelectedPosition has already been updated.
     */
    @Override
    public boolean onItemSelectedChanged(int position) {
        if (position == -1) {
            return false;
        }
        boolean isChanged;
        if (position != mSelectedPosition) {
            Log.d("AppListLayout", "onItemSelectedChanged:" + mSelectedPosition + " / " + position
                    + " " + this.hashCode());
            mSelectedPosition = position;
            if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                if (mSelectedPosition > mApplicationInfoList.size() + 1) {
                    mSelectedPosition = mApplicationInfoList.size() + 1;
                }
            } else {
                if (mSelectedPosition >= mApplicationInfoList.size()) {
                    mSelectedPosition = mApplicationInfoList.size();
                }
            }
            //mCurrentLayout正在计算布局时不处理
            if (mCurrentLayout.isComputingLayout) {
                return false;
            }
            loadSelectedApp();
            // Posted to run after the current event; sound and haptic feedback wait until the
            // launch animation has finished, judged by the latch or by the activity.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLaunchAnimationFinished || (getActivity() != null
                            && ((GameLauncher) getActivity()).launchAnimationFinished())) {
                        if (mSoundLoaded && mSoundPoll != null && !mHandler.hasMessages(WHAT_SOUND)) {
                            mSoundPoll.play(mSoundId, 1, 1, 1, 0, 1);
                        }
                        mBinding.recyclerListView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                        mLaunchAnimationFinished = true;
                    }
                }
            });
            isChanged = true;
        } else {
            // A report of the same position re-applies the clamp and reloads when the list is
            // non-empty and mName is empty; otherwise it returns false.
            if (mApplicationInfoList.size() > 0 && TextUtils.isEmpty(mName)) {
                if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                    if (mSelectedPosition > mApplicationInfoList.size() + 1) {
                        mSelectedPosition = mApplicationInfoList.size() + 1;
                    }
                } else {
                    if (mSelectedPosition >= mApplicationInfoList.size()) {
                        mSelectedPosition = mApplicationInfoList.size();
                    }
                }
                //mCurrentLayout正在计算布局时不处理
                if (mCurrentLayout.isComputingLayout) {
                    return false;
                }
                loadSelectedApp();
                isChanged = true;
            } else {
                isChanged = false;
            }
        }

        return isChanged;
    }

    /**
     * Rebinds every item through notifyDataSetChanged, so views pick up the current wallpaper;
     * this does nothing before the layouts exist.
     */
    public void loadWallpaper() {
        if (mCurrentLayout!=null){
            mCurrentLayout.notifyDataSetChanged();
        }
    }

    public void resetSelection() {
    }

    private void loadSelectedApp() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurrentLayout != null) {
            mCurrentLayout.onResume();
        }
        // Glide loading is resumed and paused in step with the fragment's visibility.
        Glide.with(getActivity()).resumeRequests();
    }

    /**
     * Nulling the pool lets the next onCreateView build a new one, and clearing mSoundLoaded stops
     * any posted feedback from playing on the released pool.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSoundPoll != null) {
            mSoundPoll.release();
            mSoundLoaded = false;
            mSoundPoll = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Turns the selected slot into a list index by dropping the card slot, e.g. slot 3 with a card
     * becomes app 2. The selection must be on an app slot, since the manage slot maps past the end
     * of the list. Nothing happens while the activity is null or finishing.
     */
    private void startGame(Bundle bundle) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        int index = mSelectedPosition;

        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            index = index - 1;
        }

        PackageInfo applicationInfo = mApplicationInfoList.get(index);
        String pkg = applicationInfo.packageName;
        String name = applicationInfo.applicationInfo.loadLabel(mPackageManager).toString();

        ((GameLauncher) getActivity()).startGame(pkg, name, bundle);
    }

    public void setChangePosition(String pkg, String name) {

        mCurrentLayout.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCurrentLayout != null) {
            mCurrentLayout.onPause();
        }
        Glide.with(getActivity()).pauseRequests();
    }

    /**
     * Looks the package up through DataAnalysisInstance rather than the shown list, and passes
     * true as the extra startGame argument.
     */
    public void startByControlMode(String packageName) {
        PackageInfo applicationInfo = DataAnalysisInstance.getInstance().getApplicationInfo(packageName);
        String pkg = applicationInfo.packageName;
        String name = applicationInfo.applicationInfo.loadLabel(mPackageManager).toString();

        ((GameLauncher) getActivity()).startGame(pkg, name, null, true);
    }

    /**
     * Lets layout XML set pivotX on a ConstraintLayout through data binding.
     */
    @BindingAdapter("pivotX")
    public static void setViewPivotX(ConstraintLayout view, float pivotX) {
        view.setPivotX(pivotX);
    }
}
