/*
 * Shows a list of FunctionTeachingBean entries, each as an image, a title and a nested vertical
 * list of description lines driven by MyDescribeAdapter. getItemViewType gives position 0 and
 * position 1 their own layouts, and every later position shares a default layout. One decoration
 * instance adds the bottom gap to every nested list, and a guard during binding keeps it from
 * being added twice.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.FunctionTeachingBean;

import java.util.List;

public class MyFunctionTeachingAdapter extends RecyclerView.Adapter<MyFunctionTeachingAdapter.MyTeachingViewHolder> {
    private List<FunctionTeachingBean> teachingBeanList;
    private Context mContext;

    private static final int ITEM_STYLE = 0;
    private static final int ITEM_STYLE1 = 1;
    private static final int ITEM_STYLE2 = 2;

    /**
     * A single instance is shared by all nested lists. It adds 20 pixels below each nested row and
     * no offset on the other sides.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, 20);
        }
    };

    public MyFunctionTeachingAdapter(List<FunctionTeachingBean> teachingBeanList, Context mContext) {
        this.teachingBeanList = teachingBeanList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyTeachingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType, so style1 is inflated only for position 0 and
        // style2 only for position 1.
        if (viewType == ITEM_STYLE1) {
            view = View.inflate(mContext, R.layout.layout_function_teaching_item_style1, null);
        } else if (viewType == ITEM_STYLE2) {
            view = View.inflate(mContext, R.layout.layout_function_teaching_item_style2, null);
        } else {
            view = View.inflate(mContext, R.layout.layout_function_teaching_item, null);
        }
        return new MyTeachingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTeachingViewHolder holder, int position) {
        FunctionTeachingBean bean = teachingBeanList.get(position);
        holder.ivImage.setImageResource(bean.imageResource);
        holder.tvTitle.setText(bean.title);
        // A new layout manager and a new MyDescribeAdapter are set on every bind, so a recycled
        // holder's nested list is rebuilt from the current bean's describeList.
        holder.myRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.myRecyclerView.setAdapter(new MyDescribeAdapter(mContext, bean.describeList));
        // a rebound holder already carries the decoration
        if (holder.myRecyclerView.getItemDecorationCount() == 0) {
            holder.myRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public int getItemCount() {
        return teachingBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to ITEM_STYLE1 and position 1 to ITEM_STYLE2. Any other position, for
        // example 5, falls back to ITEM_STYLE.
        int type = ITEM_STYLE;
        if (position == 0) {
            type = ITEM_STYLE1;
        } else if (position == 1) {
            type = ITEM_STYLE2;
        } else {
            type = ITEM_STYLE;
        }
        return type;
    }

    public class MyTeachingViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvIconDescript;
        RecyclerView myRecyclerView;

        /**
         * Views are looked up once per inflated layout. All three layouts need iv_image, tv_title
         * and myRecyclerView, because onBindViewHolder calls into them without null checks.
         */
        public MyTeachingViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvIconDescript = itemView.findViewById(R.id.tv_icon_descript);
            tvTitle = itemView.findViewById(R.id.tv_title);
            myRecyclerView = itemView.findViewById(R.id.myRecyclerView);

        }


    }

}
