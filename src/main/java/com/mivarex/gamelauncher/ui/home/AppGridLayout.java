/*
 * Grid-styled variant of the home strip. It sizes items from the screen's short side, centres a
 * short list or pads a longer one to frame five items, and snaps the item nearest a fixed centre
 * slot into place whenever scrolling stops. A focus move scales the focused item's wallpaper group
 * up and fades its background in, while the previously focused item is reverted; when each
 * animation ends, the holder is passed to the adapter's focus or unFocus. The fling listener feeds
 * the Scroller a step of itemWidth + itemSpace and the distance from the first attached child to
 * the anchor slots.
 */
package com.mivarex.gamelauncher.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.adapter.HomeAppGridAdapter;
import com.mivarex.gamelauncher.databinding.FragmentAppList2Binding;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;
import com.mivarex.gamelauncher.view.widget.LinearLayoutManager;
import com.mivarex.gamelauncher.view.widget.Scroller;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AppGridLayout extends AppBaseLayout {
    private static final String TAG = "AppGridLayout";
    private static final long ANIM_DURATION = 100;
    /**
     * Same instance the base class keeps in its own mAdapter after setAdapter, held here with its
     * concrete type so focus, unFocus and notifyItemChanged can be called; null until the first
     * active().
     */
    private HomeAppGridAdapter mAdapter;
    private PathInterpolator mInterpolator = new PathInterpolator(0.133f, 0, 0.3f, 1f);
    /**
     * Item count behind the last padding computation; it starts at 0 and, having no initializer,
     * keeps the value set during the base constructor.
     */
    private int lastCount;
    /**
     * Long side of the screen, recorded by calculateLayoutParams during the base constructor.
     */
    private int mScreenWidth;

    public AppGridLayout(FragmentAppList2Binding binding, @NotNull List<PackageInfo> applicationInfoList,
                         HomeItemClickListener clickListener, @NotNull AppLayoutCallBack appLayoutCallBack, int width, int height) {
        super(binding, applicationInfoList, clickListener, appLayoutCallBack, width, height);
    }

    private AnimatorListenerAdapter mFocusAnimationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }
    };

    @Override
    public FlingRecyclerView.OnScrollListener getScrollListener() {
        return new FlingRecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull FlingRecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull FlingRecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first child whose left edge lies within half a step of centerViewX is
                // scrolled into the slot. For a 2340x1080 screen the window is 746 to 1162 and the
                // target is 954.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int count = recyclerView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View v = recyclerView.getChildAt(i);
                        float centerX = v.getX();
                        if (centerX >= halfStart && centerX <= halfEnd) {
                            // With the 954 target, a child at x 1000 gives a delta of 46 and
                            // scrolls the content left until that child sits in the slot; if no
                            // child is in the window, nothing moves.
                            scrollByAnim(mBinding.recyclerListView, (int) (centerX - centerViewX));
                            return;
                        }
                    }
                }
            }
        };
    }

    public Scroller.OnFlingComputeListener getFlingComputeListener() {
        return new Scroller.OnFlingComputeListener() {
            @Override
            public int getOffsetX(boolean left) {
                int index = 0;
                // Reads the x of the first attached child, so the list needs at least one child
                // here.
                int currentFirstX = (int) mBinding.recyclerListView.getChildAt(index).getX();
                if (left) {
                    // At 2340x1080 mFirstItemX is 538, so a first child at x 600 yields 62 on this
                    // branch, while the other branch gives 954 - 600 = 354.
                    return (int) (currentFirstX - mFirstItemX);
                }
                return (int) (centerViewX - currentFirstX);
            }

            @Override
            public int getSpanX() {
                // One item pitch; at ratio 1 this is 432 - 16 = 416 pixels.
                return itemWidth + itemSpace;
            }
        };
    }

    @Override
    public FlingRecyclerView.Adapter<FlingRecyclerView.ViewHolder> getAdapter(Context context) {
        if (mAdapter == null) {
            mAdapter = new HomeAppGridAdapter(context, mApplicationInfoList, clickListener);
            mAdapter.setItemParams(itemWidth, itemHeight, imageWidth, imageHeight);
            mAdapter.setAppLayoutCallBack(mAppLayoutCallBack);
        }
        return mAdapter;
    }

    @Override
    public void scrollToPosition(int pos) {
        // Jumps to pos with offset 0, skipping the base class's active and layout-pass checks, and
        // needs the list's layout manager to be the custom LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.recyclerListView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(pos, 0);
    }

    @Override
    public void active() {
        super.active();
    }

    @Override
    public void calculateLayoutParams(int width, int height) {
        int w = width;
        int h = height;
        int size = Math.min(w, h);
        int longSize = Math.max(w, h);
        // Every size scales with the short side against 1080 and rounds with + 0.5f, and the order
        // of width and height does not matter; for 3200x1440 the ratio is 1.333, giving height
        // 933, top margin 293, item width 576 and image 507.
        float ratio = size / 1080.0f;
        // The negative gap makes neighbouring items overlap by 16 pixels through the base class's
        // decoration.
        itemSpace = -16;

        // 基础项
        mScreenWidth = longSize;
        recyclerViewWidth = longSize;
        recyclerViewHeight = (int) (700 * ratio + 0.5f);
        recyclerMarginTop = (int) (220 * ratio + 0.5f);
        itemWidth = (int) (432 * ratio + 0.5f);
        itemHeight = recyclerViewHeight;
        imageWidth = (int) (380 * ratio + 0.5f);
        imageHeight = imageWidth;
        // Runs after mScreenWidth and itemWidth are set, because the padding is derived from both.
        resetWidthAndPadding();
        // Left edge that centres one item on the screen; the snap window spans half a pitch either
        // side of it, and mFirstItemX is one full pitch to its left.
        centerViewX = (mScreenWidth - itemWidth) / 2f;
        halfStart = centerViewX - (itemWidth + itemSpace) / 2f;
        halfEnd = centerViewX + (itemWidth + itemSpace) / 2f;
        mFirstItemX = centerViewX - itemWidth - itemSpace;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when it changed the width or padding; an unchanged count, or one that
     * stays at 6 or more, leaves them as they were.
     */
    private boolean resetWidthAndPadding() {
        int count = getItemCount();
        if (count <= 0) {
            return false;
        }
        if (lastCount != count) {
            // Fewer than six entries are centred as a block with no right padding: three entries
            // on a 2340-wide screen give (2340 - 1296 + 32) / 2 = 538 on the left.
            if (count < 6) {
                recyclerViewWidth = mScreenWidth;
                paddingL = (recyclerViewWidth - itemWidth * count - (count - 1) * itemSpace) / 2;
                paddingR = 0;
            } else {
                // Six or more entries pad both sides to frame five items: (2340 - 2160 + 64) / 2 =
                // 122 on each side at ratio 1.
                if (lastCount < 6) {
                    recyclerViewWidth = mScreenWidth;
                    paddingL = (recyclerViewWidth - itemWidth * 5 - itemSpace * 4) / 2;
                    paddingR = paddingL;
                } else {
                    return false;
                }
            }
            lastCount = count;
            return true;
        }
        return false;
    }

    @Override
    public void focusChanged(View view, int oldPos, int newPos) {
        // Each attached child must carry its position as an Integer tag under id_position; the
        // passed view is used as the new item, so the scan only looks for it when view is null.
        View oldView = null, newView = view;
        int count = mBinding.recyclerListView.getChildCount();
        int position;
        for (int i = 0; i < count; i++) {
            View child = mBinding.recyclerListView.getChildAt(i);
            position = (int) child.getTag(R.id.id_position);
            if (oldPos == position) {
                oldView = child;
            } else if (newView == null && newPos == position) {
                newView = child;
            }
        }
        if (newView != null) {
            View coupleLayout;
            FlingRecyclerView.ViewHolder holder;
            // An ImageView is taken to sit inside the wallpaper group, whose parent is the item:
            // the group is scaled, and the item supplies item_bg and the ViewHolder; any other
            // view is treated as the item itself.
            if (newView instanceof ImageView) {
                newView = (ViewGroup) newView.getParent();
                coupleLayout = ((ViewGroup) newView.getParent()).findViewById(R.id.item_bg);
                holder = mBinding.recyclerListView.getChildViewHolder((ViewGroup) newView.getParent());
            } else {
                coupleLayout = newView.findViewById(R.id.item_bg);
                holder = mBinding.recyclerListView.getChildViewHolder(newView);
                newView = newView.findViewById(R.id.cut_group_wallpaper);
            }
            // Any running animation on the view is cancelled before the new one starts, so two
            // scale animations do not compete.
            newView.animate().cancel();
            final FlingRecyclerView.ViewHolder viewHolder = holder;
            newView.animate().scaleX(1.074f).scaleY(1.074f)
                    .setInterpolator(mInterpolator)
                    .setDuration(ANIM_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The adapter learns of the focus only after the 100 ms scale
                            // finishes, which needs mAdapter to have been created by active().
                            mAdapter.focus(viewHolder);
                        }
                    }).start();
            coupleLayout.animate().cancel();
            coupleLayout.animate().alpha(1f).setDuration(ANIM_DURATION).start();
        }
        if (oldView != null) {
            final FlingRecyclerView.ViewHolder viewHolder = mBinding.recyclerListView.getChildViewHolder(oldView);
            View coverLayout = oldView.findViewById(R.id.cut_group_wallpaper);
            coverLayout.animate().cancel();
            coverLayout.animate().scaleX(1f).scaleY(1f)
                    .setInterpolator(mInterpolator)
                    .setDuration(ANIM_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mAdapter.unFocus(viewHolder);
                        }
                    }).start();
            View descLayout = oldView.findViewById(R.id.item_bg);
            descLayout.animate().cancel();
            descLayout.animate().alpha(0f).setDuration(ANIM_DURATION).start();
        } else {
            Log.d(TAG, "oldView not found. old:" + oldPos + " new:" + newPos);
            // The old item is not attached, so its position is rebound through the adapter instead
            // of being animated.
            mAdapter.notifyItemChanged(oldPos);
        }
        // The callback hears of the new position whether or not either view was found.
        mAppLayoutCallBack.onItemSelectedChanged(newPos);
    }

    @Override
    public void appListChanged(){
        // Params are reapplied only when the padding changed and the layout is active; an inactive
        // layout picks up the new values through setParams at its next active().
        if(resetWidthAndPadding() && isActive()){
            setParams();
        }
    }

    @Override
    public void recommendAppChanged() {

    }
}
