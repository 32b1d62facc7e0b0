/*
 * Full-screen image page with a title and a back button, inflated from layout_my_big_image into
 * this FrameLayout. After construction the caller fills it through one of the initView overloads,
 * either with a drawable resource or with an image URL loaded through Glide. Tapping back finishes
 * the hosting Activity.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MyBigImageview extends FrameLayout implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivBigImage;
    private ImageView ivback;
    private Context mContext;

    private RequestOptions options = new RequestOptions().centerCrop();
    public MyBigImageview(@NonNull Context context) {
        this(context, null);
    }

    public MyBigImageview(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Inflating with attachToRoot true adds the layout as children of
     * this view, so the lookups below search this view's own hierarchy.
     */
    public MyBigImageview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_big_image, this,true);
        ivback = view.findViewById(R.id.iv_back);
        ivback.setOnClickListener(this);
        ivBigImage = view.findViewById(R.id.iv_big_image);
        tvTitle = view.findViewById(R.id.tv_title);
    }

    /**
     * The child views are found in the constructor, so both overloads work as soon as the view
     * exists. This one sets the image synchronously from a resource id.
     */
    public void initView(String title, int drawable){
        tvTitle.setText(title);
        ivBigImage.setImageResource(drawable);
    }

    /**
     * The image loads asynchronously and is center-cropped; the title is set at once.
     */
    public void initView(String title, String url){
        tvTitle.setText(title);
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(ivBigImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                ((Activity)mContext).finish();
                break;
        }
    }
}
