/*
 * Lists the description strings of one tutorial section, one TextView per string. The section
 * index given by MyTutorialAdapter chooses the formatting: in sections 2 to 4, the text before the
 * first full-width colon is colored white, and other sections show the plain string.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;

import java.util.List;

public class MyTutorialDescribeAdapter extends RecyclerView.Adapter<MyTutorialDescribeAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> descriptList;
    /**
     * This is the parent section's position in MyTutorialAdapter, not a row index in this list.
     */
    private int mPosition;

    public MyTutorialDescribeAdapter(Context mContext, List<String> descriptList, int position) {
        this.mContext = mContext;
        this.descriptList = descriptList;
        this.mPosition = position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.layout_my_recyclerview_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String text = descriptList.get(position);
        // mPosition is the same for every row of this adapter, so all rows in one section take the
        // same branch.
        switch (mPosition) {
            case 2:
            case 3:
            case 4:
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
                // Only the full-width colon is searched for, so an ASCII colon leaves the line
                // unstyled. For example, "Aim：drag" gives index 3, so "Aim" turns white while the
                // colon and the rest keep the TextView's color.
                int index = text.indexOf("：");
                // index > 0 skips lines with no colon (-1) and lines that start with the colon
                // (0), since either would give an empty span.
                if (index > 0) {
                    spannableString.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.tvDescript.setText(spannableString);
                break;
            default:
                holder.tvDescript.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return descriptList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDescript;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDescript = itemView.findViewById(R.id.tv_descript);
        }
    }

}
