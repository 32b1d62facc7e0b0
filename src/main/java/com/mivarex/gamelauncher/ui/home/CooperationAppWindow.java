/*
 * Shows a popup grid of the styles listed for a package, looked up through DataAnalysisInstance.
 * Each style id maps through CooperationAppRepository.COOPERATION_STYLES to a label, a text color
 * and a background. The constructor converts fixed dp sizes to pixels once. The first
 * showPopupWindow builds the RecyclerView, grid manager, decoration, adapter and PopupWindow, and
 * later calls reuse them, only changing column count, window size and data. The window is placed
 * so its bottom-right corner meets the anchor's top-right corner.
 */
package com.mivarex.gamelauncher.ui.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.CooperationApp;
import com.mivarex.gamelauncher.data.CooperationAppRepository;

/**
 * 联运章窗口
 */
public class CooperationAppWindow {
    private Context mContext;

    /**
     * padding
     **/
    private int horizontalPadding;
    private int verticalPadding;
    private int itemHorizontalMargin;
    private int itemVerticalMargin;
    private int itemWidth;
    private int itemHeight;
    private int mWidth;

    private RecyclerView mRecyclerView;
    private CooperationWindowAdapter mAdapter;
    private PopupWindow mPopupWindow;
    private GridLayoutManager mGridLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;

    private String mPackageName;

    public CooperationAppWindow(Context context) {
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // applyDimension returns a float and the cast truncates. At density 2.0, itemWidth 174.54
        // becomes 174, itemHeight 87.28 becomes 87, and both horizontal values become 10.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.45f, dm);
        verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.27f, dm);
        itemHorizontalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.45f, dm);
        itemVerticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.64f, dm);
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 87.27f, dm);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43.64f, dm);
    }

    public void showPopupWindow(View anchor, String pkgName) {
        CooperationApp cooperationApp = DataAnalysisInstance.getInstance().getCooperationApp(pkgName);
        // With nothing to show the method returns early, and a popup that is already open stays as
        // it is.
        if (cooperationApp == null || cooperationApp.styleList == null || cooperationApp.styleList.isEmpty()) {
            return;
        }

        // Items fill at most two rows: columns are n/2 rounded up. Three styles give a 2x2 grid
        // with one empty cell, and a single style gives 1x1.
        int mColumnCount = (cooperationApp.styleList.size() + 1) / 2;
        int rowCount = cooperationApp.styleList.size() > 1 ? 2 : 1;
        // Each item's margin is counted twice because the decoration puts it on both sides. At
        // density 2.0 with two columns: 174*2 + 4*10 + 2*10 = 408 px.
        int window_width = itemWidth * mColumnCount + (mColumnCount * 2) * itemHorizontalMargin + horizontalPadding * 2;
        int window_height = itemHeight * rowCount + (rowCount * 2) * itemVerticalMargin + verticalPadding * 2;

        // The views are created only on the first call; all later calls take the else branch.
        if (mRecyclerView == null) {
            mRecyclerView = new RecyclerView(mContext);

            mGridLayoutManager = new GridLayoutManager(mContext, mColumnCount);
            mItemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // This replaces whatever the base class set, giving every item the same
                    // margins on all four sides that the size formulas count.
                    outRect.set(itemHorizontalMargin, itemVerticalMargin, itemHorizontalMargin, itemVerticalMargin);
                }
            };

            mRecyclerView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.addItemDecoration(mItemDecoration);
            mRecyclerView.setBackgroundResource(R.drawable.bg_cooperation_app_window);
            // The adapter keeps this first app; later apps reach it only through update.
            mAdapter = new CooperationWindowAdapter(mContext, cooperationApp, itemWidth, itemHeight);
            mRecyclerView.setAdapter(mAdapter);

            mPopupWindow = new PopupWindow(mRecyclerView, window_width, window_height);
            // The popup takes focus, and a touch outside it closes it.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        } else {
            mGridLayoutManager.setSpanCount(mColumnCount);
            mPopupWindow.setWidth(window_width);
            mPopupWindow.setHeight(window_height);
            mAdapter.update(cooperationApp);
        }

        // The x offset right-aligns window and anchor. The y offset moves the window from below
        // the anchor's bottom up to just above its top.
        mPopupWindow.showAsDropDown(anchor, anchor.getWidth() - window_width, -anchor.getHeight() - window_height);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private static class CooperationWindowAdapter extends RecyclerView.Adapter<Holder> {

        private int itemWidth;
        private int itemHeight;
        private CooperationApp app;
        private Context context;

        public CooperationWindowAdapter(Context context, CooperationApp app, int itemWidth, int itemHeight) {
            this.app = app;
            this.context = context;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        public void update(CooperationApp app) {
            this.app = app;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are built in code at the fixed pixel size; setTextSize takes this value in sp.
            TextView v = new TextView(context);
            v.setGravity(Gravity.CENTER);
            v.setTextSize(12.36f);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, itemHeight);
            v.setLayoutParams(lp);

            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // text
            CooperationApp.CooperationStyle bean = null;
            // A null entry, or an id missing from COOPERATION_STYLES, leaves the cell untouched.
            if (app.styleList.get(position) != null) {
                int style = app.styleList.get(position);
                bean = CooperationAppRepository.COOPERATION_STYLES.get(style);
            }
            if (bean != null) {
                if (holder.itemView instanceof TextView) {
                    ((TextView) holder.itemView).setText(bean.desc);
                    ((TextView) holder.itemView).setTextColor(bean.textColor);
                }

                holder.itemView.setBackgroundResource(bean.bgRes);
            }
        }

        @Override
        public int getItemCount() {
            // Null entries are still counted, so each gets a cell.
            return app.styleList.size();
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
