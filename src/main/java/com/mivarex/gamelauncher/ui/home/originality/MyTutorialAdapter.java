/*
 * Shows tutorial sections from FunctionTeachingBean entries, with positions 1 and 5 drawn as video
 * cards and every other position drawn as an image card. Both holder types show a title and a
 * nested description list through MyTutorialDescribeAdapter, which receives the section position
 * so it can style its rows. Image cards are resized by position on each bind. Tapping a video card
 * hides its play icon, and dealVideo then inserts a ControlTextureView into the card's
 * RoundGroupView to play the bean's videoFileName. A single decoration instance spaces all nested
 * lists and is attached once in each holder's constructor.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.FunctionTeachingBean;
import com.mivarex.gamelauncher.util.SizeUtils;
import com.mivarex.gamelauncher.view.ControlTextureView;
import com.mivarex.gamelauncher.view.RoundGroupView;

import java.util.List;

public class MyTutorialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FunctionTeachingBean> teachingBeanList;
    private Context mContext;

    private static final int STYLE_IMAGE = 0;
    private static final int STYLE_VIDEO = 1;

    /**
     * This offset is added to each nested row, putting a 20 pixel gap below it. It is attached
     * only in the holder constructors, so rebinding a holder never stacks it.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, 20);
        }
    };

    public MyTutorialAdapter(List<FunctionTeachingBean> teachingBeanList, Context mContext) {
        this.mContext = mContext;
        this.teachingBeanList = teachingBeanList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only viewType 0 produces an image holder. Any other value produces a video holder.
        if (viewType == STYLE_IMAGE) {
            view = View.inflate(mContext, R.layout.layout_tutorial_item_style_image, null);
            return new MyImageViewHolder(view);
        } else {
            view = View.inflate(mContext, R.layout.layout_tutorial_item_style_video, null);
            return new MyVideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FunctionTeachingBean functionTeachingBean = teachingBeanList.get(position);
        // The type is recomputed from the same position used in onCreateViewHolder, so the cast
        // below matches the holder class that was created.
        if (getItemViewType(position) == STYLE_IMAGE) {
            MyImageViewHolder myImageViewHolder = (MyImageViewHolder) holder;
            // The cast requires iv_image's layout params to be ConstraintLayout params. Any other
            // parent type throws ClassCastException.
            ConstraintLayout.LayoutParams mlayoutParams = (ConstraintLayout.LayoutParams) myImageViewHolder.ivImage.getLayoutParams();
            // Position 0 gets the tallest and slightly widest image, position 6 a middle height,
            // and every other image row the shortest. Width and height are both reset on every
            // bind, so a recycled holder never keeps a previous row's size.
            if (position == 0) {
                mlayoutParams.width = SizeUtils.dpToPx(mContext, 436.73f);
                mlayoutParams.height = SizeUtils.dpToPx(mContext, 218.18f);
            } else if (position == 6) {
                mlayoutParams.width = SizeUtils.dpToPx(mContext, 436.36f);
                mlayoutParams.height = SizeUtils.dpToPx(mContext, 211.64f);
            } else {
                mlayoutParams.width = SizeUtils.dpToPx(mContext, 436.36f);
                mlayoutParams.height = SizeUtils.dpToPx(mContext, 188.36f);
            }
            myImageViewHolder.ivImage.setLayoutParams(mlayoutParams);
            myImageViewHolder.ivImage.setImageResource(functionTeachingBean.imageResource);
            myImageViewHolder.tvTitle.setText(functionTeachingBean.title);
            // The section position is passed on so the describe adapter can style its rows per
            // section. A new adapter is created on every bind.
            myImageViewHolder.recyclerView.setAdapter(new MyTutorialDescribeAdapter(mContext, functionTeachingBean.describeList, position));
        } else {
            MyVideoViewHolder videoViewHolder = (MyVideoViewHolder) holder;
            videoViewHolder.videoBg.setImageResource(functionTeachingBean.imageResource);
            videoViewHolder.tvTitle.setText(functionTeachingBean.title);
            videoViewHolder.recyclerView.setAdapter(new MyTutorialDescribeAdapter(mContext, functionTeachingBean.describeList, position));

            // The listener is replaced on each bind, so the captured bean and holder always belong
            // to the row that is currently bound.
            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoViewHolder.ivPlay.setVisibility(View.GONE);
                    dealVideo(videoViewHolder.groupVideo, videoViewHolder.videoBg, videoViewHolder.ivPlay, functionTeachingBean.videoFileName);
                }
            });
        }
    }

    /**
     * A player is added only when the group has exactly one child. After the first tap adds a
     * ControlTextureView the count becomes 2, so further taps start no second player.
     */
    private void dealVideo(RoundGroupView groupVideo, ImageView videoBg, ImageView ivPlay, String videoName) {
        if (groupVideo.getChildCount() == 1) {
            ControlTextureView view = new ControlTextureView(mContext);
            groupVideo.addView(view);
            view.play(videoName, videoBg, groupVideo, ivPlay);
        }
    }

    @Override
    public int getItemCount() {
        return teachingBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 1 maps to a video card and position 2 to an image card.
        if (position == 1 || position == 5) {
            return STYLE_VIDEO;
        } else {
            return STYLE_IMAGE;
        }
    }

    class MyVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView videoBg;
        TextView tvTitle;
        RoundGroupView groupVideo;
        ImageView ivPlay;
        RecyclerView recyclerView;

        /**
         * The rounded corners, the layout manager and the decoration are set once per holder here,
         * so binding only swaps the content and the adapter.
         */
        public MyVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoBg = itemView.findViewById(R.id.video_bg);
            tvTitle = itemView.findViewById(R.id.tv_title);
            groupVideo = itemView.findViewById(R.id.group_video);
            groupVideo.setRoundedCorners(21.09f);
            ivPlay = itemView.findViewById(R.id.iv_play);
            recyclerView = itemView.findViewById(R.id.myRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    class MyImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        RecyclerView recyclerView;

        /**
         * Image holders set up their nested list the same way as video holders, once at creation.
         */
        public MyImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.myRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.addItemDecoration(itemDecoration);
        }
    }
}
