/*
 * Drives a horizontal carousel of overlapping game cards, with an optional daily-recommend card at
 * adapter position 0 and a manage-games card always last. The adapter builds cards from
 * mApplicationInfoList. The scroll listener tilts and masks each card by its distance from the
 * centre and reports the centred card to onItemSelectedChanged, which updates the title and tab
 * strip and plays a click sound. resetSelection posts a clamped smooth scroll to
 * mSelectedPosition, the adapter position all these paths share. Cropped wallpapers per package
 * live in clipImageBeanList, which is pruned on the first non-empty setAppList and saved in
 * onPause.
 */
package com.mivarex.gamelauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamedock.tab.GamerStudioTabMin;
import com.mivarex.gamedock.tab.TabClickListener;
import com.mivarex.gamelauncher.bean.DailyRecommend;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.ThreadPoolUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.clipview.ClipImageBean;
import com.mivarex.gamelauncher.view.clipview.ClipInfoBean;
import com.mivarex.gamelauncher.view.widget.DefaultItemAnimator;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;
import com.mivarex.gamelauncher.view.widget.LinearLayoutManager;
import com.mivarex.gamelauncher.view.widget.Scroller;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Its own onClick is empty; card taps are handled by MyAdapter.onClick.
 */
public class AppListFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AppListFragment";

    private FlingRecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Game packages in display order; adapter position p maps to index p - 1 when a recommend card
     * exists, else to p.
     */
    private List<PackageInfo> mApplicationInfoList = new ArrayList<>();
    private PackageManager mPackageManager;
    /**
     * Y pivot for card rotation, half the card height.
     */
    private float mPivotY;
    private float mExtraPivotX;
    /**
     * Negative gap between cards, so neighbours overlap; the distance between card stops is
     * mItemWidth + mItemSpace.
     */
    private int mItemSpace;
    private int mItemWidth;
    private int mItemHeight;
    /**
     * Left edge a card has when it sits one stride left of centre; the fling offset toward the
     * left is measured from here.
     */
    private int mFirstItemX;
    /**
     * Left edge of a centred card, which is also the list's left padding.
     */
    private int centerViewX;
    /**
     * halfStart to halfEnd is the band of left-edge x values, half a stride either side of centre,
     * in which a card counts as centred.
     */
    private float halfStart;
    private float halfEnd;
    private OnScrollListener mOnScrollListener;
    /**
     * Adapter position of the selected card; -1 until setAppList has restored the last opened
     * game.
     */
    private int mSelectedPosition = -1;
    /**
     * Last computed pivot, rotation and mask for each adapter position, reapplied when a recycled
     * holder is bound to that position.
     */
    private SparseArray<ViewParams> mParamsArray = new SparseArray<>();
    private Handler mHandler = new Handler();
    /**
     * True after a configuration change until the next landscape one; while it is set, setAppList
     * skips resetSelection.
     */
    private boolean hasConfigChanged = false;
    /**
     * Recommend state seen at the last list refresh; a mismatch with the current state shifts the
     * selection by one.
     */
    private boolean hasDailyRecommend = false;
    /**
     * Pruning of stale clip entries runs on the first setAppList with a non-empty list, and this
     * flag is then cleared.
     */
    private boolean isOnce = true;
    /**
     * Package names gathered from every setAppList call, used to find clip entries whose package
     * is gone.
     */
    private List<String> tempPkg = new ArrayList<>();
    /**
     * Stays true until findLastOpenGame sees a non-empty list; after that, plain list refreshes no
     * longer restore the last game.
     */
    private boolean isNeedUpdate = true;
    private TextView mAppNameView;
    private View mXspaceIcon;
    private boolean isScrolling;
    /**
     * When true, the idle snap in onScrollStateChanged is skipped.
     */
    private boolean mInFling;
    private LoadImageTask mLoadImageTask;
    private float mRecyclerViewWidth;
    private int currentPos;
    /**
     * Cropped wallpaper path per package; loaded in setAppList, edited by setChangePosition and
     * persisted in onPause.
     */
    private List<ClipImageBean> clipImageBeanList;
    private String mPath;

    /**
     * Clamps the selection into the valid adapter range and smooth-scrolls to it; resetSelection
     * posts it with a delay, so rapid calls collapse into one run.
     */
    private Runnable mResetPositionRunnable = new Runnable() {
        @Override
        public void run() {
            // There is nothing to show when there are no apps and no recommend card.
            if (mApplicationInfoList.isEmpty()
                    && !DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                return;
            }

            if (mSelectedPosition < 0) {
                mSelectedPosition = 0;
            }

            // With a recommend card the highest position is size + 1, the manage card; e.g. 3 apps
            // give positions 0..4, so 7 clamps to 4. Without a recommend card the manage card sits
            // at size.
            if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                if (mSelectedPosition > mApplicationInfoList.size() + 1) {
                    mSelectedPosition = mApplicationInfoList.size() + 1;
                }
            } else if (mSelectedPosition >= mApplicationInfoList.size()) {
                mSelectedPosition = mApplicationInfoList.size();
            }
            Log.d("GameLauncher", "smoothScrollToPosition:" + mSelectedPosition + " " + hashCode());
            // mHandler has no message handling, so the queued WHAT_SOUND only marks a 500 ms
            // window in which onItemSelectedChanged plays no sound, keeping this programmatic
            // scroll silent.
            if (mHandler.hasMessages(WHAT_SOUND)) {
                mHandler.removeMessages(WHAT_SOUND);
            }
            mHandler.sendEmptyMessageDelayed(WHAT_SOUND, 500);
            mRecyclerView.smoothScrollToPosition(mSelectedPosition);
            // Title and tab state update right away instead of waiting for the scroll to report
            // the centred card.
            loadSelectedApp();
        }
    };

    /**
     * Turns gamepad motion and key events into single-step selection moves and tab clicks; it is
     * created in onActivityCreated, so the forwarding methods return false before then.
     */
    private GenericMotionHelper mGenericMotionHelper;
    private View mSdkIcon;
    private GamerStudioTabMin mGamerStudioTabMin;
    private float scaleHeight;

    /**
     * Glide settings for wallpapers: the default image is shown while loading and on error, and
     * the fetched source data is cached on disk.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_wallpaper)
            .error(R.drawable.default_wallpaper)
            .diskCacheStrategy(DiskCacheStrategy.DATA);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mGenericMotionHelper = new GenericMotionHelper();
        mGenericMotionHelper.setOnGenericMotionListener(new GenericMotionHelper.OnGenericMotionListener() {
            @Override
            public void scrollTo(boolean forward) {
                // Steps only once a selection exists; resetSelection then clamps the result, so
                // stepping past either end lands back on the end card.
                if (mSelectedPosition >= 0) {
                    if (forward) {
                        mSelectedPosition++;
                    } else {
                        mSelectedPosition--;
                    }
                    resetSelection();
                }
            }

            @Override
            public void onTabClick() {
                DailyRecommend recommend = DataAnalysisInstance.getInstance().getDailyRecommend();
                // Position 0 with a recommend present is the recommend card; any other selection
                // goes to startGame.
                if (recommend != null && mSelectedPosition == 0) {
                    ((GameLauncher) getActivity()).startBSAMAgent(recommend.feedType, recommend.pkgName, recommend.feedUrl, recommend.feedId, recommend.title);
                    JunkLogUtil.clickRecommend(getContext(), recommend.title, recommend.feedId, recommend.feedType, recommend.pkgName);
                } else {
                    startGame();
                }
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPackageManager = getActivity().getPackageManager();
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_list_view);
        mAppNameView = view.findViewById(R.id.app_name);
        mXspaceIcon = view.findViewById(R.id.app_xspace);
        mGamerStudioTabMin = view.findViewById(R.id.gamer_studio_tab_min);
        mGamerStudioTabMin.initData();

        mGamerStudioTabMin.setTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick(int selectIndex) {
                // Converts the adapter position to a list index; the recommend card, the manage
                // card or an empty list leave the launcher's own package as the fallback.
                int position = DataAnalysisInstance.getInstance().hasDailyRecommend() ?
                        mSelectedPosition - 1 : mSelectedPosition;
                String pkgName = "com.mivarex.gamelauncher";
                if (position >= 0 && position < mApplicationInfoList.size()) {
                    pkgName = mApplicationInfoList.get(position).packageName;
                }

                Log.d(TAG, "before updateGameCenter " + pkgName);
                GameDockManager.updateGameCenter(pkgName);
                // Tab index 3 is sent as primary 0; other indices pass through unchanged.
                int primary = selectIndex == 3 ? 0 : selectIndex;

                Log.d(TAG, "showingGamerStudio mini:false primary:" + primary + " secondary:0");
                GameDockManager.showingGamerStudio(false, primary, 0);
            }
        });

        // Layout sizes must be on the RecyclerView before init attaches the adapter and posts the
        // first resetSelection.
        calculateLayoutParams(getContext());
        init();
        initSoundPoll();
        return view;
    }

    /**
     * mGamerStudioTabMin is null until onCreateView runs, so counts that arrive earlier are
     * dropped.
     */
    public void setOnlineDeviceCount(int count) {
        if (mGamerStudioTabMin != null) {
            mGamerStudioTabMin.setOnlineDeviceCount(count);
        }
    }

    private SoundPool mSoundPoll;
    private int mSoundId;
    private boolean mSoundLoaded;

    /**
     * Loads one click sample into a pool of up to five streams. mSoundLoaded gates playback in
     * onItemSelectedChanged until loading completes, whatever status is reported.
     */
    private void initSoundPoll() {
        AudioAttributes.Builder builder = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        builder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        mSoundPoll = new SoundPool.Builder()
                .setAudioAttributes(builder.build())
                .setMaxStreams(5)
                .build();
        mSoundPoll.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                mSoundLoaded = true;
            }
        });
        mSoundId = mSoundPoll.load(getContext(), R.raw.switch_sound, 1);
    }

    /**
     * These return false until onActivityCreated has created the helper.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mGenericMotionHelper != null
                && mGenericMotionHelper.onGenericMotionEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mGenericMotionHelper != null
                && mGenericMotionHelper.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mGenericMotionHelper != null
                && mGenericMotionHelper.onKeyUp(keyCode, event);
    }

    /**
     * Scroll-driven tilt and selection run only in landscape: the listener is removed in portrait
     * and re-added in landscape, which also re-centres the selection.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hasConfigChanged = true;
        Log.d(TAG, "AppListFragment, onConfigurationChanged, orientation:" + newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            // Clearing the flag here lets later setAppList calls run resetSelection again.
            hasConfigChanged = false;
            resetSelection();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }

    // Sizes are scaled from a 1080px short-edge baseline.
    private void calculateLayoutParams(Context context) {
        // On a 1080 x 2340 screen the ratio is 1. Cards are 945 x 530 with a -128 gap, so the
        // stride is 817; the list is 2340 wide, centerViewX = (2340 - 945) / 2 = 697, halfStart
        // 289, halfEnd 1105 and mFirstItemX -120.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float ratio = Math.min(metrics.heightPixels, metrics.widthPixels) / (float) 1080;
        // The list width comes from the display's real size, long edge, which unlike the metrics
        // is not reduced by system decorations; the scale ratio still uses the metrics' short
        // edge.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        Log.v(TAG, "calculateLayoutParams, realSize.x:" + realSize.x + " realSize.y:" + realSize.y
                + " widthPixels:" + metrics.widthPixels + " heightPixels:" + metrics.heightPixels);

        mItemSpace = -(int) (128 * ratio + 0.5f);
        mRecyclerViewWidth = (realSize.x > realSize.y ? realSize.x : realSize.y);
        mItemWidth = (int) (945 * ratio + 0.5f);
        mItemHeight = (int) (530 * ratio + 0.5f);

        centerViewX = (int) (mRecyclerViewWidth - mItemWidth) / 2;
        // Integer division: a 530 height gives 176 here and 265 for mPivotY.
        scaleHeight = mItemHeight / 3;
        mPivotY = mItemHeight / 2;

        RelativeLayout.LayoutParams recyclerParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        recyclerParams.height = (int) (630 * ratio + 0.5f);
        recyclerParams.width = (int) mRecyclerViewWidth;
        recyclerParams.topMargin = (int) (194 * ratio + 0.5f);
        Log.v(TAG, "calculateLayoutParams, width:" + recyclerParams.width + " height:" + recyclerParams.height
                + " topMargin:" + recyclerParams.topMargin);
        mRecyclerView.setLayoutParams(recyclerParams);
        halfStart = centerViewX - (mItemWidth + mItemSpace) / 2;
        halfEnd = centerViewX + (mItemWidth + mItemSpace) / 2;
        mFirstItemX = centerViewX - mItemWidth - mItemSpace;

        // Left padding of centerViewX lets the first card reach centre. The right padding adds the
        // 128 px overlap back, so the last card can also reach centre despite its negative
        // decoration offset.
        mRecyclerView.setPadding(centerViewX,
                (int) (50 * ratio + 0.5f),
                centerViewX - mItemSpace,
                (int) (50 * ratio + 0.5f));
    }

    /**
     * Takes a fresh package list and keeps a sensible card selected: the first call restores the
     * last opened game, a recommend toggle shifts the selection by one, and other calls shift it
     * by the change in list size.
     */
    public void setAppList(Context context, List<PackageInfo> applicationInfoList) {
        // A null list is ignored entirely.
        if (applicationInfoList != null) {
            for (int i = 0; i < applicationInfoList.size(); i++) {
                PackageInfo packageInfo = applicationInfoList.get(i);
                tempPkg.add(packageInfo.packageName);
            }

            if (isOnce) {
                List<ClipInfoBean> clipInfoList = PreferencesUtil.getClipInfoList(context);
                clipImageBeanList = PreferencesUtil.getClipImageList(context);
                if (clipImageBeanList == null) {
                    clipImageBeanList = new ArrayList<ClipImageBean>();
                }
                // An empty first list only tracks a recommend toggle and restores the selection;
                // isOnce stays set, so pruning waits for a non-empty list.
                if (applicationInfoList.size() == 0) {
                    if (hasDailyRecommend != DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                        mApplicationInfoList.clear();
                        mApplicationInfoList.addAll(applicationInfoList);
                        hasDailyRecommend = DataAnalysisInstance.getInstance().hasDailyRecommend();
                        if (hasDailyRecommend) {
                            mSelectedPosition++;
                        } else {
                            mSelectedPosition--;
                        }
                    }
                    findLastOpenGame(context);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }

                // 收集已不在列表中的包名
                List<String> mRemoveItemPkgs = new ArrayList<>();
                for (int i = 0; i < clipImageBeanList.size(); i++) {
                    ClipImageBean clipImageBean = clipImageBeanList.get(i);
                    if (!tempPkg.contains(clipImageBean.clipPkgName)) {
                        mRemoveItemPkgs.add(clipImageBean.clipPkgName);
                    }
                }

                // Drops entries of those packages from clipImageBeanList; the pruned list is saved
                // later in onPause.
                for (int i = 0; i < mRemoveItemPkgs.size(); i++) {
                    String pkg = mRemoveItemPkgs.get(i);
                    for (int j = 0; j < clipImageBeanList.size(); j++) {
                        if (pkg.equals(clipImageBeanList.get(j).clipPkgName)) {
                            clipImageBeanList.remove(j);
                        }
                    }
                }

                // 将移除项移除
                if (clipInfoList != null && clipInfoList.size() > 0) {
                    for (int i = 0; i < mRemoveItemPkgs.size(); i++) {
                        String pkg = mRemoveItemPkgs.get(i);
                        for (int j = 0; j < clipInfoList.size(); j++) {
                            if (pkg.equals(clipInfoList.get(j).pkg)) {
                                clipInfoList.remove(j);
                            }
                        }
                    }
                    // The clip info list is written back here, while clipImageBeanList waits for
                    // onPause.
                    PreferencesUtil.setClipInfoList(context, clipInfoList);
                }

                isOnce = false;
            }

            // First real refresh: take the list and jump to the last opened game.
            if (mSelectedPosition == -1) {
                mApplicationInfoList.clear();
                mApplicationInfoList.addAll(applicationInfoList);
                hasDailyRecommend = DataAnalysisInstance.getInstance().hasDailyRecommend();
                findLastOpenGame(context);
            } else if (hasDailyRecommend != DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                mApplicationInfoList.clear();
                mApplicationInfoList.addAll(applicationInfoList);
                hasDailyRecommend = DataAnalysisInstance.getInstance().hasDailyRecommend();

                if (hasDailyRecommend) {
                    mSelectedPosition++;
                } else {
                    mSelectedPosition--;
                }
                findLastOpenGame(context);
            } else {
                // Same recommend state: shift by the size difference, e.g. selection 4 with the
                // list growing from 5 to 7 becomes 6, which follows the selected card when the
                // change lies before it.
                if (applicationInfoList.size() > mApplicationInfoList.size()) {
                    mSelectedPosition += applicationInfoList.size() - mApplicationInfoList.size();
                } else if (applicationInfoList.size() < mApplicationInfoList.size()) {
                    mSelectedPosition -= mApplicationInfoList.size() - applicationInfoList.size();
                }
                mApplicationInfoList.clear();
                mApplicationInfoList.addAll(applicationInfoList);
                // Once a non-empty list has been seen, the stored last game is not reapplied on
                // later refreshes.
                if (isNeedUpdate) {
                    findLastOpenGame(context);
                }
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                // While in portrait after a configuration change the data refreshes but the
                // carousel is not scrolled.
                if (!hasConfigChanged) {
                    resetSelection();
                }
            }
        }
    }

    /**
     * Sets mSelectedPosition from the package recorded as last started. A list match gives its
     * index, "manageGame" gives the manage card, and anything unresolved from a negative start
     * falls back to the manage card. E.g. with no recommend, list [a, b, c] and record b give 1.
     */
    private void findLastOpenGame(Context context) {
        String startedGame = DataAnalysisInstance.getInstance().getLastGame(context);
        boolean matched = false;
        if (!mApplicationInfoList.isEmpty()) {
            // Clearing isNeedUpdate here stops setAppList's plain refresh path from calling this
            // again.
            isNeedUpdate = false;
            if (!TextUtils.isEmpty(startedGame)) {
                int index = 0;
                for (PackageInfo packageInfo : mApplicationInfoList) {
                    if (startedGame.equals(packageInfo.packageName)) {
                        mSelectedPosition = index;
                        matched = true;
                        break;
                    }
                    index++;
                }
            }
        }
        // Checked even for an empty list, in which case the manage card is at 0.
        if (!TextUtils.isEmpty(startedGame) && startedGame.equals("manageGame")) {
            mSelectedPosition = mApplicationInfoList.size();
            matched = true;
        }
        Log.d("GameLauncher", "findLastOpenGame:" + mSelectedPosition + " " + hashCode());
        // With a recommend slot, "dailyRecommend" selects slot 0 and any other record shifts by
        // one past the slot when it was found in the list. No record selects the manage item at
        // size + 1.
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            if (!TextUtils.isEmpty(startedGame)) {
                if (startedGame.equals("dailyRecommend")) {
                    mSelectedPosition = 0;
                } else if (matched || mSelectedPosition < 0) {
                    mSelectedPosition++;
                }
            } else {
                mSelectedPosition = mApplicationInfoList.size() + 1;
            }
        }
        // With no recommend and nothing matched from a -1 start, the manage card is selected.
        if (mSelectedPosition < 0) {
            mSelectedPosition = mApplicationInfoList.size();
        }
    }

    /**
     * Debounces: each call cancels the pending runnable and reposts it 50 ms later, so a burst of
     * selection changes yields one smooth scroll. Does nothing before the adapter exists.
     */
    public void resetSelection() {
        if (mAdapter != null) {
            mRecyclerView.removeCallbacks(mResetPositionRunnable);
            mRecyclerView.postDelayed(mResetPositionRunnable, 50);
        }
    }

    /**
     * The new package goes to the front, and the scroll targets one past the stored selection,
     * where the previously selected card ends up after the insert; mSelectedPosition itself is not
     * changed here.
     */
    public void appAdded(PackageInfo packageInfo) {
        mApplicationInfoList.add(0, packageInfo);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(mSelectedPosition + 1);
    }

    /**
     * indexOf is read before removal to learn whether the removed card sat before the selection.
     */
    public void appRemoved(PackageInfo packageInfo) {
        int index = mApplicationInfoList.indexOf(packageInfo);
        mApplicationInfoList.remove(packageInfo);
        mAdapter.notifyDataSetChanged();
        // With a recommend card, list index i is adapter position i + 1, so the selection moves
        // back when index + 1 <= selection; without one it moves back when index <= selection. The
        // > 0 guard keeps it from going below 0.
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            if (index < mSelectedPosition && mSelectedPosition > 0) {
                mSelectedPosition--;
            }
        } else {
            if (index <= mSelectedPosition && mSelectedPosition > 0) {
                mSelectedPosition--;
            }
        }
        mRecyclerView.smoothScrollToPosition(mSelectedPosition);
    }

    /**
     * Replaces the entry in place at the index Utils.applicationIndexOf returns, so order and
     * selection stay as they are; a negative index leaves everything unchanged.
     */
    public void appUpdate(PackageInfo packageInfo) {
        int index = Utils.applicationIndexOf(mApplicationInfoList, packageInfo);
        if (index >= 0) {
            mApplicationInfoList.remove(index);
            mApplicationInfoList.add(index, packageInfo);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires up the adapter, the overlap decoration, the scroll listener and fling alignment, then
     * schedules the first centring.
     */
    private void init() {
        mAdapter = new MyAdapter();

        // 0: horizontal orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setDefaultFocusHighlightEnabled(false);

        mOnScrollListener = new OnScrollListener(getContext());
        // As in onConfigurationChanged, the tilt and selection listener runs only in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        }
        // Gives the custom fling scroller the first visible child's offset from mFirstItemX
        // (toward the left) or from centerViewX, and the stride between stops; e.g. a child at x =
        // 400 gives 520 toward the left and 297 otherwise at 1080 scale.
        mRecyclerView.setOnFlingComputeListener(new Scroller.OnFlingComputeListener() {
            @Override
            public int getOffsetX(boolean toLeft) {
                // The adapter always reports at least one item, the manage card.
                View child = mRecyclerView.getChildAt(0);
                int x = (int) child.getX();
                if (toLeft) {
                    return x - mFirstItemX;
                } else {
                    return centerViewX - x;
                }
            }

            @Override
            public int getSpanX() {
                return mItemWidth + mItemSpace;
            }
        });
        resetSelection();
    }

    /**
     * Message code used only as a 500 ms silence marker on mHandler.
     */
    private static final int WHAT_SOUND = 1;

    /**
     * Latched true on the first selection change after the activity reports that its launch
     * animation has finished; before that, changes make no sound or haptic tap.
     */
    private boolean mLaunchAnimationFinished;

    /**
     * Called from onScrolled for the centred card. It clamps like mResetPositionRunnable,
     * refreshes the title, and then plays feedback off the UI thread.
     */
    private void onItemSelectedChanged(final int selectPosition) {
        if (mSelectedPosition != selectPosition) {
            Log.d("GameLauncher", "onItemSelectedChanged:" + mSelectedPosition + " / " + selectPosition + " " + hashCode());
            mSelectedPosition = selectPosition;

            if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                if (mSelectedPosition > mApplicationInfoList.size() + 1) {
                    mSelectedPosition = mApplicationInfoList.size() + 1;
                }
            } else if (mSelectedPosition >= mApplicationInfoList.size()) {
                mSelectedPosition = mApplicationInfoList.size();
            }

            loadSelectedApp();

            // The sound check runs on a pool thread under the fragment lock, which onDestroy also
            // holds while releasing and nulling the pool, so play is not reached after release.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    if (mLaunchAnimationFinished || (getActivity() != null
                            && ((GameLauncher) getActivity()).launchAnimationFinished())) {
                        synchronized (AppListFragment.this) {
                            // Skipped while a WHAT_SOUND marker is pending, i.e. within 500 ms of
                            // a scroll started by mResetPositionRunnable.
                            if (mSoundLoaded && mSoundPoll != null &&
                                    !mHandler.hasMessages(WHAT_SOUND)) {
                                mSoundPoll.play(mSoundId, 1, 1, 1, 0, 1.0f);
                            }
                        }
                        mRecyclerView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                        mLaunchAnimationFinished = true;
                    }
                }
            });
        }
    }

    /**
     * Updates the title, the tab strip and mXspaceIcon, which is shown when hasXspaceApp is true
     * for the package, for mSelectedPosition; skipped when the fragment is not added.
     */
    private void loadSelectedApp() {
        if (isAdded()) {
            String appName;
            DailyRecommend dailyRecommend = DataAnalysisInstance.getInstance().getDailyRecommend();
            // Recommend present: 0 or below is the recommend card (title from the recommend, tab
            // disabled), above size is the manage card (empty title, tab hidden), and any other p
            // maps to list index p - 1.
            if (dailyRecommend != null) {
                if (mSelectedPosition <= 0) {
                    appName = dailyRecommend.title;
                    mGamerStudioTabMin.setEnabled(false);
                    mXspaceIcon.setVisibility(View.GONE);
                } else if (mSelectedPosition > mApplicationInfoList.size()) {
                    appName = "";
                    mGamerStudioTabMin.setVisibility(View.GONE);
                } else {
                    PackageInfo info = mApplicationInfoList.get(mSelectedPosition - 1);
                    appName = info.applicationInfo.loadLabel(mPackageManager).toString();
                    mGamerStudioTabMin.setVisibility(View.VISIBLE);
                    mGamerStudioTabMin.setEnabled(true);
                    mXspaceIcon.setVisibility(DataAnalysisInstance.getInstance().hasXspaceApp(info.packageName) ? View.VISIBLE : View.GONE);
                }
            } else if (mSelectedPosition == mApplicationInfoList.size()) {
                appName = "";
                mGamerStudioTabMin.setVisibility(View.GONE);
            } else {
                PackageInfo info = mApplicationInfoList.get(mSelectedPosition);
                appName = info.applicationInfo.loadLabel(mPackageManager).toString();
                mGamerStudioTabMin.setVisibility(View.VISIBLE);
                mGamerStudioTabMin.setEnabled(true);
                mXspaceIcon.setVisibility(DataAnalysisInstance.getInstance().hasXspaceApp(info.packageName) ? View.VISIBLE : View.GONE);
            }
            mAppNameView.setText(appName);
        }
    }

    /**
     * Rebinding every card reloads each wallpaper through bindView.
     */
    public void loadWallpaper() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Snapshot of a card's transform, stored per adapter position in mParamsArray.
     */
    private class ViewParams {
        float pivotX;
        float rotationY;
        float maskAlpha;
        float elevation;
        float scale;
    }

    /**
     * On every scroll, applies the tilt and darkening mask to each visible card; when scrolling
     * stops, snaps to the card nearest the centre.
     */
    private class OnScrollListener extends FlingRecyclerView.OnScrollListener {

        boolean scrollDown;
        /**
         * The first time a card is found in the centre band, no selection is reported; this flag
         * is only cleared.
         */
        boolean firstScroll = true;

        public OnScrollListener(Context context) {

        }

        @Override
        public void onScrollStateChanged(FlingRecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Snaps when the list comes to rest: the first child whose left edge is in the centre
            // band is animated to centerViewX; e.g. x = 900 scrolls by 203 px and x = 500 by -197.
            if (!mInFling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = recyclerView.getChildAt(i);
                    float x = child.getX();
                    if (x >= halfStart && x <= halfEnd) {
                        scrollByAnim(mRecyclerView, (int) (x - centerViewX));
                        break;
                    }
                }
            }
        }

        @Override
        public void onScrolled(FlingRecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollDown = dy < 0;
            mRecyclerView.computeHorizontalScrollOffset();
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                // The tag is the adapter position set in onBindViewHolder.
                int position = (int) child.getTag();
                ViewParams params = mParamsArray.get(position);
                if (params == null) {
                    params = new ViewParams();
                    mParamsArray.put(position, params);
                }
                float x = child.getX();
                View maskView = child.findViewById(R.id.mask_view);
                child.setPivotY(mPivotY);
                // For the centred card the title fades with distance: at 1080 scale the band
                // half-width is 697 - 289 = 408, so x = 493 gives ratio 0.5 and alpha 0.5.
                if (x > halfStart && x <= halfEnd) {
                    final float ratio = Math.abs(centerViewX - x) / (float) (centerViewX - halfStart);
                    float alpha = 1f - ratio;
                    alpha = alpha < 0 ? 0 : alpha;
                    if (!firstScroll && getActivity() != null
                            && ((GameLauncher) getActivity()).layoutShowing()) {
                        // A callback with dx of 0 re-reports the current selection, which
                        // onItemSelectedChanged ignores; selection changes are reported only while
                        // layoutShowing() is true.
                        onItemSelectedChanged(dx == 0 ? mSelectedPosition : position);
                    } else {
                        firstScroll = false;
                    }
                    mAppNameView.setAlpha(alpha);
                }

                float pivotX;
                // Cards left of centre rotate about their left edge and cards right of it about
                // their right edge.
                if (x < centerViewX) {
                    child.setPivotX(0);
                    pivotX = 0;
                } else if (x > centerViewX) {
                    pivotX = child.getWidth();
                    child.setPivotX(pivotX);
                } else {
                    pivotX = 0;
                }

                // Tilt and mask grow linearly with distance in strides: the neighbour one stride
                // right (x = 1514 at 1080 scale) gets ratio -1, rotation -8 degrees and a full
                // mask, while the centred card gets 0 for both. The mask is capped at 1; the
                // rotation is not.
                float ratio = (centerViewX - x) / (float) (mItemWidth + mItemSpace);
                float rotateY = ratio * 8;
                params.pivotX = pivotX;
                params.maskAlpha = Math.abs(ratio);
                if (params.maskAlpha > 1) {
                    params.maskAlpha = 1;
                }
                params.rotationY = rotateY;
                child.setRotationY(rotateY);
                maskView.setAlpha(params.maskAlpha);
            }
        }
    }

    /**
     * Item count is apps + recommend card (0 or 1) + manage card; binds wallpapers and icons and
     * turns taps into centring or launching.
     */
    private class MyAdapter extends FlingRecyclerView.Adapter<MyAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

        private static final int ITEM_TYPE_NORMAL = 0;
        private static final int ITEM_TYPE_RECOMMEND = 1;
        private static final int ITEM_TYPE_MANAGE_GAME = 2;

        /**
         * Built-in fallback wallpapers, picked by adapter position modulo 5.
         */
        private int[] wallpapers = {R.drawable.default_wallpaper_1,
                R.drawable.default_wallpaper_2,
                R.drawable.default_wallpaper_3,
                R.drawable.default_wallpaper_4,
                R.drawable.default_wallpaper_5};

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The manage card has its own layout, and its content view is not resized below.
            if (viewType == ITEM_TYPE_MANAGE_GAME) {
                view = View.inflate(getContext(), R.layout.list_item_manage_game_layout, null);
            } else {
                view = View.inflate(getContext(), R.layout.list_item_layout, null);
            }
            view.setLayoutParams(new FlingRecyclerView.LayoutParams(mItemWidth, mItemHeight));
            // The outline is set to the view bounds, which Android uses for shadows of elevated
            // views.
            view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
            ViewHolder holder = new ViewHolder(view);
            if (viewType != ITEM_TYPE_MANAGE_GAME) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentView.getLayoutParams();
                layoutParams.width = mItemWidth;
                layoutParams.height = mItemHeight;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.contentView.setLayoutParams(layoutParams);
            }
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ViewParams params;
            // The cached transform is applied only when this holder last showed a different
            // position, i.e. a recycled view; on a first bind the tag is null, and rebinding the
            // same position keeps the view's current transform.
            if (holder.itemView.getTag() != null && position != (int) holder.itemView.getTag()) {
                params = mParamsArray.get(position);
            } else {
                params = null;
            }

            holder.itemView.setTag(position);

            // The manage card keeps its tag for scroll and click handling but gets no content
            // binding.
            if (getItemViewType(position) != ITEM_TYPE_MANAGE_GAME) {
                bindView(holder, position, params);
            }
        }

        /**
         * Picks the card image: a stored clip for the package comes first, then a wallpaper URL,
         * then a built-in wallpaper with the app icon on top. For the recommend card, package and
         * image come from the recommend.
         */
        public void bindView(ViewHolder holder, final int position, ViewParams params) {
            String pkg;
            PackageInfo applicationInfo = null;
            int viewType = getItemViewType(position);
            DailyRecommend recommend = DataAnalysisInstance.getInstance().getDailyRecommend();
            // Shifts by one when a recommend card occupies position 0.
            int dataPos = recommend != null ? position - 1 : position;
            String wallpaper;
            if (viewType == ITEM_TYPE_RECOMMEND) {
                wallpaper = recommend.imgUrl;
                pkg = recommend.pkgName;
            } else {
                applicationInfo = mApplicationInfoList.get(dataPos);
                pkg = applicationInfo.packageName;
                wallpaper = DataAnalysisInstance.getInstance().getAppWallpaper(pkg);
                DataAnalysisInstance.getInstance().getKeyUrl(pkg);
            }
            Log.d(TAG, "applistfragment......pkgName=" + pkg);
            boolean isClip = false;
            int position1 = -1;
            // If a package has several clip entries, the last one is used.
            for (int i = 0; i < clipImageBeanList.size(); i++) {
                if (pkg.equals(clipImageBeanList.get(i).clipPkgName)) {
                    isClip = true;
                    position1 = i;
                }
            }

            if (!TextUtils.isEmpty(wallpaper)) {
                // A clip whose file exists is loaded as a File; otherwise its path string goes to
                // Glide as is, and an empty path falls back to the wallpaper URL.
                if (isClip) {
                    String path = clipImageBeanList.get(position1).clipPath;
                    File pathFile = new File(path);
                    if (pathFile.exists()) {
                        holder.appIconView.setVisibility(View.GONE);
                        Glide.with(getActivity())
                                .load(pathFile)
                                .apply(options)
                                .into(holder.appWallpaperView);
                    } else {
                        if (!TextUtils.isEmpty(path)) {
                            holder.appIconView.setVisibility(View.GONE);
                            Glide.with(getActivity())
                                    .load(path)
                                    .apply(options)
                                    .into(holder.appWallpaperView);
                        } else {
                            holder.appIconView.setVisibility(View.GONE);
                            Log.d(TAG, "start load url:" + wallpaper);
                            Glide.with(getActivity())
                                    .load(wallpaper)
                                    .apply(options)
                                    .into(holder.appWallpaperView);
                        }
                    }
                } else {
                    holder.appIconView.setVisibility(View.GONE);
                    Log.d(TAG, "start load url:" + wallpaper);
                    Glide.with(getActivity())
                            .load(wallpaper)
                            .apply(options)
                            .into(holder.appWallpaperView);
                }
            } else {
                // No wallpaper URL: the clip is used if present, else the built-in wallpaper at
                // position % 5 (position 7 uses the third) with the app icon shown; the recommend
                // card has no PackageInfo, so its icon is cleared.
                if (isClip) {
                    String path = clipImageBeanList.get(position1).clipPath;
                    File file = new File(path);
                    if (file.exists()) {
                        holder.appIconView.setVisibility(View.GONE);
                        Glide.with(getActivity())
                                .load(file)
                                .apply(options)
                                .into(holder.appWallpaperView);
                    } else {
                        if (!TextUtils.isEmpty(path)) {
                            holder.appIconView.setVisibility(View.GONE);
                            Glide.with(getActivity())
                                    .load(path)
                                    .apply(options)
                                    .into(holder.appWallpaperView);
                        } else {
                            Glide.with(getActivity())
                                    .load(wallpapers[position % wallpapers.length])
                                    .into(holder.appWallpaperView);
                            if (applicationInfo != null) {
                                Drawable icon = applicationInfo.applicationInfo.loadIcon(mPackageManager);
                                holder.appIconView.setImageDrawable(icon);
                            } else {
                                holder.appIconView.setImageResource(0);
                            }
                            holder.appIconView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Glide.with(getActivity())
                            .load(wallpapers[position % wallpapers.length])
                            .into(holder.appWallpaperView);
                    if (applicationInfo != null) {
                        Drawable icon = applicationInfo.applicationInfo.loadIcon(mPackageManager);
                        holder.appIconView.setImageDrawable(icon);
                    } else {
                        holder.appIconView.setImageResource(0);
                    }
                    holder.appIconView.setVisibility(View.VISIBLE);
                }
            }

            // Both badge views are hidden in this binding.
            holder.recommendKeyView.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);

            // hide mask
            if (getItemCount() == 1) {
                holder.maskView.setVisibility(View.GONE);
            }
            // Restores the recycled card's tilt and mask so it matches its place before the next
            // scroll pass.
            if (params != null) {
                holder.maskView.setAlpha(params.maskAlpha);
                holder.itemView.setPivotX(params.pivotX);
                holder.itemView.setRotationY(params.rotationY);
            }
        }

        /**
         * E.g. 3 apps and a recommend give 5: recommend at 0, apps at 1..3, manage at 4.
         */
        @Override
        public int getItemCount() {
            int count = mApplicationInfoList.size()
                    + (DataAnalysisInstance.getInstance().getDailyRecommend() == null ? 0 : 1)
                    + 1;
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int count = getItemCount();
            // The last position is checked first, so it is always the manage card; an empty list
            // with a recommend gives count 2, with the recommend at 0 and the manage card at 1.
            if (position == count - 1) {
                return ITEM_TYPE_MANAGE_GAME;
            } else if (DataAnalysisInstance.getInstance().getDailyRecommend() != null
                    && position <= 0) {
                return ITEM_TYPE_RECOMMEND;
            } else {
                return ITEM_TYPE_NORMAL;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Consumes long presses and turns off haptic feedback on this card view from then on,
            // so a long press triggers nothing.
            v.setHapticFeedbackEnabled(false);
            return true;
        }

        public class ViewHolder extends FlingRecyclerView.ViewHolder {
            ImageView appWallpaperView;
            ImageView appIconView;

            View recommendKeyView;
            View contentView;
            View maskView;
            View updateView;

            public ViewHolder(View itemView) {
                super(itemView);
                appWallpaperView = itemView.findViewById(R.id.app_wallpaper);
                recommendKeyView = itemView.findViewById(R.id.recommend_key);
                contentView = itemView.findViewById(R.id.content_layout);
                maskView = itemView.findViewById(R.id.mask_view);
                maskView.setVisibility(View.VISIBLE);
                maskView.setAlpha(0f);
                appIconView = itemView.findViewById(R.id.app_icon);
                updateView = itemView.findViewById(R.id.upgrade);
            }
        }

        @Override
        public void onClick(View v) {
            // Untagged views are ignored, and taps on the badge views or during a snap animation
            // are dropped.
            if (v.getTag() != null) {
                int id = v.getId();
                if (id == R.id.recommend_key || id == R.id.upgrade ||
                        (mScrollAnim != null && mScrollAnim.isRunning())) {
                    return;
                }
                int position = (int) v.getTag();
                // A side card is first scrolled to centre, and the selection then follows through
                // onScrolled; only a tap on the selected card acts.
                if (position != mSelectedPosition) {
                    float x = v.getX();
                    scrollByAnim(mRecyclerView, (int) (x - centerViewX));
                } else {
                    int viewType = getItemViewType(position);
                    if (viewType == ITEM_TYPE_RECOMMEND) {
                        DailyRecommend recommend = DataAnalysisInstance.getInstance().getDailyRecommend();
                        if (recommend != null) {
                            ((GameLauncher) getActivity()).startBSAMAgent(recommend.feedType, recommend.pkgName, recommend.feedUrl, recommend.feedId, recommend.title);
                            JunkLogUtil.clickRecommend(getContext(), recommend.title, recommend.feedId, recommend.feedType, recommend.pkgName);
                        }
                        // Records the choice so findLastOpenGame reselects this card next time;
                        // the manage branch does the same with "manageGame".
                        DataAnalysisInstance.getInstance().saveStartGame(getActivity(), "dailyRecommend");
                    } else if (viewType == ITEM_TYPE_NORMAL) {
                        startGame();
                    } else {
                        Activity activity = getActivity();
                        JunkLogUtil.onEvent(activity, "/gamelist", false);
                        // Opens the game filter screen with a slide-up entry and a fade-out exit.
                        startActivity(new Intent(activity, GameFilterActivity.class),
                                ActivityOptions.makeCustomAnimation(activity,
                                        R.anim.activity_up_in,
                                        R.anim.activity_alpha_out).toBundle());
                        DataAnalysisInstance.getInstance().saveStartGame(activity,
                                "manageGame");
                    }
                }
            }
        }
    }

    /**
     * Gives each card a negative right offset of mItemSpace, so neighbours overlap by that many
     * pixels.
     */
    private class RecycleViewDivider extends FlingRecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, FlingRecyclerView parent, FlingRecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, mItemSpace, 0);
        }
    }

    private ValueAnimator mScrollAnim;
    /**
     * Set false when the snap animation ends or is cancelled.
     */
    private boolean mInAnimating;

    /**
     * Scrolls animView by x pixels over 500 ms along an ease-out curve, replacing any running
     * snap. Each frame scrolls only the change since the last frame, so the total is x; e.g. x =
     * 203 with frames at 0, 80 and 203 scrolls 80, then 123.
     */
    private void scrollByAnim(View animView, int x) {
        if (mScrollAnim != null && mScrollAnim.isRunning()) {
            mScrollAnim.cancel();
        }
        mScrollAnim = ValueAnimator.ofInt(0, x);
        mScrollAnim.setDuration(500);
        mScrollAnim.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0f, 1f));
        mScrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Running total per animator; each snap's listener starts at 0.
            int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newValue = (int) animation.getAnimatedValue();
                animView.scrollBy(newValue - lastValue, 0);
                lastValue = newValue;
            }
        });
        mScrollAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mInAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mInAnimating = false;
            }
        });
        mScrollAnim.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Holds the same lock as the sound thread in onItemSelectedChanged, so release and play do
        // not overlap, and later plays see a null pool.
        synchronized (this) {
            if (mSoundPoll != null) {
                mSoundPoll.release();
                mSoundLoaded = false;
                mSoundPoll = null;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void startGame() {

    }

    /**
     * Decodes an asset image twice: a 1/16-scale preview is shown through onProgressUpdate, then a
     * 1/2-scale version in onPostExecute; e.g. a 1920 px wide asset gives 120 px, then 960 px.
     */
    private class LoadImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the latest decode; the second decode overwrites the preview.
         */
        private Bitmap bitmap;
        private ImageView imageView;
        private String wallpaper;

        public LoadImageTask(String wallpaper, ImageView imageView) {
            this.wallpaper = wallpaper;
            this.imageView = imageView;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Stops early if the fragment is no longer attached to an activity.
            if (getActivity() == null) {
                return null;
            }
            AssetManager am = getActivity().getAssets();
            loadBitmap(am, 16);
            publishProgress();
            loadBitmap(am, 2);
            return null;
        }

        private void loadBitmap(AssetManager am, int sampleSize) {
            // A cancelled task skips decoding, and both UI callbacks check cancellation as well.
            if (isCancelled()) {
                return;
            }
            BitmapFactory.Options option = new BitmapFactory.Options();
            InputStream is = null;
            try {
                is = am.open(wallpaper);
                option.inSampleSize = sampleSize;
                this.bitmap = BitmapFactory.decodeStream(is, null, option);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isCancelled() && bitmap != null && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (!isCancelled() && bitmap != null && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the clip list as changed by setAppList pruning and setChangePosition.
        PreferencesUtil.setClipImageList(getActivity(), clipImageBeanList);
    }

    /**
     * Records fixedPath as the cropped wallpaper for pkg: an existing entry gets the new path and
     * its old file is deleted, otherwise a new entry is appended. The adapter is then refreshed,
     * and saving happens in onPause.
     */
    public void setChangePosition(String pkg, String fixedPath) {
        boolean isClip = false;
        // When a package has duplicate entries, the last match is the one updated.
        for (int i = 0; i < clipImageBeanList.size(); i++) {
            ClipImageBean clipImageBean = clipImageBeanList.get(i);
            if (pkg.equals(clipImageBean.clipPkgName)) {
                isClip = true;
                currentPos = i;
                mPath = clipImageBean.clipPath;
            }
        }

        if (isClip) {
            ClipImageBean clipImageBean = clipImageBeanList.get(currentPos);
            clipImageBean.clipPath = fixedPath;
            clipImageBeanList.set(currentPos, clipImageBean);

            // 删除文件
            if (!TextUtils.isEmpty(mPath)) {
                File f = new File(mPath);
                if (f.exists()) {
                    f.delete();
                    mPath = null;
                }
            }
        } else {
            ClipImageBean clipImageBean = new ClipImageBean();
            clipImageBean.clipPkgName = pkg;
            clipImageBean.clipPath = fixedPath;
            clipImageBeanList.add(clipImageBean);
        }

        mAdapter.notifyDataSetChanged();
    }
}
