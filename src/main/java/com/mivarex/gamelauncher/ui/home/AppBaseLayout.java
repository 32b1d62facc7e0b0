/*
 * Base for the home screen's horizontal game strip. A subclass computes pixel sizes once from the
 * screen dimensions. active() then applies those sizes to the nested layout and the
 * FlingRecyclerView, attaches the subclass's adapter, scroll listener and fling listener, and
 * marks the layout as computing until the next global layout pass. notifyDataSetChanged,
 * smoothScrollToPosition and scrollToPosition calls that arrive during that pass are queued and
 * replayed when it ends, and they are dropped while inactive. Positions are laid out as an
 * optional daily recommendation first, then the installed packages, then a game manager entry.
 */
package com.mivarex.gamelauncher.ui.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.databinding.FragmentAppList2Binding;
import com.mivarex.gamelauncher.view.ImageWithFrameView;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;
import com.mivarex.gamelauncher.view.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AppBaseLayout {
    private static final String TAG = "AppBaseLayout";
    /**
     * Created by setAdapter from getAdapter on the first active() and reused on later ones; null
     * before that.
     */
    protected FlingRecyclerView.Adapter<FlingRecyclerView.ViewHolder> mAdapter;
    private int mSelection;
    /**
     * True from active() until the first global layout after it; while set, scroll and notify
     * requests go into mPendingRunnable instead of running.
     */
    protected boolean isComputingLayout;
    private boolean isActive;
    protected FragmentAppList2Binding mBinding;
    protected final List<PackageInfo> mApplicationInfoList;
    protected HomeItemClickListener clickListener;
    protected final AppLayoutCallBack mAppLayoutCallBack;

    protected int recyclerViewWidth;// recyclerView宽高
    protected int recyclerViewHeight;
    protected int recyclerMarginTop;// 距离顶部位置
    protected int itemWidth;// item 的宽高
    protected int itemHeight;
    protected int itemSpace; // item 之间的间距
    protected int imageWidth;// 图片的宽高
    protected int imageHeight;
    protected int paddingL;// recyclerView左右边距
    protected int paddingR;

    /**
     * Snap anchors in pixels, filled in by the subclass's calculateLayoutParams and read by its
     * scroll and fling listeners.
     */
    protected float mFirstItemX;
    protected float centerViewX;
    protected float halfStart;
    protected float halfEnd;

    private FlingRecyclerView.OnScrollListener mOnScrollListener;
    private Scroller.OnFlingComputeListener mOnFlingComputeListener;
    private FlingRecyclerView.ItemDecoration mItemDecoration;
    /**
     * Actions deferred while isComputingLayout is true, guarded by the list's own monitor and
     * drained in insertion order by the listener that active() registers.
     */
    private final ArrayList<Runnable> mPendingRunnable = new ArrayList<Runnable>();

    /**
     * View types returned by getItemViewType; on screen they run recommend, then normal, then
     * manage.
     */
    public final static int ITEM_TYPE_NORMAL = 1;
    public final static int ITEM_TYPE_RECOMMEND = 2;
    public final static int ITEM_TYPE_MANAGE_GAME = 3;

    private int orientation;
    private ValueAnimator mScrollAnim;

    public AppBaseLayout(FragmentAppList2Binding binding, @NotNull List<PackageInfo> applicationInfoList,
                         HomeItemClickListener clickListener, @NotNull AppLayoutCallBack callBack, int width, int height) {
        this.mBinding = binding;
        this.mApplicationInfoList = applicationInfoList;
        this.clickListener = clickListener;
        this.mAppLayoutCallBack = callBack;
        // Runs the subclass's calculateLayoutParams inside this constructor, before subclass field
        // initializers run, so any value it stores must go into a field without an initializer or
        // it would be overwritten afterwards.
        calculateLayoutParams(width, height);
    }

    protected void addRunnable(Runnable runnable) {
        synchronized (mPendingRunnable) {
            mPendingRunnable.add(runnable);
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public abstract FlingRecyclerView.Adapter<FlingRecyclerView.ViewHolder> getAdapter(Context context);

    public abstract Scroller.OnFlingComputeListener getFlingComputeListener();

    public abstract FlingRecyclerView.OnScrollListener getScrollListener();

    /**
     * 计算布局的各个参数
     */
    public abstract void calculateLayoutParams(int width, int height);

    public void active() {
        setParams();
        setAdapter();
        setListener();
        isActive = true;
        Log.d(TAG, "active and computing layout");
        // Setting the flag before registering the listener means a request arriving before the
        // next layout pass is queued rather than applied to a layout that has not yet taken the
        // new params.
        isComputingLayout = true;
        mBinding.recyclerListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.d(TAG, "onGlobalLayout");
                        isComputingLayout = false;
                        // The listener removes itself, so only the first layout pass after
                        // active() clears the flag and drains the queue.
                        mBinding.recyclerListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!mPendingRunnable.isEmpty()) {
                            synchronized (mPendingRunnable) {
                                // Queued actions run in the order they were added, on the thread
                                // delivering the layout callback, and the list is emptied only
                                // after all have run.
                                for (Runnable runnable : mPendingRunnable) {
                                    runnable.run();
                                }
                                mPendingRunnable.clear();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Detaches the scroll listener, fling listener and decoration but keeps mOnScrollListener and
     * mOnFlingComputeListener, so the next active() re-attaches the same objects; the adapter
     * stays set on the view.
     */
    public void inactive() {
        isActive = false;
        FlingRecyclerView recyclerView = mBinding.recyclerListView;
        if (mOnScrollListener != null) {
            recyclerView.removeOnScrollListener(mOnScrollListener);
        }
        recyclerView.setOnFlingComputeListener(null);
        if (mItemDecoration != null) {
            recyclerView.removeItemDecoration(mItemDecoration);
            mItemDecoration = null;
        }
    }

    public void onResume() {

    }

    /**
     * Keeps the snap-on-idle scroll listener attached only while the new orientation is landscape;
     * nothing happens if setListener never obtained a listener.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mOnScrollListener != null) {
            FlingRecyclerView recyclerView = mBinding.recyclerListView;
            recyclerView.removeOnScrollListener(mOnScrollListener);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
    }

    public void notifyDataSetChanged() {
        // mSelection is refreshed from the callback even while inactive, but the adapter is only
        // touched while active, and is deferred during the layout pass.
        mSelection = mAppLayoutCallBack.getSelectPosition();
        Log.d(TAG, "notifyDataSetChanged, mSelection:" + mSelection + " isActive:" + isActive + " " + mAdapter + " isComputingLayout:" + isComputingLayout);
        if (isActive && mAdapter != null) {
            if (!isComputingLayout) {
                mAdapter.notifyDataSetChanged();
            } else {
                addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void smoothScrollToPosition(int pos) {
        Log.d(TAG, "smoothScrollToPosition, pos:" + pos + " isActive:" + isActive + " isComputingLayout:" + isComputingLayout);
        // Dropped while inactive; during the post-active layout pass the request is queued with
        // pos captured and replayed once layout completes.
        if (isActive) {
            if (!isComputingLayout) {
                mBinding.recyclerListView.smoothScrollToPosition(pos);
            } else {
                addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.recyclerListView.smoothScrollToPosition(pos);
                    }
                });
            }
        }
    }

    /**
     * Same gating as smoothScrollToPosition but jumps without animation; AppGridLayout overrides
     * it.
     */
    public void scrollToPosition(int pos) {
        Log.d(TAG, "smoothScrollToPosition, pos:" + pos + " isActive:" + isActive + " isComputingLayout:" + isComputingLayout);
        if (isActive) {
            if (!isComputingLayout) {
                mBinding.recyclerListView.scrollToPosition(pos);
            } else {
                addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.recyclerListView.scrollToPosition(pos);
                    }
                });
            }
        }
    }

    /**
     * Applies the computed width and height to both the nested container and the list, the top
     * margin to the container, and the horizontal padding to the list only.
     */
    protected void setParams() {
        ConstraintLayout.LayoutParams coverParams = (ConstraintLayout.LayoutParams) mBinding.nestedLayout.getLayoutParams();
        coverParams.width = recyclerViewWidth;
        coverParams.height = recyclerViewHeight;
        coverParams.topMargin = recyclerMarginTop;
        mBinding.nestedLayout.setLayoutParams(coverParams);

        final FlingRecyclerView recyclerView = mBinding.recyclerListView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        params.width = recyclerViewWidth;
        params.height = recyclerViewHeight;
        recyclerView.setLayoutParams(params);
        recyclerView.setPadding(paddingL, 0, paddingR, 0);

        // The previous decoration is removed first, so only one spacing decoration is attached at
        // a time across repeated active() calls.
        if (mItemDecoration != null) {
            recyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = new FlingRecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, FlingRecyclerView parent, FlingRecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets itemSpace pixels on its right only; a negative value, as
                // AppGridLayout uses, pulls neighbours over each other by that many pixels.
                outRect.set(0, 0, itemSpace, 0);
            }
        };
        recyclerView.addItemDecoration(mItemDecoration);
    }

    private void setAdapter() {
        mSelection = mAppLayoutCallBack.getSelectPosition();
        final FlingRecyclerView recyclerView = mBinding.recyclerListView;
        // The adapter is created once and reused, so each later active() sets the same instance
        // again.
        if (mAdapter == null) {
            mAdapter = getAdapter(recyclerView.getContext());
        }
        recyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        final FlingRecyclerView recyclerView = mBinding.recyclerListView;
        if (mOnScrollListener == null) {
            mOnScrollListener = getScrollListener();
        }
        // If a subclass returns no scroll listener, the early return means it also gets no fling
        // listener.
        if (mOnScrollListener == null) {
            return;
        }
        recyclerView.addOnScrollListener(mOnScrollListener);

        if (mOnFlingComputeListener == null) {
            mOnFlingComputeListener = getFlingComputeListener();
        }
        recyclerView.setOnFlingComputeListener(mOnFlingComputeListener);
    }

    public void onPause() {
        // Only children currently attached to the list are visited; each one's wallpaper is
        // unfocused when it is an ImageWithFrameView.
        int childCount = mBinding.recyclerListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mBinding.recyclerListView.getChildAt(i);
            View wallpaper = child.findViewById(R.id.app_wallpaper);
            if (wallpaper instanceof ImageWithFrameView) {
                ((ImageWithFrameView) wallpaper).unFocus();
            }
        }
    }

    /**
     * 带动画效果移动view
     */
    public void scrollByAnim(final View animView, int endX) {
        // Cancelling leaves whatever distance the running animation already scrolled; the new
        // animation then scrolls endX further from there.
        if (mScrollAnim != null && mScrollAnim.isRunning()) {
            mScrollAnim.cancel();
        }
        mScrollAnim = ValueAnimator.ofInt(0, endX);
        mScrollAnim.setDuration(250);
        mScrollAnim.setInterpolator(new PathInterpolator(0.133f, 0, 0.3f, 1f));
        mScrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a running total from 0 to endX, and the view scrolls by
                // the change since the last frame, so the frames add up to exactly endX: for endX
                // 100 with frames at 40 and 100 the view scrolls 40, then 60.
                int value = (int) animation.getAnimatedValue();
                animView.scrollBy(value - lastValue, 0);
                lastValue = value;
            }
        });
        mScrollAnim.start();
    }

    public int getItemViewType(int position) {
        // With a recommendation and three packages, position 0 is recommend, 1 to 3 are normal and
        // 4 is manage; without one, 0 to 2 are normal and 3 is manage.
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()) {// 第一个是推荐游戏 中间是正常游戏 最后是游戏管家
            if (position == 0) {
                return ITEM_TYPE_RECOMMEND;
            } else if (position <= mApplicationInfoList.size()) {
                return ITEM_TYPE_NORMAL;
            } else {
                return ITEM_TYPE_MANAGE_GAME;
            }
        } else {
            if (position == mApplicationInfoList.size()) { // 最后是游戏管家
                return ITEM_TYPE_MANAGE_GAME;
            }
            return ITEM_TYPE_NORMAL;
        }
    }

    public abstract void focusChanged(View view, int oldPos, int newPos);

    public abstract void appListChanged();

    public abstract void recommendAppChanged();

    public int getItemCount() {
        // Package count plus one for the optional recommendation and one for the manage entry,
        // matching getItemViewType; three packages give 5 or 4.
        return mApplicationInfoList.size() + (DataAnalysisInstance.getInstance().hasDailyRecommend() ? 1 : 0) + 1;
    }
}
