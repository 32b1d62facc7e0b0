/*
 * Adapter for the vertical monitor list, where each element of one list becomes a row. For each
 * position, PostionUtils.isHiddenItem decides whether the element is a text row or a monitor row.
 * Both kinds of row take their text from the resource id that PostionUtils.getTitie returns for
 * the item's title. getList exposes the same list, so the drag callback can look up items by
 * adapter position.
 */
package com.mivarex.gamelauncher.settings.gamedock;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;

import java.util.List;

public class MonitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MonitorAdapter";

    private List<Item> mList;
    private Context mContext;

    public List<Item> getList() {
        return mList;
    }

    public MonitorAdapter(List<Item> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {

        boolean ishidden = PostionUtils.isHiddenItem(mList, position);
        // View types are enum ordinals, and onCreateViewHolder compares against the same ordinals,
        // so reordering the enum changes the numbers on both sides together.
        int type = ishidden ? ITEM_TYPE.ITEM_TYPE_TXT.ordinal() : ITEM_TYPE.ITEM_TYPE_MONITOR.ordinal();
        Log.d(TAG, "getItemViewType called with: type = [" + type + "], position = "
                + position + ", ishidden = " + ishidden);
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE.ITEM_TYPE_MONITOR.ordinal()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_item, parent, false);
            return new MonitorViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TXT.ordinal()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_text_item, parent, false);
            return new TextViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_item, parent, false);
            return new MonitorViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The item is read before the holder check because both kinds of row need its title.
        Item data = mList.get(position);
        if (holder instanceof MonitorViewHolder) {
            int titie = PostionUtils.getTitie(data.title);
            // An id of 0 means no string is mapped for this key, and the row is left as it was.
            if (titie != 0) {
                Log.d(TAG, "onBindViewHolder() called with: key = [" + data.title + "], title = [" + titie + "]");
                ((MonitorViewHolder) holder).itemView.setText(mContext.getResources().getString(titie));
            }
        }
        if (holder instanceof TextViewHolder) {
            int titie = PostionUtils.getTitie(data.title);
            if (titie != 0) {
                ((TextViewHolder) holder).tvTitle.setText(titie);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of a NullPointerException.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.title);
        }
    }

    class MonitorViewHolder extends RecyclerView.ViewHolder {
        TextView itemView;

        public MonitorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.itemView);
        }
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_MONITOR,
        ITEM_TYPE_TXT
    }
}
