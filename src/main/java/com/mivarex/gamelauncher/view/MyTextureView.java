/*
 * Plays a looping video from an app asset on a TextureView and hides a placeholder image once the
 * first frame renders. play() stores the asset name and placeholder and registers this view as its
 * own SurfaceTextureListener; playback starts only from onSurfaceTextureAvailable. Surface
 * destruction or release() stops and frees the player and surface.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;

public class MyTextureView extends android.view.TextureView implements TextureView.SurfaceTextureListener {

    private Context mContext;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private String mFileName;
    private ImageView mDynamicView;


    public MyTextureView(Context context) {
        this(context, null);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface wraps the texture so MediaPlayer can render into it; it is released along
        // with the player.
        mSurface = new Surface(surface);
        try {
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(mFileName);
            mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // The descriptor is closed once the player has its data source.
            assetFileDescriptor.close();
            mMediaPlayer.setSurface(mSurface);
            // Registered before prepare() so it is in place when the player reports prepared.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    mMediaPlayer.setLooping(true);
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    /**
                     * 第一次播放该纹理视频时消除背景图
                     * 之后不使用更该背景图
                     */
                    switch (what){
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            mDynamicView.setVisibility(GONE);
                            mMediaPlayer.setOnInfoListener(null);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            // Any failure, such as a missing asset, is only printed, so no video plays and the
            // placeholder stays visible.
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurface != null) mSurface.release();
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void play(final String filename, final ImageView dynamicFlag) {
        mFileName = filename;
        mDynamicView = dynamicFlag;
        // The listener is set last, so mFileName and mDynamicView are in place before the surface
        // callback reads them.
        setSurfaceTextureListener(this);
    }

    /**
     * Same cleanup as onSurfaceTextureDestroyed; a second call finds both fields null and does
     * nothing.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurface != null) mSurface.release();
        mSurface = null;
    }

}
