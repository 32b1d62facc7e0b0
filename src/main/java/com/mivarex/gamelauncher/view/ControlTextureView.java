/*
 * Plays a video from the app's assets on this TextureView in place of a placeholder image. play
 * stores the file name and the views to toggle, then registers this view as the surface listener.
 * When the surface becomes available, a MediaPlayer is built, prepared and started, and the
 * placeholder is hidden once the first frame renders. When playback completes, this view is
 * removed from its RoundGroupView and the placeholder and play button reappear. Destroying the
 * surface stops and releases the player and the surface and shows the placeholder again.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public class ControlTextureView extends TextureView implements TextureView.SurfaceTextureListener {
	private Context mContext;
	private String mFileName;
	private MediaPlayer mMediaPlayer;
	private Surface mSurface;
	private ImageView mDynamicView;
	private RoundGroupView mRoundGroupView;
	private ImageView mIvPlay;

	public ControlTextureView(Context context) {
		this(context, null);
	}

	public ControlTextureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ControlTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		mSurface = new Surface(surface);
		AssetFileDescriptor descriptor = null;
		try {
			mMediaPlayer = new MediaPlayer();
			// The start offset and length select this asset's bytes within the file the descriptor
			// refers to.
			descriptor = mContext.getAssets().openFd(mFileName);
			mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			mMediaPlayer.setSurface(mSurface);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					//准备就绪之后开始播放
					mMediaPlayer.start();
				}
			});
			// prepare blocks until the player is ready. Any exception here or earlier is only
			// printed, which leaves the player unstarted.
			mMediaPlayer.prepare();
			mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
						mDynamicView.setVisibility(View.GONE);
						// The listener removes itself on the first rendering start, so the
						// placeholder is hidden only once.
						mMediaPlayer.setOnInfoListener(null);
					}
					return false;
				}
			});

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					//播放完成隐藏播放控件，显示动态图片与播放按钮
					if (mRoundGroupView != null) {
						mRoundGroupView.removeView(ControlTextureView.this);
						mDynamicView.setVisibility(View.VISIBLE);
						mIvPlay.setVisibility(View.VISIBLE);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The descriptor is closed whether or not setup succeeded.
			if (descriptor != null) {
				try {
					descriptor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		//Surface销毁时，停止播放，释放资源
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mSurface != null) {
			mSurface.release();
		}
		mSurface = null;
		// mDynamicView is used without a null check, so play must have been called before the
		// surface is destroyed.
		mDynamicView.setVisibility(View.VISIBLE);
		// Returning true tells TextureView that it may release the SurfaceTexture now.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
	
	public void play(String fileName, ImageView view, RoundGroupView roundGroupView, ImageView iv_play) {
		mFileName = fileName;
		mDynamicView = view;
		mRoundGroupView = roundGroupView;
		mIvPlay = iv_play;
		setSurfaceTextureListener(this);
	}
}
