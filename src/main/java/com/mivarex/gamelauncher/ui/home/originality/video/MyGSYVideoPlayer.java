/*
 * A StandardGSYVideoPlayer with its own layout, its own start-button icons and a mute toggle that
 * changes the device's music stream volume rather than the player's. The constructor records the
 * current stream volume into lastVolume, writes it back, and wires the volume button. On the
 * button, the selected state means sound on. lastVolume is the state shared between muting and
 * restoring.
 */
package com.mivarex.gamelauncher.ui.home.originality.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivarex.gamelauncher.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MyGSYVideoPlayer extends StandardGSYVideoPlayer {
    private ImageView ivVolume;
    /**
     * Java runs field initializers after the superclass constructor returns, so this relies on
     * mAudioManager having been set during super(...).
     */
    private int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    private int lastVolume;

    public MyGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the current music volume and writes the same value back, so playback starts at the
        // device's present level.
        getLastVolume();
        initVolume();
        ivVolume = (ImageView) findViewById(R.id.iv_volume);
        ivVolume.setSelected(true);
        ivVolume.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting restores lastVolume; deselecting first saves the current level, then
                // sets the stream to 0. For example, at level 7 one tap saves 7 and mutes, and the
                // next tap sets 7 again. Flag 0 changes the volume without showing the system
                // volume UI.
                ivVolume.setSelected(!ivVolume.isSelected());
                if (ivVolume.isSelected()) {
                    initVolume();
                } else {
                    getLastVolume();
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            }
        });
    }

    private void initVolume() {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
    }

    private void getLastVolume() {
        lastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Only an ImageView start button is updated. The playing state shows svg_play and every other
     * state shows svg_end_play.
     */
    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.svg_play);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.svg_end_play);
            } else {
                imageView.setImageResource(R.drawable.svg_end_play);
            }
        }
    }

    /**
     * The superclass inflates this layout, and the constructor then looks up iv_volume in it, so
     * the layout must contain a view with that id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_my_video_player;
    }
}
