/*
 * Shows a horizontal, snapping carousel of installed game packages, with an optional
 * recommendation card first and a manage card last, and keeps one card selected by its adapter
 * position in mSelectedPosition. setAppList and the appAdded, appRemoved and appUpdate callbacks
 * rewrite mApplicationInfoList and shift mSelectedPosition so it follows the same card, while
 * findLastOpenGame and resetSelection restore and clamp it. MyAdapter binds each card's wallpaper,
 * and its click handler moves the selection with short scale and alpha animations or acts on the
 * already selected card. updateState re-derives every visible card's look from mSelectedPosition
 * and the per-position ViewParams cache, and runs after scrolls, touch-ups and animation ends.
 * calculateLayoutParams must run before init, because the fling and snap code reads the centre and
 * pitch values it computes.
 */
package com.mivarex.gamelauncher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.mivarex.gamelauncher.view.BreathingAnimationView;
import com.mivarex.gamelauncher.view.clipview.ClipImageBean;
import com.mivarex.gamelauncher.view.clipview.SmallClipInfoBean;
import com.mivarex.gamelauncher.view.widget.DefaultItemAnimator;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;
import com.mivarex.gamelauncher.view.widget.LinearLayoutManager;
import com.mivarex.gamelauncher.view.widget.Scroller;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppListStyleThreeFragment extends Fragment{
    private static final String TAG = "AppListStyleThreeFragment";
    /**
     * App entries in display order; when the recommendation card is shown, list index i sits at
     * adapter position i + 1, and the manage card always takes the position after the last app.
     */
    private List<PackageInfo> mApplicationInfoList = new ArrayList<>();
    private FlingRecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private RecycleViewDivider mRecycleViewDivider;
    private PackageManager mPackageManager;
    private ValueAnimator mScrollAnim;
    /**
     * Right-hand gap that RecycleViewDivider adds after each card; it is negative, so neighbouring
     * cards overlap. With scaling 1.0, (int)(-20 + 0.5) truncates toward zero to -19.
     */
    private int mItemSpace;
    /**
     * Left padding of the list, half of the display's long side minus five wallpaper widths plus
     * the gap; the value can come out negative.
     */
    private int paddingL;
    /**
     * Taken from the longer side of the real display size, so it is the same whichever way the
     * device is held.
     */
    private float mRecyclerViewWidth;
    private int mItemWidth;
    private int mItemHeight;
    /**
     * Ratio of the display's short side to 1080 px; every pixel size in this class is multiplied
     * by it, so a short side of 1080 px gives 1.0.
     */
    private float scaling;

    /**
     * Left x of the card one pitch before the centre slot; the fling listener measures left flings
     * against it. At scaling 1.0 on a 1920 px long side it is 750 - 420 + 19 = 349.
     */
    private int mFirstItemX;
    /**
     * Left x that a card must have to sit centred. On a 1920 px long side with 420 px cards it is
     * (1920 - 420) / 2 = 750.
     */
    private int centerViewX;
    /**
     * Snap window: a card whose left edge lies between halfStart and halfEnd is the one pulled to
     * the centre once scrolling stops. With a 401 px pitch the half-pitch is 200 by integer
     * division, so the window runs from 550 to 950.
     */
    private float halfStart;
    private float halfEnd;


    /**
     * The six animators are kept in fields so cancelOperation can stop the ones still running
     * before a fast second tap starts new ones.
     */
    private ObjectAnimator newItemAnimator;
    private ObjectAnimator oldItemAnimator;

    private ObjectAnimator oldBreathAnimator;
    private ObjectAnimator newBreathAnimator;

    private ObjectAnimator newAppNameAnimator;
    private ObjectAnimator oldAppNameAnimator;

    /**
     * Guarded by synchronized (this) in onDestroy and in the pool-thread playback inside
     * MyAdapter, so release and play never interleave; nulling it makes later playback skip.
     */
    private SoundPool mSoundPoll;
    /**
     * Set by the load-complete callback, which fires per sample and ignores status, so it turns
     * true after whichever sample finishes first.
     */
    private boolean mSoundLoaded;
    private int mSoundId;
    private int mSoundTwoId;

    /**
     * Wallpaper square inside each card, 400 px at scaling 1.0, which is 20 px smaller than the
     * card itself.
     */
    private int appWallpaperWidth;
    private int appWallpaperHeight;

    private GamerStudioTabMin mGamerStudioTabMin;

    /**
     * Item count seen by the last resetListLayoutParamers call; starting at 0 lets the first call
     * pick the wrap-content layout for short lists.
     */
    private int lastCount;
    /**
     * Adapter position of the selected card, which includes the recommendation and manage slots;
     * -1 means no list has been applied yet, which setAppList treats as the first fill.
     */
    private int mSelectedPosition = -1;
    /**
     * Recommendation flag as it was when the list was last replaced; setAppList compares it with
     * the current flag to find out whether the card at position 0 has appeared or gone.
     */
    private boolean hasDailyRecommend = false;

    /**
     * Makes resetSelection run once, either from init when the list is already filled or from the
     * first setAppList that finds the adapter created.
     */
    private boolean isNeedReset = true;
    /**
     * The first setAppList with a non-empty list loads the clip-image list and prunes entries for
     * missing packages; an empty list returns early and leaves this true, so that work is retried
     * on the next call.
     */
    private boolean isOnce = true;
    /**
     * User-chosen wallpaper paths per package; it stays null until the first setAppList, and
     * bindView, setChangePosition and onPause read it.
     */
    private List<ClipImageBean> smallClipImageBeanList;
    /**
     * Only grows, collecting the package names of every list passed to setAppList; the first-call
     * pruning checks clip entries against it.
     */
    private List<String> tempPkg = new ArrayList<>();
    private int currentPos;
    private String mPath;
    /**
     * True until findLastOpenGame has run against a non-empty list; after that, a setAppList call
     * that keeps the recommendation flag no longer re-reads the last game.
     */
    private boolean isNeedUpdate = true;

    /**
     * Shared by every Glide load of a user clip image or remote URL; the same small default
     * drawable shows while loading and on failure, and the source data is cached on disk.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_wallpaper_small)
            .error(R.drawable.default_wallpaper_small)
            .diskCacheStrategy(DiskCacheStrategy.DATA);
    /**
     * Keyed by adapter position; it caches each card's last scale, alpha and selected flag so a
     * recycled view is rebound with the right look.
     */
    private SparseArray<ViewParams> mParamsArray = new SparseArray<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mPackageManager = getActivity().getPackageManager();
        View view = inflater.inflate(R.layout.fragment_app_list_style_three, container, false);
        mRecyclerView = (FlingRecyclerView) view.findViewById(android.R.id.list);
        mGamerStudioTabMin = (GamerStudioTabMin) view.findViewById(R.id.gamer_studio_tab_min);
        mGamerStudioTabMin.initData();
        mGamerStudioTabMin.setTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick(int which) {
                // Turns the selected adapter position into a list index by removing the
                // recommendation slot. When the recommendation or manage card is selected the
                // index falls outside the list, and the launcher's own package name is sent
                // instead.
                int position = mSelectedPosition;
                if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                    position -= 1;
                }

                String pkgName = "com.mivarex.gamelauncher";
                if (position >= 0 && position < mApplicationInfoList.size()) {
                    pkgName = mApplicationInfoList.get(position).packageName;
                }

                GameDockManager.updateGameCenter(pkgName);
                // Tab index 3 is passed on as 0; the other indexes pass through unchanged.
                if (which == 3) {
                    which = 0;
                }
                GameDockManager.showingGamerStudio(false, which, 0);
            }
        });
        // The order matters: calculateLayoutParams needs mRecyclerView found above, and init's
        // fling and snap listeners read the metrics it sets.
        calculateLayoutParams(getContext());
        init();
        initSoundPoll();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Locks the same monitor as the pool-thread playback in onClick and onLongClick, so a
        // sound cannot be played on a pool that is being released.
        synchronized (this) {
            if (mSoundPoll != null) {
                mSoundPoll.release();
                mSoundLoaded = false;
                mSoundPoll = null;
            }
        }
    }

    public void setOnlineDeviceCount(int onlineDeviceCount) {
        if (mGamerStudioTabMin != null) {
            mGamerStudioTabMin.setOnlineDeviceCount(onlineDeviceCount);
        }
    }

    private void calculateLayoutParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 x 2340 display gives scaling 1.0, and a 720 px short side gives about
        // 0.667.
        scaling = Math.min(dm.heightPixels, dm.widthPixels) / 1080f;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getRealSize(outPoint);
        Log.v(TAG, "calculateLayoutParams, realSize.x:" + outPoint.x + " realSize.y:" + outPoint.y
        + " widthPixels:" + dm.widthPixels + " heightPixels:" + dm.heightPixels);

        // The + 0.5f rounding applies to the positive sizes; for this negative value the int cast
        // truncates toward zero, so -19.5 becomes -19.
        mItemSpace = (int) (-20 * scaling + 0.5f);
        mRecyclerViewWidth = outPoint.x > outPoint.y ? outPoint.x : outPoint.y;
        mItemWidth = (int) (420 * scaling + 0.5f);
        mItemHeight = mItemWidth;

        appWallpaperWidth = (int) (400 * scaling + 0.5f);
        appWallpaperHeight = appWallpaperWidth;

        // Example at scaling 1.0 on a 1920 px long side: 1920 - 5 * 400 - 19 = -99, and paddingL
        // is -99 / 2 = -49.
        int removeWidth = (int) mRecyclerViewWidth - appWallpaperHeight * 5 + mItemSpace;
        paddingL = removeWidth / 2;

        centerViewX = ((int) mRecyclerViewWidth - mItemWidth) / 2;
        // Integer halving happens before the float conversion: (-19 + 420) / 2 is 200, so
        // halfStart is 550 and halfEnd is 950 when centerViewX is 750.
        halfStart = centerViewX - (mItemSpace + mItemWidth) / 2;
        halfEnd = centerViewX + (mItemSpace + mItemWidth) / 2;
        mFirstItemX = centerViewX - mItemWidth - mItemSpace;

        FrameLayout.LayoutParams recyclerParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // The list is 630 px tall at scaling 1.0 and starts 234 px from the top;
        // resetListLayoutParamers reapplies the same two values.
        recyclerParams.height = (int) (630 * scaling + 0.5f);
        recyclerParams.width = (int) mRecyclerViewWidth;
        recyclerParams.topMargin = (int) (234 * scaling + 0.5f);
        mRecyclerView.setLayoutParams(recyclerParams);
        // The top padding centres a 1.3 x card height vertically: (630 - 546) / 2 = 42 at scaling
        // 1.0. The right padding subtracts the negative gap, so -49 becomes -30.
        mRecyclerView.setPadding(
                paddingL,
                (int) (recyclerParams.height - mItemHeight * 1.3F) / 2,
                paddingL - mItemSpace,
                0
        );
    }

    /**
     * Replaces the app list and keeps mSelectedPosition on the intended card. Three cases are
     * handled: the first fill (-1), a change in whether the recommendation card is shown, and a
     * plain size change. Afterwards the adapter is refreshed and, the first time, the selection is
     * reset.
     */
    public void setAppList(Context context,List<PackageInfo> list) {
        if (list == null) {
            return;
        }

        // Every package seen so far goes into tempPkg before pruning, so a clip entry survives if
        // its package appears in any list passed to this method.
        for (int i = 0; i < list.size(); i++) {
            PackageInfo appInfo = list.get(i);
            tempPkg.add(appInfo.packageName);
        }

        if (isOnce) {
            List<SmallClipInfoBean> smallClipInfoBeanList = PreferencesUtil.getSmallClipInfoList(context);

            smallClipImageBeanList = PreferencesUtil.getSmallClipImageList(context);
            if (smallClipImageBeanList == null) {
                smallClipImageBeanList = new ArrayList<>();
            }

            // An empty list only realigns the selection when the recommendation card has appeared
            // or gone, shifting by one to match, and then returns. This skips the isOnce flip and
            // the one-time resetSelection.
            if (list.size() == 0) {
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

                findLastOpenGame(context);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                return;
            }

            // Collects the packages that own a clip image but were not in any list seen so far.
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < smallClipImageBeanList.size(); i++) {
                ClipImageBean clipImageBean = smallClipImageBeanList.get(i);
                if (!tempPkg.contains(clipImageBean.clipPkgName)) {
                    strings.add(clipImageBean.clipPkgName);
                }
            }

            // Drops the clip-image entries of those packages; the in-memory list is written to
            // preferences later, in onPause.
            for (int i = 0; i < strings.size(); i++) {
                String strPkg = strings.get(i);
                for (int j = 0; j < smallClipImageBeanList.size(); j++) {
                    ClipImageBean removeClipImageBean = smallClipImageBeanList.get(j);
                    if (strPkg.equals(removeClipImageBean.clipPkgName)) {
                        smallClipImageBeanList.remove(j);
                    }
                }
            }

            // Prunes the clip-info list the same way and saves it at once, because that list is
            // not kept in a field.
            if (smallClipInfoBeanList != null && smallClipInfoBeanList.size() > 0) {
                for (int i = 0; i < strings.size(); i++) {
                    String strPkg = strings.get(i);
                    for (int j = 0; j < smallClipInfoBeanList.size(); j++) {
                        SmallClipInfoBean removeSmallClipInfo = smallClipInfoBeanList.get(j);
                        if (strPkg.equals(removeSmallClipInfo.pkg)) {
                            smallClipInfoBeanList.remove(j);
                        }
                    }
                }
                PreferencesUtil.setSmallClipInfoList(context, smallClipInfoBeanList);
            }
            isOnce = false;
        }

        // First fill: copy the list and take the selection from the last opened game.
        if (mSelectedPosition == -1) {
            mApplicationInfoList.clear();
            mApplicationInfoList.addAll(list);
            hasDailyRecommend = DataAnalysisInstance.getInstance().hasDailyRecommend();
            findLastOpenGame(context);
        } else {
            if (hasDailyRecommend != DataAnalysisInstance.getInstance().hasDailyRecommend()) {
                mApplicationInfoList.clear();
                mApplicationInfoList.addAll(list);
                hasDailyRecommend = DataAnalysisInstance.getInstance().hasDailyRecommend();
                // findLastOpenGame shifts a non-empty list's selection right when the
                // recommendation is shown.
                if (!hasDailyRecommend) {
                    mSelectedPosition--;
                } else if (mApplicationInfoList.isEmpty()) {
                    mSelectedPosition++;
                }

                // Re-derives the selection against the new list and scrolls it into place.
                findLastOpenGame(context);
                scrollToTargetPosition();
            } else {
                // Same recommendation state: shift the selection by the change in count. Example:
                // selection 3 while 5 apps grow to 7 gives selection 5; shrinking from 7 to 5
                // moves 5 back to 3.
                if (list.size() > mApplicationInfoList.size()) {
                    mSelectedPosition += (list.size() - mApplicationInfoList.size());
                    scrollToTargetPosition();
                } else if (list.size() < mApplicationInfoList.size()) {
                    mSelectedPosition -= (mApplicationInfoList.size() - list.size());
                    scrollToTargetPosition();
                }
                mApplicationInfoList.clear();
                mApplicationInfoList.addAll(list);
                if (isNeedUpdate) {
                    findLastOpenGame(context);
                }
            }
        }

        // Adapter notifications only happen once init has created the adapter; before that the
        // list is only stored, and init resets the selection itself.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (isNeedReset) {
                isNeedReset = false;
                resetSelection();
            }
        }
    }

    /**
     * Sets mSelectedPosition from the stored last launch. The stored value is compared with app
     * package names and with the two markers that MyAdapter.onClick passes to saveStartGame; when
     * the recommendation card is shown, the result is shifted by one slot.
     */
    private void findLastOpenGame(Context context) {
        String lastGame = DataAnalysisInstance.getInstance().getLastGame(context);
        if (!mApplicationInfoList.isEmpty()) {
            isNeedUpdate = false;
            if (!TextUtils.isEmpty(lastGame)) {
                // The loop produces a list index; a package that is not found leaves
                // mSelectedPosition as it was.
                int i = 0;
                for (PackageInfo appinfo : mApplicationInfoList) {
                    if (lastGame.equals(appinfo.packageName)) {
                        mSelectedPosition = i;
                        break;
                    }

                    i++;
                }
            }
        }

        // The manage marker maps to index size, which is the manage card's position when no
        // recommendation card is shown.
        if (!TextUtils.isEmpty(lastGame) && lastGame.equals("manageGame")) {
            mSelectedPosition = mApplicationInfoList.size();
        }

        // With the recommendation card shown, app and manage positions move right by one. Example:
        // apps [a, b, c] with last game b give index 1, then position 2. No stored game selects
        // size + 1, the manage card.
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            if (!TextUtils.isEmpty(lastGame)) {
                if (lastGame.equals("dailyRecommend")) {
                    mSelectedPosition = 0;
                }else if (lastGame.equals("manageGame")) {
                    mSelectedPosition++;
                } else if (mApplicationInfoList.size() > 0) {
                    mSelectedPosition++;
                }
            } else {
                mSelectedPosition = mApplicationInfoList.size() + 1;
            }
        }

        // Any selection still negative falls back to the manage card position that applies without
        // a recommendation card.
        if (mSelectedPosition < 0) {
            mSelectedPosition = mApplicationInfoList.size();
        }
    }

    private void scrollToTargetPosition() {
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Offset 0 lines the chosen card up with the start of the padded area.
        lm.scrollToPositionWithOffset(mSelectedPosition, 0);
    }

    public void resetSelection() {
        // With no apps and no recommendation, only the manage card exists, so the selection is
        // left as it is.
        if (mApplicationInfoList.isEmpty() && !DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            return;
        }

        if (mSelectedPosition < 0) {
            mSelectedPosition = 0;
        }

        // Clamps to the last valid position: size + 1 with the recommendation card shown, size
        // without it; both are the manage card.
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            if (mSelectedPosition > mApplicationInfoList.size() + 1) {
                mSelectedPosition = mApplicationInfoList.size() + 1;
            }
        } else {
            if (mSelectedPosition >= mApplicationInfoList.size()) {
                mSelectedPosition = mApplicationInfoList.size();
            }
        }

        scrollToTargetPosition();
    }

    public void appAdded(PackageInfo appInfo) {
        // The new app goes in at the front, so every card after it, including the selected one,
        // moves right by one position. This needs the adapter from init.
        mApplicationInfoList.add(0, appInfo);
        mSelectedPosition += 1;
        mAdapter.notifyDataSetChanged();
    }

    public void appRemoved(PackageInfo appInfo) {
        // The index is taken before removal; indexOf gives -1 for a package not in the list, and
        // -1 passes both comparisons below.
        int index = mApplicationInfoList.indexOf(appInfo);
        mApplicationInfoList.remove(appInfo);

        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {
            // With the recommendation card shown, list index i is adapter position i + 1, so index
            // < selected means the removed card was before the selected one. Example: removing
            // index 1 while position 3 is selected gives 2.
            if (index < mSelectedPosition) {
                if (mSelectedPosition > 0) {
                    mSelectedPosition -= 1;
                }
            }
        } else {
            // Without the recommendation card, index equals position, so removing the selected
            // card itself also moves the selection back by one; it never drops below 0.
            if (index <= mSelectedPosition) {
                if (mSelectedPosition > 0) {
                    mSelectedPosition -= 1;
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    public void appUpdate(PackageInfo appInfo) {
        // Replaces the entry in place at the index the helper reports, so positions and the
        // selection stay as they are; a negative index changes nothing.
        int index = Utils.applicationIndexOf(mApplicationInfoList, appInfo);
        if (index >= 0) {
            mApplicationInfoList.remove(index);
            mApplicationInfoList.add(index, appInfo);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetListLayoutParamers();
    }

    /**
     * Switches the list between wrap-content width (under 6 cards) and full display width (6 or
     * more), but only when the count crosses 6. Example: going from 7 to 4 wraps; going from 4 to
     * 5 keeps the layout and only records 5.
     */
    private void resetListLayoutParamers() {
        if (lastCount != mAdapter.getItemCount()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (mAdapter.getItemCount() < 6 && (lastCount == 0 || lastCount >= 6)) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = (int) (630 * scaling + 0.5f);
                layoutParams.topMargin = (int) (234 * scaling + 0.5f);
                mRecyclerView.setLayoutParams(layoutParams);
            } else if (mAdapter.getItemCount() >= 6 && lastCount < 6) {
                layoutParams.height = (int) (630 * scaling + 0.5f);
                layoutParams.width = (int) mRecyclerViewWidth;
                layoutParams.topMargin = (int) (234 * scaling + 0.5f);
                mRecyclerView.setLayoutParams(layoutParams);
            }
            lastCount = mAdapter.getItemCount();
        }
    }

    private void init() {
        // Scrolling is turned off under 6 cards, the same threshold at which
        // resetListLayoutParamers wraps the width, so a short row stays still.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return mAdapter.getItemCount() < 6 ? false : super.canScrollHorizontally();
            }

        });
        mAdapter = new MyAdapter();
        mRecycleViewDivider = new RecycleViewDivider();
        mRecyclerView.addItemDecoration(mRecycleViewDivider);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setDefaultFocusHighlightEnabled(false);


        // Gives the custom Scroller the distances it needs for flings: leftward, how far the first
        // visible child is past mFirstItemX; rightward, how far it is short of centerViewX; and
        // one card pitch, 420 - 19 = 401 px at scaling 1.0.
        mRecyclerView.setOnFlingComputeListener(new Scroller.OnFlingComputeListener() {

            @Override
            public int getOffsetX(boolean left) {
                int firstPosition = (int) mRecyclerView.getChildAt(0).getX();
                return left ? (firstPosition - mFirstItemX) :
                        (centerViewX - firstPosition);
            }

            @Override
            public int getSpanX() {
                return mItemWidth + mItemSpace;
            }
        });

        mRecyclerView.addOnScrollListener(new FlingRecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull FlingRecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so scale and breathing state follow the cards while
                // they move.
                updateState();
            }

            @Override
            public void onScrollStateChanged(@NonNull FlingRecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // snap the item nearest to the center
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int count = recyclerView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        float x = recyclerView.getChildAt(i).getX();
                        // Takes the first child, in child order, whose left edge is in the snap
                        // window and scrolls by its offset from centre. Example: x = 700 gives
                        // scrollByAnim(-50), which moves it to 750.
                        if (x >= halfStart && x <= halfEnd) {
                            scrollByAnim(mRecyclerView, (int) (x - centerViewX));
                            break;
                        }
                    }
                }
            }
        });

        // Covers the case where setAppList ran before the view existed: its adapter refresh was
        // skipped, so the selection is applied here.
        if (isNeedReset) {
            if (!mApplicationInfoList.isEmpty()) {
                isNeedReset = false;
                resetSelection();
            }
        }
    }

    /**
     * Animates a relative scroll of value pixels over 250 ms. A running snap is cancelled first,
     * so two snaps do not add up.
     */
    private void scrollByAnim(final View animView, final int value) {
        if (mScrollAnim != null && mScrollAnim.isRunning()) {
            mScrollAnim.cancel();
        }
        mScrollAnim = ValueAnimator.ofInt(0, value);
        mScrollAnim.setDuration(250);
        mScrollAnim.setInterpolator(new PathInterpolator(0.133f, 0f, 0.3f, 1f));
        mScrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The animator reports cumulative values, and each animator gets its own listener, so
            // this starts at 0 and turns the cumulative values into steps. Example: 0, 10, 25
            // scrolls by 10 and then by 15.
            int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                animView.scrollBy(currentValue - lastValue, 0);
                lastValue = currentValue;
            }
        });
        mScrollAnim.start();
    }

    private void initSoundPoll() {
        AudioAttributes.Builder builder = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        builder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        AudioAttributes attr = builder.build();
        // At most five sounds play at once; both samples load as soon as the fragment's view is
        // created.
        mSoundPoll = new SoundPool.Builder().setAudioAttributes(attr).setMaxStreams(5).build();
        mSoundPoll.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                mSoundLoaded = true;
            }
        });
        mSoundId = mSoundPoll.load(getContext(), R.raw.switch_sound, 1);
        mSoundTwoId = mSoundPoll.load(getContext(), R.raw.switch_sound_two, 1);
    }

    /**
     * Stops every in-flight selection animation, then updateState snaps all visible cards to the
     * look their position calls for.
     */
    private void cancelOperation() {
        cancelAnimator(oldItemAnimator);
        cancelAnimator(newItemAnimator);

        cancelAnimator(oldAppNameAnimator);
        cancelAnimator(newAppNameAnimator);

        cancelAnimator(oldBreathAnimator);
        cancelAnimator(newBreathAnimator);

        updateState();
    }

    private void cancelAnimator(ObjectAnimator anim) {
        if (anim != null) {
            if (anim.isRunning()) {
                anim.cancel();
            }
        }
    }

    /**
     * Animates the card that is still selected (its tag equals mSelectedPosition) down to the
     * unselected look. This must run before refreshNewState, which changes mSelectedPosition.
     */
    private void changeOldState(View newView, int oldPosition) {
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View oldView = mRecyclerView.getChildAt(i);
            // The tag is the adapter position that onBindViewHolder sets.
            int oldTag = (int) oldView.getTag();
            if (oldTag == mSelectedPosition) {
                View contentView = oldView.findViewById(R.id.content_layout);
                final BreathingAnimationView breathingView = (BreathingAnimationView) oldView.findViewById(R.id.breathing_view);
                RelativeLayout layout_wallpaper = (RelativeLayout) oldView.findViewById(R.id.layout_wallpaper);
                if (layout_wallpaper != null) {
                    // dealWithItem starts the 0.95 shrink itself; the wallpaper layout is scaled
                    // on app and recommendation cards.
                    oldItemAnimator = dealWithItem(layout_wallpaper, 1.0f, 0.95f);

                    final View layout_game_name = oldView.findViewById(R.id.layout_game_name);
                    TextView tv_game_name = (TextView) oldView.findViewById(R.id.tv_game_name);
                    oldAppNameAnimator = dealWithAlphaAnim(tv_game_name, 1.0f, 0.0f);
                    oldAppNameAnimator.start();
                    oldAppNameAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The name row is hidden only after its 100 ms fade has ended.
                            layout_game_name.setVisibility(View.GONE);
                        }


                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    // The manage card has no wallpaper layout, so its content view shrinks
                    // instead.
                    oldItemAnimator = dealWithItem(contentView, 1.0f, 0.95f);
                }


                oldBreathAnimator = dealWithAlphaAnim(breathingView, 1.0f, 0.0f);
                oldBreathAnimator.setInterpolator(new PathInterpolator(0.133f, 0f, 0.3f, 1f));
                oldBreathAnimator.start();
                oldBreathAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The colour animation is stopped before the view is hidden.
                        if (breathingView.isColorAnimRunning()) {
                            breathingView.stopColorAnim();
                        }

                        breathingView.setVisibility(View.GONE);
                    }


                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
        // Expects updateState to have already created a ViewParams entry for the old position.
        mParamsArray.get(mSelectedPosition).isSelected = false;
    }

    /**
     * Builds a 100 ms alpha animation without starting it, so the caller can set an interpolator
     * or start it.
     */
    private ObjectAnimator dealWithAlphaAnim(View breathingView, float start, float stop) {
        ObjectAnimator oldBreathAnimator = ObjectAnimator.ofFloat(breathingView, "alpha", start, stop);
        oldBreathAnimator.setDuration(100);
        return oldBreathAnimator;
    }

    /**
     * Sets the new selection first, because dealWithAppName reads mSelectedPosition through
     * loadSelectedApp to choose the label. Then the breathing view fades in and the card grows.
     */
    private void refreshNewState(final View newView, final int position) {
        onItemSelectedChanged(position);
        dealWithAppName(newView, position);

        final View contentView = newView.findViewById(R.id.content_layout);
        final BreathingAnimationView breathingView = (BreathingAnimationView) newView.findViewById(R.id.breathing_view);
        breathingView.setVisibility(View.VISIBLE);
        newBreathAnimator = dealWithAlphaAnim(breathingView, 0.0f, 1.0f);
        newBreathAnimator.start();

        RelativeLayout layout_wallpaper = (RelativeLayout) newView.findViewById(R.id.layout_wallpaper);
        if (layout_wallpaper != null) {
            dealFinalState(layout_wallpaper, position, newView);
        } else {
            dealFinalState(contentView, position, newView);
        }
    }

    /**
     * Grows the card from 0.95 to 1.0. When the growth ends, the breathing colour animation
     * restarts, the position's cache entry is marked selected, and updateState settles every
     * visible card.
     */
    private void dealFinalState(View view, final int position, final View checkView) {
        newItemAnimator = dealWithItem(view, 0.95f, 1.0f);
        newItemAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final BreathingAnimationView breathingView = (BreathingAnimationView) checkView.findViewById(R.id.breathing_view);
                breathingView.setVisibility(View.VISIBLE);
                if (!breathingView.isColorAnimRunning()) {
                    breathingView.getColorAnim().start();
                }
                // Expects a cached entry for the new position, which updateState creates for each
                // visible child.
                mParamsArray.get(position).isSelected = true;
                updateState();
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Only app and recommendation layouts contain the name row; for the manage card nothing
     * happens.
     */
    private void dealWithAppName(View newView, int position) {
        View layout_game_name = newView.findViewById(R.id.layout_game_name);
        if (layout_game_name != null) {
            layout_game_name.setVisibility(View.VISIBLE);
            View mXspaceIcon = newView.findViewById(R.id.app_xspace);
            TextView tv_game_name = (TextView) newView.findViewById(R.id.tv_game_name);

            loadSelectedApp(tv_game_name, mXspaceIcon);
            newAppNameAnimator = dealWithAlphaAnim(tv_game_name, 0.0f, 1.0f);
            newAppNameAnimator.start();
        }
    }

    /**
     * Sets each visible card's scale, breathing view and name row from whether its tag equals
     * mSelectedPosition, and saves the result in mParamsArray for later binds.
     */
    private void updateState() {
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mRecyclerView.getChildAt(i);
            int tag = (int) child.getTag();
            // Entries are created lazily for each position that becomes visible.
            ViewParams viewParams = mParamsArray.get(tag);
            if (viewParams == null) {
                viewParams = new ViewParams();
                mParamsArray.put(tag, viewParams);
            }

            View mask_view = child.findViewById(R.id.mask_view);
            mask_view.setVisibility(View.GONE);

            View contentView = child.findViewById(R.id.content_layout);
            BreathingAnimationView breathingView = (BreathingAnimationView) child.findViewById(R.id.breathing_view);
            View layout_game_name = child.findViewById(R.id.layout_game_name);
            TextView tv_game_name = (TextView) child.findViewById(R.id.tv_game_name);
            View mXspaceIcon = child.findViewById(R.id.app_xspace);
            RelativeLayout layout_wallpaper = (RelativeLayout) child.findViewById(R.id.layout_wallpaper);
            if (tag == mSelectedPosition) {
                viewParams.scale = 1.0f;
                viewParams.alpha = 1.0f;
                viewParams.isSelected = true;

                // Hides the tab bar when the manage card is selected: it sits at size + 1 with a
                // recommendation and at size without one.
                if (DataAnalysisInstance.getInstance().getDailyRecommend() != null) {
                    if (mSelectedPosition > mApplicationInfoList.size()) {
                        mGamerStudioTabMin.setVisibility(View.GONE);
                    }
                } else {
                    if (mSelectedPosition == mApplicationInfoList.size()) {
                        mGamerStudioTabMin.setVisibility(View.GONE);
                    }
                }

                if (layout_wallpaper != null) {
                    layout_wallpaper.setScaleX(viewParams.scale);
                    layout_wallpaper.setScaleY(viewParams.scale);
                } else {
                    contentView.setScaleX(viewParams.scale);
                    contentView.setScaleY(viewParams.scale);
                }

                breathingView.setVisibility(View.VISIBLE);
                if (!breathingView.isColorAnimRunning()) {
                    breathingView.getColorAnim().start();
                }
            } else {
                viewParams.scale = 0.95f;
                viewParams.alpha = 0.0f;
                viewParams.isSelected = false;

                if (layout_wallpaper != null) {
                    layout_wallpaper.setScaleX(viewParams.scale);
                    layout_wallpaper.setScaleY(viewParams.scale);
                } else {
                    contentView.setScaleX(viewParams.scale);
                    contentView.setScaleY(viewParams.scale);
                }

                if (breathingView.isColorAnimRunning()) {
                    breathingView.stopColorAnim();
                }
                breathingView.setVisibility(View.GONE);
            }

            if (layout_game_name != null) {
                if (viewParams.isSelected) {
                    layout_game_name.setVisibility(View.VISIBLE);
                    loadSelectedApp(tv_game_name, mXspaceIcon);
                } else {
                    layout_game_name.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Finds the label for the selected card and shows or hides the tab bar to match. Example: with
     * a recommendation and apps [a, b], position 2 reads list index 1, b.
     */
    private void loadSelectedApp(TextView appNameView, View mXspaceIcon) {
        if (isAdded()) {
            String name = "";
            DailyRecommend dailyRecommend = DataAnalysisInstance.getInstance().getDailyRecommend();
            if (dailyRecommend != null) {
                // Position 0 with a recommendation shows its title and disables the tab bar.
                if (mSelectedPosition <= 0) {
                    name = dailyRecommend.title;
                    mGamerStudioTabMin.setEnabled(false);
                    mXspaceIcon.setVisibility(View.GONE);
                } else {
                    if (mSelectedPosition > mApplicationInfoList.size()) {
                        name = "";
                        mGamerStudioTabMin.setVisibility(View.GONE);
                    } else {
                        PackageInfo packageInfo = mApplicationInfoList.get(mSelectedPosition - 1);
                        ApplicationInfo info = packageInfo.applicationInfo;
                        name = info.loadLabel(mPackageManager).toString();
                        mGamerStudioTabMin.setVisibility(View.VISIBLE);
                        mGamerStudioTabMin.setEnabled(true);
                        mXspaceIcon.setVisibility(DataAnalysisInstance.getInstance().hasXspaceApp(packageInfo.packageName) ? View.VISIBLE : View.GONE);
                    }
                }

            } else {

                // Without a recommendation, position size is the manage card, which has no label.
                if (mSelectedPosition == mApplicationInfoList.size()) {
                    name = "";
                    mGamerStudioTabMin.setVisibility(View.GONE);
                } else {
                    PackageInfo packageInfo = mApplicationInfoList.get(mSelectedPosition);
                    ApplicationInfo info = packageInfo.applicationInfo;
                    name = info.loadLabel(mPackageManager).toString();
                    mGamerStudioTabMin.setVisibility(View.VISIBLE);
                    mGamerStudioTabMin.setEnabled(true);
                    mXspaceIcon.setVisibility(DataAnalysisInstance.getInstance().hasXspaceApp(packageInfo.packageName) ? View.VISIBLE : View.GONE);
                }
            }
            appNameView.setText(name);
        }
    }


    /**
     * Rebinds every card, so each wallpaper is chosen again from clip images, URLs or defaults.
     */
    public void loadWallpaper(){
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the tapped position and clamps it to the manage card's position, the same bounds
     * resetSelection uses.
     */
    private void onItemSelectedChanged(int position) {
        if (mSelectedPosition != position) {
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
        }
    }

    /**
     * Unlike dealWithAlphaAnim, this starts the 100 ms scale animation at once; it is returned so
     * the caller can keep it for cancelling or add an end listener.
     */
    private ObjectAnimator dealWithItem(View contentView, float start, float stop) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(contentView,
                PropertyValuesHolder.ofFloat("scaleX", start, stop),
                PropertyValuesHolder.ofFloat("scaleY", start, stop));
        objectAnimator.setInterpolator(new PathInterpolator(0.133f, 0f, 0.3f, 1f));
        objectAnimator.setDuration(100);
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * Records a new clip image path for a package. An existing entry is updated, the last matching
     * one if there are several, and its previous file is deleted when it exists; otherwise a new
     * entry is appended. This needs smallClipImageBeanList from setAppList.
     */
    public void setChangePosition(String clipPkgName, String clipPath) {
        // This local flag hides the field of the same name; the field is not changed here.
        boolean isNeedUpdate = false;
        for (int i = 0; i < smallClipImageBeanList.size(); i++) {
            ClipImageBean clipImageBean = smallClipImageBeanList.get(i);
            if (clipPkgName.equals(clipImageBean.clipPkgName)) {
                currentPos = i;
                mPath = clipImageBean.clipPath;
                isNeedUpdate = true;
            }
        }

        if (isNeedUpdate) {
            ClipImageBean clipImageBean = smallClipImageBeanList.get(currentPos);
            clipImageBean.clipPath = clipPath;
            smallClipImageBeanList.set(currentPos, clipImageBean);
            if (!TextUtils.isEmpty(mPath)) {
                File file = new File(mPath);
                if (file.exists()) {
                    file.delete();
                    mPath = null;
                }
            }
        } else {
            ClipImageBean clipImageBean = new ClipImageBean();
            clipImageBean.clipPkgName = clipPkgName;
            clipImageBean.clipPath = clipPath;
            smallClipImageBeanList.add(clipImageBean);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the clip-image list that setAppList pruned and setChangePosition changed.
        PreferencesUtil.setSmallClipImageList(getActivity(), smallClipImageBeanList);
    }

    private void startGame() {

    }

    /**
     * One adapter instance acts as the click, long-click and touch listener for every card; the
     * card's tag gives its position.
     */
    private class MyAdapter extends FlingRecyclerView.Adapter<MyAdapter.ViewHolder> implements View.OnClickListener,View.OnLongClickListener, View.OnTouchListener {
        /**
         * Lookups for ids that the inflated layout lacks stay null; only layoutGameName is checked
         * before use.
         */
        public class ViewHolder extends FlingRecyclerView.ViewHolder{
            RelativeLayout layoutWallpaperView;
            ImageView appWallpaperView;
            BreathingAnimationView breathingView;
            View contentView;
            ImageView appIconView;
            View mXspaceIcon;
            View layoutGameName;
            TextView tvGameName;
            View maskView;

            public ViewHolder(View itemView) {
                super(itemView);

                layoutWallpaperView = (RelativeLayout) itemView.findViewById(R.id.layout_wallpaper);
                appWallpaperView = (ImageView) itemView.findViewById(R.id.app_wallpaper);
                contentView = itemView.findViewById(R.id.content_layout);
                breathingView = (BreathingAnimationView) itemView.findViewById(R.id.breathing_view);
                appIconView = (ImageView) itemView.findViewById(R.id.app_icon);
                mXspaceIcon = itemView.findViewById(R.id.app_xspace);
                layoutGameName = itemView.findViewById(R.id.layout_game_name);
                if (layoutGameName != null) {
                    layoutGameName.setVisibility(View.VISIBLE);
                    tvGameName = (TextView) itemView.findViewById(R.id.tv_game_name);
                }
                maskView = itemView.findViewById(R.id.mask_view);
            }
        }

        private static final int ITEM_TYPE_NORMAL = 0;
        private static final int ITEM_TYPE_RECOMMEND = 1;
        private static final int ITEM_TYPE_MANAGE_GAME = 2;
        /**
         * Default wallpapers rotate by position. Example: position 7 uses index 7 % 5 = 2.
         */
        private int[] wallpapers = new int[]{
                R.drawable.default_wallpaper_small_1,
                R.drawable.default_wallpaper_small_2,
                R.drawable.default_wallpaper_small_3,
                R.drawable.default_wallpaper_small_4,
                R.drawable.default_wallpaper_small_5
        };

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            FlingRecyclerView.LayoutParams layoutParams = null;
            // The manage card is square; app and recommendation cards are 1.3 times taller, 546 px
            // at scaling 1.0.
            if (viewType == ITEM_TYPE_MANAGE_GAME) {
                view = View.inflate(AppListStyleThreeFragment.this.getContext(), R.layout.list_item_manage_game_styletwo_layout, null);
                layoutParams = new FlingRecyclerView.LayoutParams(mItemWidth, mItemHeight);
            } else {
                view = View.inflate(AppListStyleThreeFragment.this.getContext(), R.layout.list_item_style_two_layout, null);
                layoutParams = new FlingRecyclerView.LayoutParams(mItemWidth, (int)(mItemHeight * 1.3f));
            }
            view.setLayoutParams(layoutParams);
            view.setOutlineProvider(ViewOutlineProvider.BOUNDS);

            ViewHolder viewHolder = new ViewHolder(view);
            if (viewType != ITEM_TYPE_MANAGE_GAME) {
                // The content view sits in a different parent type in each layout, so its params
                // are cast to LinearLayout for app cards and RelativeLayout for the manage card.
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) viewHolder.contentView.getLayoutParams();
                contentParams.width = mItemWidth;
                contentParams.height = mItemHeight;
                viewHolder.contentView.setLayoutParams(contentParams);

                RelativeLayout.LayoutParams wallpaperParams = (RelativeLayout.LayoutParams) viewHolder.layoutWallpaperView.getLayoutParams();
                wallpaperParams.width = appWallpaperWidth;
                wallpaperParams.height = appWallpaperHeight;
                viewHolder.layoutWallpaperView.setLayoutParams(wallpaperParams);
            } else {
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) viewHolder.contentView.getLayoutParams();
                contentParams.width = appWallpaperWidth;
                contentParams.height = appWallpaperHeight;
                viewHolder.contentView.setLayoutParams(contentParams);
            }


            RelativeLayout.LayoutParams breathingParams = (RelativeLayout.LayoutParams) viewHolder.breathingView.getLayoutParams();
            breathingParams.width = mItemWidth;
            breathingParams.height = mItemHeight;
            viewHolder.breathingView.setLayoutParams(breathingParams);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            view.setOnTouchListener(this);
            // Also sets the list's own touch listener, so an ACTION_UP anywhere on the list runs
            // updateState.
            mRecyclerView.setOnTouchListener(this);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Can be null for a position that has never been visible; the card then keeps the look
            // the layout inflates with.
            ViewParams viewParams = mParamsArray.get(position);
            holder.itemView.setTag(position);
            if (getItemViewType(position) != ITEM_TYPE_MANAGE_GAME) {
                bindView(holder, position, viewParams);
            } else {
                if (viewParams != null && viewParams.isSelected) {
                    holder.breathingView.setVisibility(View.VISIBLE);
                    holder.breathingView.setAlpha(viewParams.alpha);
                    if (!holder.breathingView.isColorAnimRunning()) {
                        holder.breathingView.getColorAnim().start();
                    }

                    holder.contentView.setScaleX(viewParams.scale);
                    holder.contentView.setScaleY(viewParams.scale);
                }
            }

            // Clears any long-press dim overlay left on a recycled view.
            holder.maskView.setVisibility(View.GONE);
        }

        /**
         * Loads the card's wallpaper and applies the cached look. The choices come in order: an
         * existing clip file, then a non-empty clip path, then the remote URL, then a rotating
         * default wallpaper with the app icon.
         */
        public void bindView(ViewHolder holder, int position, ViewParams viewParams) {
            int itemViewType = getItemViewType(position);
            DailyRecommend dailyRecommend = DataAnalysisInstance.getInstance().getDailyRecommend();
            String smallUrl = null;
            String pkgName = null;
            PackageInfo applicationInfo = null;
            int click = position;
            if (itemViewType == ITEM_TYPE_RECOMMEND) {
                smallUrl = dailyRecommend.imgUrl;
                pkgName = dailyRecommend.pkgName;
            } else {
                if (dailyRecommend != null) {
                    // click becomes the list index. Example: with a recommendation, position 3
                    // reads mApplicationInfoList.get(2).
                    click = position - 1;
                }
                applicationInfo = mApplicationInfoList.get(click);
                pkgName = applicationInfo.packageName;
                smallUrl = DataAnalysisInstance.getInstance().getSmallAppWallpaper(pkgName);
                DataAnalysisInstance.getInstance().getKeyUrl(pkgName);
            }

            Log.d(TAG, "AppListStyleTwoFragment......pkgName=" + pkgName);

            //clip image
            boolean isClip = false;
            int currentPos = -1;
            // If a package has several clip entries, the last one wins.
            for (int i = 0; i < smallClipImageBeanList.size(); i++) {
                ClipImageBean currentClipImageBean = smallClipImageBeanList.get(i);
                if (pkgName.equals(currentClipImageBean.clipPkgName)) {
                    isClip = true;
                    currentPos = i;
                }
            }

            // With a remote URL the app icon is always hidden, whether a clip image or the URL is
            // loaded.
            if (!TextUtils.isEmpty(smallUrl)) {
                if (isClip) {
                    String path = smallClipImageBeanList.get(currentPos).clipPath;
                    File imageFile = new File(path);
                    if (imageFile.exists()) {
                        holder.appIconView.setVisibility(View.GONE);
                        Glide.with(getActivity())
                                .load(imageFile)
                                .apply(options)
                                .into(holder.appWallpaperView);
                    } else if (!TextUtils.isEmpty(path)) {
                        holder.appIconView.setVisibility(View.GONE);
                        Glide.with(getActivity())
                                .load(path)
                                .apply(options)
                                .into(holder.appWallpaperView);
                    } else {
                        holder.appIconView.setVisibility(View.GONE);
                        Log.d(TAG, "start load url:" + smallUrl);
                        Glide.with(getActivity())
                                .load(smallUrl)
                                .apply(options)
                                .into(holder.appWallpaperView);
                    }
                } else {
                    holder.appIconView.setVisibility(View.GONE);
                    Log.d(TAG, "start load url:" + smallUrl);
                    Glide.with(getActivity())
                            .load(smallUrl)
                            .apply(options)
                            .into(holder.appWallpaperView);
                }
            } else {
                // Without a URL and without a usable clip, the default wallpaper is loaded and the
                // app icon is drawn over it; a recommendation card gets resource 0, which clears
                // the icon.
                if (isClip) {
                    String path = smallClipImageBeanList.get(currentPos).clipPath;
                    File imageFile = new File(path);
                    if (imageFile.exists()) {
                        holder.appIconView.setVisibility(View.GONE);
                        Glide.with(getActivity())
                                .load(imageFile)
                                .apply(options)
                                .into(holder.appWallpaperView);
                    } else if (!TextUtils.isEmpty(path)) {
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
                            Drawable drawable = applicationInfo.applicationInfo.loadIcon(mPackageManager);
                            holder.appIconView.setImageDrawable(drawable);
                        } else {
                            holder.appIconView.setImageResource(0);
                        }
                        holder.appIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Glide.with(getActivity())
                            .load(wallpapers[position % wallpapers.length])
                            .into(holder.appWallpaperView);
                    if (applicationInfo != null) {
                        Drawable drawable = applicationInfo.applicationInfo.loadIcon(mPackageManager);
                        holder.appIconView.setImageDrawable(drawable);
                    } else {
                        holder.appIconView.setImageResource(0);
                    }
                    holder.appIconView.setVisibility(View.VISIBLE);
                }
            }

            // Applies the cached scale; the name row is filled only for app cards, since the
            // recommendation card's title comes from loadSelectedApp.
            if (viewParams != null) {
                holder.layoutWallpaperView.setScaleX(viewParams.scale);
                holder.layoutWallpaperView.setScaleY(viewParams.scale);

                if (viewParams.isSelected) {
                    if (itemViewType == ITEM_TYPE_NORMAL) {
                        holder.layoutGameName.setVisibility(View.VISIBLE);
                        holder.tvGameName.setVisibility(View.VISIBLE);
                        holder.tvGameName.setText(mApplicationInfoList.get(click).applicationInfo.loadLabel(mPackageManager).toString());
                        holder.tvGameName.setAlpha(viewParams.alpha);
                    }
                    holder.breathingView.setVisibility(View.VISIBLE);
                    holder.breathingView.setAlpha(viewParams.alpha);
                    if (!holder.breathingView.isColorAnimRunning()) {
                        holder.breathingView.getColorAnim().start();
                    }
                } else {
                    holder.layoutGameName.setVisibility(View.GONE);
                    if (holder.breathingView.isColorAnimRunning()) {
                        holder.breathingView.stopColorAnim();
                    }
                    holder.breathingView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Counts the apps, plus one if a recommendation exists, plus the manage card. Example: 3
         * apps with a recommendation give 5, with positions 0 (recommendation), 1 to 3 (apps) and
         * 4 (manage).
         */
        @Override
        public int getItemCount() {
            int itemCount = 0;
            itemCount = mApplicationInfoList.size();
            if (DataAnalysisInstance.getInstance().getDailyRecommend() != null) {
                itemCount += 1;
            }
            itemCount = itemCount + 1;

            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            int count = getItemCount();
            // The last position is tested first, so with no apps and a recommendation, position 1
            // is the manage card and position 0 the recommendation.
            if (position == count -1) {
                return ITEM_TYPE_MANAGE_GAME;
            }else if (DataAnalysisInstance.getInstance().getDailyRecommend() != null && position <= 0) {
                return ITEM_TYPE_RECOMMEND;
            } else {
                return ITEM_TYPE_NORMAL;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                updateState();
            }
            // Returning false leaves the event unconsumed, so click and long-click handling still
            // run.
            return false;
        }

        /**
         * Time of the last selection change; a tap within 100 ms cancels the in-flight animations
         * before new ones start.
         */
        private long lastClickTime;
        @Override
        public boolean onLongClick(View view) {
            int position = (int) view.getTag();
            // Only the selected card reacts: a dim overlay fades to 0.1 alpha, the card shrinks to
            // 0.95, and the second sound plays on the pool thread under the same lock as
            // onDestroy.
            if (position == mSelectedPosition) {
                if (getItemViewType(position) != ITEM_TYPE_MANAGE_GAME) {
                    View mask_view = view.findViewById(R.id.mask_view);
                    mask_view.setVisibility(View.VISIBLE);
                    dealWithAlphaAnim(mask_view, 0.0f, 0.1f).start();
                    RelativeLayout layout_wallpaper = (RelativeLayout) view.findViewById(R.id.layout_wallpaper);
                    dealWithItem(layout_wallpaper, 1.0f, 0.95f);
                } else {
                    View mask_view = view.findViewById(R.id.mask_view);
                    mask_view.setVisibility(View.VISIBLE);
                    dealWithAlphaAnim(mask_view, 0.0f, 0.1f).start();
                    View contentView = view.findViewById(R.id.content_layout);
                    dealWithItem(contentView, 1.0f, 0.95f);
                }
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AppListStyleThreeFragment.this) {
                            if (mSoundLoaded && mSoundPoll != null) {
                                mSoundPoll.play(mSoundTwoId, 1.0f, 1.0f, 1, 0, 1.0f);
                            }
                        }
                    }
                });

            }
            view.setHapticFeedbackEnabled(false);
            // Returning true consumes the long press, so the click handler does not also run for
            // it.
            return true;
        }

        @Override
        public void onClick(View view) {
            // A view without a position tag is ignored.
            if (view.getTag() == null) { return; }

            int id = view.getId();
            final int position = (int) view.getTag();
            // The click sound and the haptic tap run on a pool thread; playback takes the lock
            // shared with onDestroy.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (AppListStyleThreeFragment.this) {
                        if (mSoundLoaded && mSoundPoll != null) {
                            mSoundPoll.play(mSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                        }
                    }
                    mRecyclerView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                }
            });
            // Tapping another card moves the selection. Taps more than 100 ms apart let the
            // previous animations run on; faster taps cancel them first, so two sets never run on
            // the same views.
            if (position != mSelectedPosition) {
                if ((System.currentTimeMillis() - lastClickTime) > 100) {
                    changeOldState(view, position);
                    refreshNewState(view, position);
                } else {
                    cancelOperation();
                    changeOldState(view, position);
                    refreshNewState(view, position);
                }

                lastClickTime = System.currentTimeMillis();
            } else {
                // Tapping the selected card acts on it according to its type.
                cancelOperation();
                int viewType = getItemViewType(position);
                if (viewType == ITEM_TYPE_RECOMMEND) {
                    DailyRecommend dailyRecommend = DataAnalysisInstance.getInstance().getDailyRecommend();
                    if (dailyRecommend != null) {
                        ((GameLauncher) getActivity()).startBSAMAgent(dailyRecommend.feedType, dailyRecommend.pkgName, dailyRecommend.feedUrl, dailyRecommend.feedId, dailyRecommend.title);
                        JunkLogUtil.clickRecommend(getContext(), dailyRecommend.title, dailyRecommend.feedId, dailyRecommend.feedType, dailyRecommend.pkgName);
                    }
                    // Stores the recommendation marker that findLastOpenGame later maps back to
                    // position 0.
                    DataAnalysisInstance.getInstance().saveStartGame(getActivity(), "dailyRecommend");
                } else if (viewType == ITEM_TYPE_NORMAL) {
                    AppListStyleThreeFragment.this.startGame();
                } else {
                    Activity mActivity = AppListStyleThreeFragment.this.getActivity();
                    JunkLogUtil.onEvent(mActivity, "/gamelist", false);
                    AppListStyleThreeFragment.this.startActivity(new Intent(mActivity, GameFilterActivity.class), ActivityOptions.makeCustomAnimation(mActivity, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                    // Stores the manage marker, which findLastOpenGame maps to the manage card's
                    // position.
                    DataAnalysisInstance.getInstance().saveStartGame(mActivity, "manageGame");
                }
            }

        }
    }

    private class RecycleViewDivider extends FlingRecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, FlingRecyclerView parent, FlingRecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A negative right offset pulls each following card left, so cards overlap by 19 px at
            // scaling 1.0 and sit one 401 px pitch apart.
            outRect.set(0, 0, mItemSpace, 0);
        }
    }

    /**
     * Cached look for one adapter position: scale is 1.0 or 0.95 and alpha is 1 or 0, depending on
     * whether that position was selected when updateState last ran.
     */
    private class ViewParams{
        float scale;
        float alpha;
        boolean isSelected;
    }
}
