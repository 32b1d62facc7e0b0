/*
 * Shows a vertical, divider-separated list of apps with their usage time, built from
 * package-name/duration pairs. The caller passes entries to setTimeDetails, which looks each
 * package up through DataAnalysisInstance and turns it into a row holding label, icon and
 * formatted time. It then hands the rows to the private adapter, which keeps its own copy and
 * binds them into fixed-height ViewHolder rows. The constructor must run on a root view that
 * contains the recycler view, because the other methods work on the fields it sets.
 */
package com.mivarex.gamelauncher.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppTimeDetailFrame {

    private Context context;
    private RecyclerView recyclerView;
    private AppTimeDetailAdapter mAppTimeDetailAdapter;

    public AppTimeDetailFrame(View root) {
        context = root.getContext();
        recyclerView = root.findViewById(R.id.app_time_recycler_view);
        initRecyclerView();
    }

    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mAppTimeDetailAdapter = new AppTimeDetailAdapter(context);
        recyclerView.setAdapter(mAppTimeDetailAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    /**
     * Rows follow the order of the given list. A null or empty list returns early and leaves the
     * rows shown before untouched. Entries whose package has no PackageInfo are dropped, so the
     * adapter can get fewer rows than entries: three entries with one unknown package give two
     * rows.
     */
    public void setTimeDetails(List<Map.Entry<String, Long>> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<AppTimeDetail> appTimeDetails = new ArrayList<>(list.size());
        AppTimeDetail detail;
        PackageManager packageManager = context.getPackageManager();
        for (Map.Entry<String, Long> entry : list) {
            String packageName = entry.getKey();
            long time = entry.getValue();
            PackageInfo packageInfo = DataAnalysisInstance.getInstance().getApplicationInfo(packageName);
            if (packageInfo == null) continue;
            detail = new AppTimeDetail();
            // Label and icon are loaded once here rather than in onBindViewHolder, so binding rows
            // while scrolling does not go back to the PackageManager.
            detail.appTime = GameTimeBrief.time2StringEN(time);
            detail.appName = packageInfo.applicationInfo.loadLabel(packageManager);
            detail.appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
            appTimeDetails.add(detail);
        }
        // notifyDataSetChanged is needed because setAppTimeDetails only swaps the data; without it
        // the list would keep drawing the old rows.
        mAppTimeDetailAdapter.setAppTimeDetails(appTimeDetails);
        mAppTimeDetailAdapter.notifyDataSetChanged();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIconView;
        private TextView appNameView;
        private TextView appTimeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            appIconView = itemView.findViewById(R.id.app_icon);
            appNameView = itemView.findViewById(R.id.app_name);
            appTimeView = itemView.findViewById(R.id.app_time);
        }
    }

    private static class AppTimeDetailAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context context;
        private int itemHeight;
        private ArrayList<AppTimeDetail> appTimeDetails = new ArrayList<>();
        public AppTimeDetailAdapter(Context context) {
            this.context = context;
            // Row height in pixels from 47.27dp; at density 2 that is 94.54, truncated to 94.
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    47.27f, context.getResources().getDisplayMetrics());
        }

        /**
         * Clears and refills the adapter's own list, so later changes to the caller's ArrayList do
         * not change what the adapter shows.
         */
        public void setAppTimeDetails(ArrayList<AppTimeDetail> appTimeDetails) {
            this.appTimeDetails.clear();
            this.appTimeDetails.addAll(appTimeDetails);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so its size comes from the LayoutParams set
            // just below: full width and the fixed item height.
            View itemView = View.inflate(context, R.layout.layout_app_time_details_item, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight);
            itemView.setLayoutParams(layoutParams);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AppTimeDetail appTimeDetail = appTimeDetails.get(position);
            holder.appNameView.setText(appTimeDetail.appName);
            holder.appTimeView.setText(appTimeDetail.appTime);
            holder.appIconView.setImageDrawable(appTimeDetail.appIcon);
        }

        @Override
        public int getItemCount() {
            return appTimeDetails.size();
        }
    }

    private static class AppTimeDetail {
        CharSequence appName;
        String appTime;
        Drawable appIcon;
    }
}
