/*
 * Supplies a banner carousel with pages built from BannerResourceBean items. getItemViewType marks
 * each item as image (1) or video (2), onCreateHolder inflates the matching holder layout, and
 * onBindView fills that holder. Images come from a local drawable or are loaded through Glide from
 * the item's url or cover.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.BannerResourceBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class MultipleTypesAdapter extends BannerAdapter<BannerResourceBean, RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same default banner drawable shows while loading and on failure, and images are
     * center-cropped to fill the view.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.banner_default_bg)
            .error(R.drawable.banner_default_bg).centerCrop();

    public MultipleTypesAdapter(Context context, List<BannerResourceBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Type 1 and any other type get the image-with-title layout; only type 2 gets the video
        // layout.
        switch (viewType) {
            case 1:
                return new ImageTitleHolder(BannerUtils.getView(parent, R.layout.banner_image_title));
            case 2:
                return new VideoTitleHolder(BannerUtils.getView(parent, R.layout.banner_video_title));
                default:
                    return new ImageTitleHolder(BannerUtils.getView(parent, R.layout.banner_image_title));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The adapter position goes through getRealPosition before the data lookup, so the chosen
        // type matches the item that onBindView later receives.
        if (getData(getRealPosition(position)).isVideo){
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerResourceBean data, int position, int size) {
        switch (holder.getItemViewType()) {
            case 1:
                ImageTitleHolder bannerHolder = (ImageTitleHolder) holder;
                // A nonzero defaultCover is a drawable resource id and takes precedence over url.
                if (data.defaultCover != 0){
                    // Clearing first cancels any Glide load still pending on this recycled view,
                    // which could otherwise overwrite the resource image when it finishes.
                    Glide.with(context).clear(bannerHolder.imageView);
                    bannerHolder.imageView.setImageResource(data.defaultCover);
                }else {
                    Glide.with(context)
                            .load(data.url)
                            .apply(options)
                            .into(bannerHolder.imageView);
                }
                break;
            case 2:
                VideoTitleHolder vh = (VideoTitleHolder) holder;
                // Video pages only load their cover image here.
                Glide.with(context)
                        .load(data.cover)
                        .apply(options)
                        .into(vh.videoImageView);
                break;
        }
    }
}
