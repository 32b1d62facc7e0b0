/*
 * Adapter for a horizontal monitor list that shows the items of showList, then one title row, then
 * the items of hideList. getItemViewType marks the slot right after the shown items as the title.
 * onBindViewHolder maps every other position back to one of the two lists. It then sets the row's
 * primary text from a string resource that PostionUtils resolves against the game dock context.
 */
package com.mivarex.gamelauncher.settings.gamedock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Item;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.PostionUtils;

import java.util.List;

public class HorMonitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> showList;
    private List<Item> hideList;
    private Context mContext;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    public HorMonitorAdapter(List<Item> showList, List<Item> hideList, Context context) {
        this.showList = showList;
        this.hideList = hideList;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With a showList of size 3 and a hideList of size 2 there are 6 rows: 0 to 2 are shown
        // items, 3 is the title, and 4 and 5 are hidden items.
        if (position == showList.size()) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_item_hor, parent, false);
            return new MonitorViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_text_item_hor, parent, false);
            return new TextViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Title rows are not bound here, so they keep the text from their layout.
        if (holder instanceof MonitorViewHolder) {
            Item data;
            if (position < showList.size()) {
                data = showList.get(position);
            } else {
                // Subtracting one skips the title row; with three shown items, position 4 maps to
                // hideList index 0.
                data = hideList.get(position - showList.size() - 1);
            }
            int titleId = PostionUtils.getStringId(mContext,data.title);
            Context context = PostionUtils.getGameDockContext(mContext);
            // A zero id means no resource was found, so the row keeps its existing text.
            if (titleId != 0) {
               ((MonitorViewHolder) holder).itemView.setPrimaryTextView(context.getResources().getString(titleId));
            }
        }
    }
    @Override
    public int getItemCount() {
        if (showList == null && hideList == null) {
            return 0;
        } else {
            // The extra one counts the title row, which is present even when both lists are empty.
            return showList.size() + hideList.size() + 1;
        }
    }

    class MonitorViewHolder extends RecyclerView.ViewHolder {
        HorItemView itemView;

        public MonitorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.itemView);
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        public TextViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.title);
        }
    }
}
