/*
 * Shows two non-scrolling three-column grids of command events, one for game events and one for
 * system events, each filled from a pair of string arrays holding titles and summaries. Each grid
 * gets a spacing decoration and a fixed height computed from its item count, so the whole grid is
 * laid out at once inside its parent LinearLayout. The spacing used in that height matches the
 * decoration's vertical gap, which the decoration adds only above rows after the first.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;

public class CommandEventFragment extends Fragment {
    private static final int EVENT_ITEM_COLUMN_COUNT = 3;
    private Context mContext;
    private RecyclerView mGameEventRecyclerView;
    private RecyclerView mSystemEventRecyclerView;
    private EventAdapter mGameEventAdapter;
    private EventAdapter mSystemEventAdapter;
    private int mItemHeight;
    private int mLineSpacing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_command_event, null);
        // Set before initData, because the adapter inflates its item views with this context.
        mContext = getActivity();
        mGameEventRecyclerView =  view.findViewById(R.id.game_event_recyclerview);
        mSystemEventRecyclerView = view.findViewById(R.id.system_event_recyclerview);
        // Pixel height taken for every grid row; getListViewHieght multiplies it by the row count.
        mItemHeight = getResources().getDimensionPixelSize(R.dimen.gxd_dimen_216);
        mLineSpacing = getResources().getDimensionPixelSize(R.dimen.gxd_dimen_24);
        initData();
        return view;
    }

    private void initData() {
        String[] mGameTitleList = getResources().getStringArray(R.array.game_event_list);
        String[] mGameSummaryList = getResources().getStringArray(R.array.game_event_summary_list);
        mGameEventAdapter = new EventAdapter(mGameTitleList, mGameSummaryList);
        // Vertical scrolling is turned off, so the grid relies on the fixed height set by
        // updateListViewHeight.
        mGameEventRecyclerView.setLayoutManager(new GridLayoutManager(mContext, EVENT_ITEM_COLUMN_COUNT) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Horizontal gap from gxd_dimen_30 and vertical gap from gxd_dimen_24, the same dimension
        // as mLineSpacing, with the outer edges left bare.
        mGameEventRecyclerView.addItemDecoration(new GridSpacingItemDecoration(EVENT_ITEM_COLUMN_COUNT,
                getResources().getDimensionPixelSize(R.dimen.gxd_dimen_30),
                getResources().getDimensionPixelSize(R.dimen.gxd_dimen_24), false));
        mGameEventRecyclerView.setAdapter(mGameEventAdapter);
        updateListViewHeight(mGameEventRecyclerView, mGameTitleList.length);

        String[] mSystemTitleList = getResources().getStringArray(R.array.system_event_list);
        String[] mSystemSummaryList = getResources().getStringArray(R.array.system_event_summary_list);
        mSystemEventAdapter = new EventAdapter(mSystemTitleList, mSystemSummaryList);
        mSystemEventRecyclerView.setLayoutManager(new GridLayoutManager(mContext, EVENT_ITEM_COLUMN_COUNT) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mSystemEventRecyclerView.addItemDecoration(new GridSpacingItemDecoration(EVENT_ITEM_COLUMN_COUNT,
                getResources().getDimensionPixelSize(R.dimen.gxd_dimen_30),
                getResources().getDimensionPixelSize(R.dimen.gxd_dimen_24), false));
        mSystemEventRecyclerView.setAdapter(mSystemEventAdapter);
        updateListViewHeight(mSystemEventRecyclerView, mSystemTitleList.length);
    }

    private void updateListViewHeight(RecyclerView recyclerView, int size ) {
        // The cast requires the RecyclerView's parent to be a LinearLayout; layout params of any
        // other type throw ClassCastException here.
        LinearLayout.LayoutParams gameParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        gameParams.height = getListViewHieght(size);
        recyclerView.setLayoutParams(gameParams);
    }

    private int getListViewHieght(int size) {
        // Rounds the item count up to whole rows: 7 items give 7 / 3 = 2 full rows plus a
        // remainder of 1, so 3 rows and a height of 3 item heights plus 2 spacings. An empty array
        // gives 0 rows and a result of minus one spacing.
        int lineCount = size % EVENT_ITEM_COLUMN_COUNT;
        int lines = size / EVENT_ITEM_COLUMN_COUNT;
        if (lineCount > 0) {
            lines++;
        }
        return mItemHeight * lines + (lines - 1) * mLineSpacing;
    }

    /**
     * Binds the title and summary at the same index into one grid cell.
     */
    private class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
        private String[] titleList;
        private String[] summaryList;

        public EventAdapter(String[] titleList, String[] summaryList){
            this.titleList = titleList;
            this.summaryList = summaryList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_command_event, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.eventTitle.setText(titleList[position]);
            // summaryList needs at least as many entries as titleList, because getItemCount uses
            // titleList's length and this index is read from both arrays.
            holder.eventSummary.setText(summaryList[position]);
        }

        @Override
        public int getItemCount() {
            return titleList.length;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView eventTitle;
            TextView eventSummary;
            public ViewHolder(View view) {
                super(view);
                eventTitle = (TextView)view.findViewById(R.id.event_title);
                eventSummary = (TextView)view.findViewById(R.id.event_summary);
            }
        }
    }


    /**
     * Splits a fixed horizontal gap between neighbouring cells of a grid, with optional outer
     * margins, and adds vertical gaps between rows.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacingHorizontally;
        private int spacingVertically;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacingHorizontally, int spacingVertically, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacingHorizontally = spacingHorizontally;
            this.spacingVertically = spacingVertically;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // 获取位置
            // The column comes from the adapter position, which assumes every item spans exactly
            // one column.
            int column = position % spanCount; // 获取列号
            // With edges, every gap including the two outer ones is spacingHorizontally wide: for
            // 3 columns and 30 px, columns 0, 1, 2 get left/right offsets 30/10, 20/20 and 10/30,
            // and the first row also gets a top gap.
            if (includeEdge) {
                // spacing - column * ((1 / spanCount) * spacing)
                outRect.left = spacingHorizontally - column * spacingHorizontally / spanCount;
                // (column + 1) * ((1 / spanCount) * spacing)
                outRect.right = (column + 1) * spacingHorizontally / spanCount;
                if (position < spanCount) { // top edge
                    outRect.top = spacingVertically;
                }
                outRect.bottom = spacingVertically; // item bottom
            } else {
                // column * ((1 / spanCount) * spacing)
                outRect.left = column * spacingHorizontally / spanCount;
                // spacing - (column + 1) * ((1 / spanCount) * spacing)
                outRect.right = spacingHorizontally - (column + 1) * spacingHorizontally / spanCount;
                // Only rows after the first get a top gap, so n rows add n - 1 gaps. In this
                // branch, for 3 columns and 30 px, the left/right offsets are 0/20, 10/10 and
                // 20/0, leaving the outer edges bare while each inner gap totals 30.
                if (position >= spanCount) {
                    outRect.top = spacingVertically; // item top
                }
            }
        }
    }
}
