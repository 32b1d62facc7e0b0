/*
 * A video player view that overlays a MyVideoView with a title, a seek bar, elapsed and total
 * time, and play/pause, mute and back controls. start(...) sets the source and registers
 * onPrepared. onPrepared keeps the MediaPlayer, sets the seek bar range to the duration in
 * milliseconds and calls play. One main-thread Handler drives timing: posted runnables turn into
 * messages that refresh progress once a second (the refresh re-posts itself) or hide or show the
 * controls after 3 s. The playing flag is shared: the seek-complete listener starts playback only
 * while it is set, so resuming is done by seeking rather than by a direct start call.
 */
package com.mivarex.gamelauncher.ui.home.originality.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class MyMediaView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {
    private static final long DIMISS_CONTROLLER_VIEW_TIME = 3 * 1000;//隐藏控制View的时间
    private static final long UPDATE_VIEW_PROGRESS_TIME = 1000;//每秒更新progress
    private static final int UPDATE_VIEW_PROGRESS_CODE = 1;
    private static final int DIMISS_CONTROLLER_VIEW_CODE = 2;//隐藏控制View
    private static final int SHOW_CONTROLLER_VIEW_CODE = 3;//显示控制View
    private MyVideoView videoView;
    private TextView tvTitle;
    private TextView tvProcessDate;
    private TextView tvAllDate;
    private ImageView ivPlayOrPause;
    private SeekBar seekBar;
    private ImageView ivback;
    private ImageView ivVolume;
    private RelativeLayout layoutController;
    /**
     * Read by the seek-complete listener to decide whether a finished seek resumes playback, and
     * by onAttachedToWindow to restart the progress loop.
     */
    private boolean playing;//记录播放还是暂停
    /**
     * Mirrors layoutController visibility. Only handler messages and the completion listener
     * change it, and onTouch reads it to choose between hiding and showing.
     */
    private boolean showIng = true;//记录View正在显示还是隐藏
    private Context context;
    private Handler handler;
    /**
     * Null until onPrepared, so each seek and volume change is guarded, and play before
     * preparation changes only the flag and icons.
     */
    private MediaPlayer mediaPlayer;


    public MyMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_mediacontroller, this, true);
        videoView = view.findViewById(R.id.videoView);
        tvTitle = view.findViewById(R.id.tv_title);
        ivback = view.findViewById(R.id.iv_back);
        ivback.setOnClickListener(this);
        seekBar = view.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        tvProcessDate = view.findViewById(R.id.tv_process_date);
        tvAllDate = view.findViewById(R.id.tv_all_date);
        ivVolume = view.findViewById(R.id.iv_volume);
        ivVolume.setOnClickListener(this);
        ivPlayOrPause = view.findViewById(R.id.iv_play_or_pause);
        ivPlayOrPause.setOnClickListener(this);
        layoutController = view.findViewById(R.id.layout_controller);
        videoView.setOnTouchListener(this);
        // The no-argument Handler binds to the constructing thread's Looper, which here is the UI
        // thread, so all the view updates below run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_VIEW_PROGRESS_CODE) {
                    seekBar.setProgress(videoView.getCurrentPosition());
                    tvProcessDate.setText(DateFormatUtils.getDateFormat(videoView.getCurrentPosition()));
                    // Re-posting after each refresh makes a one-second loop that runs until
                    // updateProgressRunnable is removed.
                    updateVideoProgress();
                } else if (msg.what == DIMISS_CONTROLLER_VIEW_CODE) {
                    layoutController.setVisibility(GONE);
                    showIng = false;
                } else if (msg.what == SHOW_CONTROLLER_VIEW_CODE) {
                    layoutController.setVisibility(VISIBLE);
                    showIng = true;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 设置title
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 开始播放视频
     *
     * @param uri uri
     */
    public void start(Uri uri) {
        try {
            videoView.setVideoURI(uri);
            // Playback begins only when onPrepared fires and calls play.
            videoView.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放视频
     *
     * @param path 视频链接
     */
    public void start(String path) {
        try {
            videoView.setVideoPath(path);
            videoView.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放视频
     */
    public void play() {
        if (mediaPlayer != null) {
            // Seeking to the current position is what starts playback: the seek-complete listener
            // calls start because playing is set to true just below.
            mediaPlayer.seekTo(videoView.getCurrentPosition(), MediaPlayer.SEEK_CLOSEST);
        }
        playing = true;
        updateVideoProgress();
        // Controls hide 3 s after playback resumes unless a touch or tap reschedules them.
        dimissControllerView();
        ivPlayOrPause.setImageResource(R.drawable.svg_play);
    }

    /**
     * 暂停视频
     */
    public void pause() {
        videoView.pause();
        playing = false;
        ivPlayOrPause.setImageResource(R.drawable.svg_end_play);
        // Handler.hasCallbacks needs API level 29 or later. Removing the runnable stops the loop
        // so the thumb stays at the pause point set just below.
        if (handler.hasCallbacks(updateProgressRunnable)) {
            handler.removeCallbacks(updateProgressRunnable);
        }
        int currentPosition = videoView.getCurrentPosition();
        seekBar.setProgress(currentPosition);
        tvProcessDate.setText(DateFormatUtils.getDateFormat(currentPosition));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows both user drags and the progress tick, because setProgress also
        // triggers this callback.
        tvProcessDate.setText(DateFormatUtils.getDateFormat(progress));
        // Only changes made by the user seek; setProgress calls from the progress tick do not.
        if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // During a drag, the tick loop and the pending hide are cancelled so the thumb is not
        // moved under the finger and the controls stay visible. Seeks issued while dragging do not
        // restart playback because playing is false.
        videoView.pause();
        playing = false;
        if (handler.hasCallbacks(updateProgressRunnable)) {
            handler.removeCallbacks(updateProgressRunnable);
        }

        if (handler.hasCallbacks(dimissControllerRunnable)) {
            handler.removeCallbacks(dimissControllerRunnable);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            // Seeks to where the thumb was released. Because playing is set to true next, the
            // seek-complete listener resumes playback there.
            mediaPlayer.seekTo(seekBar.getProgress(), MediaPlayer.SEEK_CLOSEST);
        }
        playing = true;
        ivPlayOrPause.setImageResource(R.drawable.svg_play);
        updateVideoProgress();
        dimissControllerView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play_or_pause) {
            // Cancelling before re-posting restarts the 3 s countdown from this tap instead of
            // leaving two queued hides.
            handler.removeCallbacks(dimissControllerRunnable);
            dimissControllerView();
            if (playing) {
                ivPlayOrPause.setImageResource(R.drawable.svg_end_play);
                pause();
                playing = false;
            } else {
                ivPlayOrPause.setImageResource(R.drawable.svg_play);
                play();
                playing = true;
            }
        } else if (id == R.id.iv_volume) {
            handler.removeCallbacks(dimissControllerRunnable);
            dimissControllerView();
            // Here selected means muted. MediaPlayer.setVolume changes only this player's output,
            // not the system stream.
            ivVolume.setSelected(!ivVolume.isSelected());
            if (mediaPlayer != null) {
                if (ivVolume.isSelected()) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(1, 1);
                }
            }
        } else if (id == R.id.iv_back) {
            // Pending runnables are removed so no later message touches views after the player is
            // stopped.
            handler.removeCallbacks(updateProgressRunnable);
            handler.removeCallbacks(dimissControllerRunnable);
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            videoView.setOnPreparedListener(null);
            ((Activity) context).finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // All later seeks and volume changes go through this player instance.
        mediaPlayer = mp;
        mediaPlayer.setVolume(1, 1);
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (playing) {
                    mp.start();
                }
            }
        });
        // The seek bar's units are milliseconds, matching getCurrentPosition. For example, a 90000
        // ms video gives max 90000 and a total label of 00:01:30.
        seekBar.setMax(videoView.getDuration());
        tvProcessDate.setText(DateFormatUtils.getDateFormat(videoView.getCurrentPosition()));
        tvAllDate.setText(DateFormatUtils.getDateFormat(videoView.getDuration()));
        play();
        // At the end, both loops stop and the player rewinds to 0 with playing false, so the
        // rewind seek does not restart playback. The controls stay shown with no hide scheduled.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (handler.hasCallbacks(updateProgressRunnable)) {
                    handler.removeCallbacks(updateProgressRunnable);
                }

                if (handler.hasCallbacks(dimissControllerRunnable)) {
                    handler.removeCallbacks(dimissControllerRunnable);
                }
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
                }
                seekBar.setProgress(0);
                playing = false;
                layoutController.setVisibility(VISIBLE);
                showIng = true;
                ivPlayOrPause.setImageResource(R.drawable.svg_end_play);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_DOWN the pending hide is cancelled and visibility is toggled by message; the
        // hasMessages check keeps a second queued copy from flipping it twice. ACTION_UP schedules
        // a hide 3 s later.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (handler.hasCallbacks(dimissControllerRunnable)) {
                    handler.removeCallbacks(dimissControllerRunnable);
                }
                if (showIng) {
                    if (!handler.hasMessages(DIMISS_CONTROLLER_VIEW_CODE)) {
                        Message message = new Message();
                        message.what = DIMISS_CONTROLLER_VIEW_CODE;
                        handler.sendMessage(message);
                    }
                } else {
                    if (!handler.hasMessages(SHOW_CONTROLLER_VIEW_CODE)) {
                        Message message = new Message();
                        message.what = SHOW_CONTROLLER_VIEW_CODE;
                        handler.sendMessage(message);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dimissControllerView();
                break;
        }
        // Consuming every event keeps the whole gesture, including ACTION_UP, coming to this
        // listener.
        return true;
    }

    /**
     * Kept as fields so postDelayed and removeCallbacks can target the same object. Running it
     * only sends a message, and handleMessage does the work.
     */
    private Runnable dimissControllerRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = DIMISS_CONTROLLER_VIEW_CODE;
            handler.sendMessage(message);
        }
    };

    private Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = UPDATE_VIEW_PROGRESS_CODE;
            handler.sendMessage(message);
        }
    };

    /**
     * 隐藏控制器View
     */
    private void dimissControllerView() {
        handler.postDelayed(dimissControllerRunnable, DIMISS_CONTROLLER_VIEW_TIME);
    }

    /**
     * 刷新progress
     */
    private void updateVideoProgress() {
        handler.postDelayed(updateProgressRunnable, UPDATE_VIEW_PROGRESS_TIME);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the progress loop when reattached mid-playback, unless a tick is already
        // pending.
        if (playing && !handler.hasCallbacks(updateProgressRunnable)) {
            updateVideoProgress();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes both the pending runnable and any tick message it already queued, so
        // handleMessage does not update the seek bar after detach.
        handler.removeCallbacks(updateProgressRunnable);
        handler.removeMessages(UPDATE_VIEW_PROGRESS_CODE);
        super.onDetachedFromWindow();
    }
}
