/*
 * Lists demo videos, using the banners from the ControlModeConfig held by OriginalityViewGroup. A
 * tapped cover opens FullScreenEffectActivity with that banner. onCreateView loads the data first,
 * then init chooses between the list and the empty placeholder. Glide requests pause and resume
 * with the fragment's lifecycle, so covers are not loaded while the fragment is paused.
 */
package com.mivarex.gamelauncher.ui.home.originality.fragment;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.BannerResourceBean;
import com.mivarex.gamelauncher.bean.ControlModeConfig;
import com.mivarex.gamelauncher.ui.home.originality.FullScreenEffectActivity;
import com.mivarex.gamelauncher.ui.home.originality.OriginalityViewGroup;
import com.mivarex.gamelauncher.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ControlVideoDemoFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private ArrayList<BannerResourceBean> mDatas;
    /**
     * Shared by all rows: a placeholder shows while a cover loads, and the image is center-cropped
     * to the view.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.gamepad_video_default_bg).centerCrop();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_control_video_demo , null);

        initData();
        init(view);

        return view;
    }

    /**
     * Shown in place of the list when there are no banners.
     */
    private ConstraintLayout layoutNoData;
    private void init(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        layoutNoData = view.findViewById(R.id.layout_no_data);

        // A null config and an empty banner list both lead to the placeholder, so the adapter is
        // only created when mDatas has at least one item.
        if (mDatas != null && mDatas.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            mRecyclerView.setAdapter(new VideoAdapter());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            mRecyclerView.addItemDecoration(new RecycleViewDivider());
        } else {
            mRecyclerView.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(getActivity()).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(getActivity()).pauseRequests();
    }

    /**
     * The adapter is the click listener for every row. Each row finds its banner through the
     * position tag set at bind time.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> implements View.OnClickListener {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_control_video, null);
            MyViewHolder holder = new MyViewHolder(view);
            holder.itemVideo.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            BannerResourceBean bean = mDatas.get(position);
            // The tag is set again on every bind because holders are reused, so a click always
            // reports the row's current position.
            holder.itemVideo.setTag(position);
            Glide.with(getContext())
                    .load(bean.cover)
                    .apply(options)
                    .into(holder.videoView);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onClick(View view) {
            // The tag is the Integer stored in onBindViewHolder.
            int position = (Integer) view.getTag();
            BannerResourceBean itemData = mDatas.get(position);
            Intent intent = new Intent(getContext(), FullScreenEffectActivity.class);
            // The whole bean goes into the intent, so its type must be one that putExtra accepts.
            intent.putExtra("bannerResourceBean", itemData);
            startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout itemVideo;
            private RoundImageView videoView;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                itemVideo = itemView.findViewById(R.id.item_video);
                videoView = itemView.findViewById(R.id.video_view);
                // Converts 8.73 dp to pixels for the corner radius; at a density of 2 that is
                // about 17.46 px.
                videoView.setRound(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.73f, getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * If there is no config, mDatas stays null and init shows the placeholder.
     */
    private void initData() {
        ControlModeConfig mConfig = OriginalityViewGroup.getControlModeConfig();
        if (mConfig != null) {
            mDatas = mConfig.banners;
        }
    }

    private class RecycleViewDivider extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Leaves a 70 px gap below every cover and none on the other sides.
            outRect.set(0, 0, 0, 70);
        }
    }

}
