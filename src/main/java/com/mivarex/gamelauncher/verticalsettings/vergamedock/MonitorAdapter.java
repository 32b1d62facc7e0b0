/*
 * Shows two lists of monitor entries in one RecyclerView, with shown entries first, one title row
 * after them and hidden entries last. Row type, binding and item count all depend on
 * showList.size(), which marks the title row. Entry titles are resource names looked up in the
 * game dock package.
 */
package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;

import java.util.List;

public class MonitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> showList;
    private List<Item> hideList;

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;

    public MonitorAdapter(List<Item> showList, List<Item> hideList, Context context) {
        this.showList = showList;
        this.hideList = hideList;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With three shown and two hidden entries, positions 0 to 2 are shown items, 3 is the
        // title and 4 to 5 are hidden ones.
        if (position == showList.size()) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_item_vertical, parent, false);
            return new MonitorViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_text_item, parent, false);
            return new TextViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MonitorViewHolder) {
            Item temp;
            // In that example, position 5 reads hideList index 5 - 3 - 1 = 1.
            if (position < showList.size()) {
                temp = showList.get(position);
            } else {
                // skip the title row that separates shown and hidden items
                temp = hideList.get(position - showList.size() - 1);
            }
            // An id of 0 means the name or package was not found, and the row keeps whatever text
            // it already had.
            int id = PostionUtils.getStringId(mContext, temp.title);
            Context context = PostionUtils.getGameDockContext(mContext);
            if (id != 0) {
                ((MonitorViewHolder) holder).itemView.setPrimaryTextView(context.getResources().getString(id));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (showList == null && hideList == null) {
            return 0;
        } else {
            // The extra one counts the title row, so two empty lists still give one row.
            return showList.size() + hideList.size() + 1;
        }
    }

    class MonitorViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides the inherited itemView and holds the ItemView found inside the row,
         * which onBindViewHolder relies on.
         */
        ItemView itemView;

        public MonitorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.itemView);
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.title);
        }
    }

}
