/*
 * Adapter that shows AppInfoItem rows, each inflated from the app list item binding and filled by
 * the holder's bind.
 */
package com.mivarex.gamelauncher.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivarex.gamelauncher.data.AppInfoItem;
import com.mivarex.gamelauncher.databinding.AppListItemBinding;
import com.mivarex.gamelauncher.view.widget.FlingRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends FlingRecyclerView.Adapter<AppListItemHolder> {
    private ArrayList<AppInfoItem> mAppInfoItems = new ArrayList<>();
    private Context mContext;

    public AppListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the given items into its own list, treating null as empty, then refreshes every row;
     * later changes to the caller's list do not reach the adapter.
     */
    public void update(List<AppInfoItem> dataList) {
        mAppInfoItems.clear();
        if (dataList != null) {
            mAppInfoItems.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public AppListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, with attachToRoot false so the list
        // attaches the row itself.
        AppListItemBinding binding = AppListItemBinding.inflate(LayoutInflater.from(mContext),parent,false);
        return new AppListItemHolder(binding);
    }

    @Override
    public void onBindViewHolder(AppListItemHolder holder, int position) {
        AppInfoItem item = mAppInfoItems.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return mAppInfoItems.size();
    }
}
