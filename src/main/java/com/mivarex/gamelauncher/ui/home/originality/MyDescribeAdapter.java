/*
 * Shows a list of description strings, one row per string with a leading dot and the text. When
 * the list holds exactly one string the dot is hidden, so a lone line reads as plain text rather
 * than a bullet point.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;

import java.util.List;

public class MyDescribeAdapter extends RecyclerView.Adapter<MyDescribeAdapter.MyViewHolder> {
    private Context mContext;

    private List<String> descriptList;

    public MyDescribeAdapter(Context context, List<String> descriptList) {
        this.mContext = context;
        this.descriptList = descriptList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the parent's layout parameters are not applied to the
        // row's root.
        View view = View.inflate(mContext, R.layout.layout_my_recyclerview_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Checked on each bind; only a list of exactly one entry hides the dot.
        if (descriptList.size() == 1) {
            holder.ivDot.setVisibility(View.GONE);
        }
        holder.tvDescript.setText(descriptList.get(position));
    }

    @Override
    public int getItemCount() {
        return descriptList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDot;

        TextView tvDescript;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDot = itemView.findViewById(R.id.iv_dot);
            tvDescript = itemView.findViewById(R.id.tv_descript);
        }
    }
}
