/*
 * Shows one banner full screen, taken from the Parcelable extra "bannerResourceBean" that
 * DoubleHandleModeActivity puts in its intent. onCreate shows the video player with the cover as a
 * thumbnail when isVideo is set; otherwise it shows the big image view, and the unused view is
 * hidden. A back press pauses the player and clears its callbacks before leaving, onDestroy
 * releases all players through GSYVideoManager, and finish adds the slide-down exit animation.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.BaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.BannerResourceBean;
import com.mivarex.gamelauncher.ui.home.originality.video.MyGSYVideoPlayer;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class FullScreenEffectActivity extends BaseActivity {

    private MyBigImageview myBigImage;
    private MyGSYVideoPlayer myGSYVideoPlayer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_effect);
        Intent intent = getIntent();
        BannerResourceBean bannerResourceBean = (BannerResourceBean)intent.getParcelableExtra("bannerResourceBean");
        myBigImage=(MyBigImageview)findViewById(R.id.myBigImage);
        myGSYVideoPlayer=(MyGSYVideoPlayer)findViewById(R.id.media_view);
        if(bannerResourceBean.isVideo){
            myBigImage.setVisibility(View.GONE);
            myGSYVideoPlayer.setVisibility(View.VISIBLE);
            String source1 = bannerResourceBean.url;
            myGSYVideoPlayer.setUp(source1, true, bannerResourceBean.title);

            // The thumbnail is a new ImageView that Glide fills asynchronously. The player shows
            // it in place of the video frame.
            ImageView imageView = new ImageView(FullScreenEffectActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(bannerResourceBean.cover).into(imageView);
            myGSYVideoPlayer.setThumbImageView(imageView);

            // The player controls hide after 3000 ms without interaction.
            myGSYVideoPlayer.setDismissControlTime(3000);
            myGSYVideoPlayer.startPlayLogic();
            //设置返回按键功能
            myGSYVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player's own back button goes through onBackPressed, so it gets the same
                    // pause and callback cleanup as the system back key.
                    onBackPressed();
                }
            });
        }else{
            myBigImage.setVisibility(View.VISIBLE);
            myGSYVideoPlayer.setVisibility(View.GONE);
            myBigImage.initView(bannerResourceBean.title,bannerResourceBean.url);
        }
    }


    @Override
    public void onBackPressed() {
        // Pausing and clearing callbacks before super.onBackPressed() stops the player from
        // reporting events into a finishing activity.
        myGSYVideoPlayer.onVideoPause();
        myGSYVideoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放所有
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void finish() {
        super.finish();
        //退出动画
        overridePendingTransition(0, R.anim.activity_down_out);
    }
}
