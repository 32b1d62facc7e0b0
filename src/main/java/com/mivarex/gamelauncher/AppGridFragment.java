/*
 * Shows a list of installed packages as a three-column grid whose cell size is computed from the
 * screen width, and tracks a translucent background colour that follows scrolling. onCreateView
 * builds the view, then initParams sizes the cells and init wires the layout manager, divider,
 * adapter and scroll listener. Callers replace the whole list with setAppList or change it one
 * entry at a time with appAdded, appRemoved and appUpdate. Each of these edits the single shared
 * list that the adapter reads and then refreshes the whole grid. getColorBg returns whatever value
 * the scroll listener computed last.
 */
package com.mivarex.gamelauncher;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppGridFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Backing data for the adapter. It is only edited in place and never reassigned, so the
     * adapter always reads the current contents.
     */
    private List<PackageInfo> mApplicationInfoList = new ArrayList<PackageInfo>();
    private PackageManager mPackageManager;
    private int mLineSpace;
    private int mItemWidth;
    private int mItemHeight;
    private int mActionHeight;
    /**
     * Zero means fully transparent. It stays zero until the first scroll callback sets it.
     */
    private int mColorBg = 0;

    public int getColorBg() {
        return mColorBg;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mPackageManager = getActivity().getPackageManager();

        View view = inflater.inflate(R.layout.fragment_app_grid, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_grid_view);
        initParams();
        init();
        return view;
    }

    private void initParams() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Gap left below every cell, in pixels; at density 3 the 12 dp come to 36 px.
        mLineSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        // The room above the first row, kept free for the action bar
        mActionHeight = mRecyclerView.getPaddingTop();
        // The screen width less 100 dp, split over the three columns. For example, a width of 1080
        // px at density 3 gives (1080 - 300) / 3 = 260 px, and the next line makes the height 260
        // * 2 / 5 = 104 px.
        mItemWidth = (int) ((dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm)) / 3);
        mItemHeight = mItemWidth * 2 / 5;
    }

    /**
     * A null list is ignored. Otherwise the entries are copied into the existing list. If the
     * adapter does not exist yet, the data simply waits there until init attaches it.
     */
    public void setAppList(List<PackageInfo> list) {
        if (list != null){
            mApplicationInfoList.clear();
            mApplicationInfoList.addAll(list);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * New entries go to the front of the grid. onCreateView must already have run, because
     * mAdapter is used without a null check.
     */
    public void appAdded(PackageInfo info) {
        mApplicationInfoList.add(0, info);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * List.remove matches by equals. If nothing matches, the list stays the same but the grid is
     * still refreshed.
     */
    public void appRemoved(PackageInfo info) {
        mApplicationInfoList.remove(info);
        mAdapter.notifyDataSetChanged();
    }

    public void appUpdate(PackageInfo info) {
        // The entry at the returned index is replaced in place, so it keeps its grid position. A
        // negative index leaves both the list and the grid untouched.
        int index = Utils.applicationIndexOf(mApplicationInfoList, info);
        if (index >= 0) {
            mApplicationInfoList.remove(index);
            mApplicationInfoList.add(index, info);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        // The existing adapter is reused if there is one, so data set before a view is recreated
        // is kept.
        if (null == mAdapter) {
            mAdapter = new MyAdapter();
        }
        // Three spans, matching the division by 3 in initParams.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View view = recyclerView.getChildAt(0);
                int firstPos = recyclerView.getChildAdapterPosition(view);
                // While the first item is still attached, the alpha grows with how far it has
                // scrolled under the top padding. For example, with a padding of 200 and
                // view.getY() at 100, yDist is 100 and f is 0.5. The alpha is then (int)(0xCC *
                // 0.5) = 0x66, giving 0x66040a10.
                if (firstPos ==0 ) {
                    float yDist = recyclerView.getPaddingTop() - view.getY();
                    float f = yDist / mActionHeight;
                    // Capped so the alpha never goes above 0xCC.
                    f = f > 1 ? 1 : f;
                    mColorBg = 0x40a10 | ((int) (0xCC * f)) << 24;
                } else {
                    // Once the first row has left the screen, the colour uses the same full 0xCC
                    // alpha as the cap.
                    mColorBg = 0xCC040a10;
                }
            }
        });
    }

    private class RecycleViewDivider extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only a bottom offset is set, so the space falls between rows and after the last row,
            // never beside a cell.
            outRect.set(0, 0, 0, mLineSpace);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * 5 dp in pixels. It is used as the top padding of the name label when a recommendation
         * link is shown.
         */
        private int width5dp;
        public MyAdapter() {
            width5dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView appNameView;
            ImageView appIconView;
            TextView recommendKeyView;

            public ViewHolder(View view) {

                super(view);
                appNameView = view.findViewById(R.id.app_name);
                appIconView = view.findViewById(R.id.app_icon);
                recommendKeyView = view.findViewById(R.id.recommend_key);
            }
        }

        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Every cell gets the fixed pixel size computed in initParams.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(mItemWidth, mItemHeight);
            View view = View.inflate(getContext(), R.layout.recycler_item_layout, null);
            view.setLayoutParams(layoutParams);
            // The cell and its recommendation label share the adapter as their click listener.
            view.setOnClickListener(this);
            ViewHolder viewHolder = new ViewHolder(view);
            TextView recommendKey = viewHolder.recommendKeyView;
            recommendKey.setOnClickListener(this);
            // setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
            // switched back on in the next step.
            recommendKey.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            recommendKey.getPaint().setAntiAlias(true);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            PackageInfo info = mApplicationInfoList.get(position);
            holder.appNameView.setText(info.applicationInfo.loadLabel(mPackageManager));
            holder.appIconView.setImageDrawable(info.applicationInfo.loadIcon(mPackageManager));
            // The position and the recommendation key are kept as view tags, which is where the
            // click listener can read them.
            holder.itemView.setTag(position);
            String recommendKey = DataAnalysisInstance.getInstance().getKeyUrl(info.packageName);
            // With a non-empty key the link is shown and the name is pushed down 5 dp. Otherwise
            // the link is hidden and the padding is reset. Both branches are needed because
            // holders are recycled from other positions.
            if (!TextUtils.isEmpty(recommendKey)) {
                holder.recommendKeyView.setTag(recommendKey);
                holder.recommendKeyView.setVisibility(View.VISIBLE);
                holder.appNameView.setPadding(0, width5dp, 0, 0);
            } else {
                holder.recommendKeyView.setVisibility(View.GONE);
                holder.appNameView.setPadding(0, 0, 0, 0);
            }
        }

        @Override
        public int getItemCount() {
            return mApplicationInfoList.size();
        }

        @Override
        public void onClick(View view) {
        }
    }
}
