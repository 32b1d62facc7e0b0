/*
 * Holds a banner item's video image and title, looked up once in the constructor and exposed as
 * public fields for an adapter to fill.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.R;

public class VideoTitleHolder extends RecyclerView.ViewHolder{
    public ImageView videoImageView;
    public TextView title;

    public VideoTitleHolder(@NonNull View itemView) {
        super(itemView);
        videoImageView = itemView.findViewById(R.id.videoImage);
        title = itemView.findViewById(R.id.bannerTitle);
    }
}
