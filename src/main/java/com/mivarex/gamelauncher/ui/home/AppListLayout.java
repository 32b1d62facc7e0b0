/*
 * Sizes and drives a scrolling row of overlapping app cards on top of AppBaseLayout.
 * calculateLayoutParams scales every dimension from a 1080-pixel reference short side and derives
 * the center position and snap zone. getAdapter passes those sizes to a HomeAppListAdapter. The
 * scroll listener and fling listener read the same center and zone bounds to pick, tilt and snap
 * the centered card. A focus change scrolls to the new position and moves the focus look from the
 * old card to the new one.
 */
package com.mivarex.gamelauncher.ui.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.adapter.HomeAppListAdapter;
import com.mivarex.gamelauncher.databinding.FragmentAppList2Binding;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;
import com.mivarex.gamelauncher.view.widget.Scroller;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AppListLayout extends AppBaseLayout {
    private static final String TAG = "AppListLayout";

    private int orientation;

    private float mPivotY;
    private HomeAppListAdapter mAdapter;

    public AppListLayout(FragmentAppList2Binding binding,
                         @NotNull List<PackageInfo> applicationInfoList,
                         HomeItemClickListener clickListener,
                         @NotNull AppLayoutCallBack appLayoutCallBack, int width, int height) {
        super(binding, applicationInfoList, clickListener, appLayoutCallBack, width, height);
    }

    public HomeAppListAdapter getHomeAdapter() {
        return mAdapter;
    }

    @Override
    public void calculateLayoutParams(int width, int height) {
        // Example for a 1920x1080 screen: w 1080, h 1920, factor 1.0, so itemSpace -16 (cards
        // overlap by 16 px), itemWidth 828, paddingL (1920-828)/2 = 546 and paddingR 546+16 = 562.
        int w = Math.min(width, height);
        int h = Math.max(width, height);
        float factor = (float) w / 1080;

        // The 0.5f rounds the positive product to the nearest pixel before the sign is applied, so
        // itemSpace is never positive.
        itemSpace = -(int) (16 * factor + 0.5f);
        recyclerViewWidth = h;
        recyclerViewHeight = (int) (700 * factor + 0.5f);
        recyclerMarginTop = (int) (220 * factor + 0.5f);
        itemWidth = (int) (828 * factor + 0.5f);
        int p = (recyclerViewWidth - itemWidth) / 2;
        paddingL = p;
        paddingR = paddingL - itemSpace;

        itemHeight = recyclerViewHeight;
        mPivotY = itemHeight / 2f;

        imageHeight = (int) (446 * factor + 0.5f);
        imageWidth = (int) (804 * factor + 0.5f);

        // The left edge of the centered card sits at the left padding. With the numbers above,
        // halfStart = 546-406 = 140, halfEnd = 952 and mFirstItemX = 546-828+16 = -266; the zone
        // is exactly one card step (812) wide.
        centerViewX = paddingL;
        // 中心view上面一半出现的区域
        halfStart = centerViewX - (itemWidth + itemSpace) / 2f;
        // 中心view下面一半出现的区域
        halfEnd = centerViewX + (itemWidth + itemSpace) / 2f;
        // 第一个view的起点位置
        mFirstItemX = centerViewX - itemWidth - itemSpace;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        Log.d(TAG, "smoothScrollToPosition, pos:" + position);
        super.smoothScrollToPosition(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void active() {
        super.active();
    }

    @Override
    public void appListChanged() {

    }

    @Override
    public void recommendAppChanged() {

    }

    @Override
    public void focusChanged(View view, int oldPosition, int newPosition) {
        Log.d(TAG, "focusChanged, oldPos:" + oldPosition + " newPos:" + newPosition);
        if (view == null) {
            view = null;
        }
        mBinding.recyclerListView.smoothScrollToPosition(newPosition);

        // Only attached children are searched, so if the old card has scrolled off screen nothing
        // is unfocused. Every child must carry an Integer tag under R.id.id_position, or the cast
        // and unboxing throw.
        int childCount = mBinding.recyclerListView.getChildCount();
        View oldView = null;
        for (int i = 0; i < childCount; i++) {
            View child = mBinding.recyclerListView.getChildAt(i);
            int pos = (Integer) child.getTag(R.id.id_position);
            if (oldPosition == pos) {
                oldView = child;
                break;
            }
        }

        if (oldView != null) {
            FlingRecyclerView.ViewHolder oldViewHolder = mBinding.recyclerListView.getChildViewHolder(oldView);
            mAdapter.unFocus(oldViewHolder);
        }

        if (view != null) {
            // The focused view must sit two levels below the list's item root, because
            // getChildViewHolder needs a direct child of the list.
            ViewGroup parent = (ViewGroup) view.getParent().getParent();
            FlingRecyclerView.ViewHolder viewHolder = mBinding.recyclerListView.getChildViewHolder(parent);
            mAdapter.focus(viewHolder);
        }
    }

    @Override
    public FlingRecyclerView.OnScrollListener getScrollListener() {
        return new OnScrollListener();
    }

    @Override
    public Scroller.OnFlingComputeListener getFlingComputeListener() {
        return new Scroller.OnFlingComputeListener() {
            @Override
            public int getOffsetX(boolean up) {
                // The list must have at least one child here, or child is null. Example with child
                // x = -100: up gives -100-(-266) = 166, otherwise 546-(-100) = 646.
                View child = mBinding.recyclerListView.getChildAt(0);
                int x = (int) child.getX();
                float start, end;
                if (up) {
                    start = x;
                    end = mFirstItemX;
                } else {
                    start = centerViewX;
                    end = x;
                }

                return (int) (start - end);
            }

            @Override
            public int getSpanX() {
                // One card step, width plus the negative overlap (812 at factor 1.0).
                return itemWidth + itemSpace;
            }
        };
    }

    @Override
    public FlingRecyclerView.Adapter<FlingRecyclerView.ViewHolder> getAdapter(Context context) {
        mAdapter = new HomeAppListAdapter(context, mApplicationInfoList, clickListener);
        mAdapter.setItemParams(
                itemWidth,
                itemHeight,
                imageWidth,
                imageHeight);

        mAdapter.setAppLayoutCallBack(mAppLayoutCallBack);
        return mAdapter;
    }

    private class OnScrollListener extends FlingRecyclerView.OnScrollListener {
        boolean scrollDown;

        @Override
        public void onScrollStateChanged(FlingRecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // snap the child in the center zone to the center
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The card whose left edge lies in the closed zone is animated by its distance
                // from center, e.g. x = 700 scrolls 154 px to land at 546. The break keeps it to
                // one card when two edges fall exactly on both bounds.
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    float x = child.getX();
                    if (x >= halfStart && x <= halfEnd) {
                        scrollByAnim(mBinding.recyclerListView, (int) (x - centerViewX));
                        break;
                    }
                }
            }
        }

        @Override
        public void onScrolled(FlingRecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Styling is skipped while the list is still computing its layout.
            if (isComputingLayout) {
                return;
            }
            scrollDown = dy < 0;
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                float x = child.getX();
                // The zone is open at halfStart here but closed in the snap check, so a card
                // exactly on that bound snaps yet is not reported. The callback fires on every
                // scroll event while a card is in the zone, so the same position can be reported
                // many times.
                if (x > halfStart && x <= halfEnd) {
                    float fraction = 1.0f - Math.abs(centerViewX - x) / (centerViewX - halfStart);
                    int fractionDir = fraction < 0 ? -1 : (fraction == 0 ? 0 : 1);

                    int pos = (int) child.getTag(R.id.id_position);
                    mAppLayoutCallBack.onItemSelectedChanged(pos);
                }

                // The offset is the card's full width only for cards right of center, and 0 at or
                // left of center.
                float offset = x < centerViewX ? 0 : (x > centerViewX ? child.getWidth() : 0);
                // Distance from center in card steps: x = 140 gives (546-140)/812 = 0.5, so
                // maxOffset 0.5 and rotationY 4. x = 1358 gives -1, so rotationY -8; maxOffset is
                // capped at 1.
                float offsetFraction = (centerViewX - x) / (itemWidth + itemSpace);
                float maxOffset = Math.min(Math.abs(offsetFraction), 1.0f);
                float rotationY = offsetFraction * 8;
                FlingRecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                mAdapter.update(viewHolder, offset, maxOffset, rotationY);
            }
        }
    }
}
