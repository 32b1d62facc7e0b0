/*
 * Shows the launcher background either as a still image that Glide loads into an ImageView, or as
 * a looping asset video that MediaPlayer plays into a GLSurfaceView through WallpaperRenderer.
 * loadWallpaper reads the style and path from the WallpaperManager singleton and picks one of the
 * two paths. The host then calls resume, pause, releaseVideo and exit as the screen shows, hides
 * or closes. The type field records which path last ran, while mPrepared, mStartPlaying and
 * mPausedPlayer decide when the player may start. Off the home screen (isHome false), images are
 * blurred and video is replaced by a blurred cover image, and player errors lead to replay, which
 * re-prepares the same asset.
 */
package com.mivarex.gamelauncher.dynamicui;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.view.BlurTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

public class Wallpaper extends FrameLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "Wallpaper";
    /**
     * Values returned by getWallpaperStyle: ONE and THREE load still images, with THREE naming a
     * drawable resource, and any other value is treated as a video asset.
     */
    private static final int STYLE_ONE = 0;
    private static final int STYLE_TWO = 1;
    public static final int STYLE_THREE = 2;
    /**
     * Values of type: it stays 0 until something is loaded, and resume, pause, releaseVideo and
     * exit all branch on it.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private int type;
    private GLSurfaceView mSurfaceView;
    private BitmapRenderer mBitmapRenderer;
    private MediaPlayer mGLSurfaceViewPlayer;
    private boolean mStartPlaying;
    /**
     * Set by onPrepared and cleared by pause and video teardown, so start() only starts a player
     * that has finished preparing.
     */
    private boolean mPrepared;
    /**
     * Set only by pause, so resume restarts just a player that this view paused itself.
     */
    private boolean mPausedPlayer;
    private Context mContext;
    private ImageView mImageView;
    private String mWallpaperPath;
    private View mMskTopView;
    private int count = 0;
    /**
     * Replaced by the display's long side when built from an Activity, otherwise kept at 2400, and
     * only used to choose the image scale type.
     */
    private int width = 2400;
    private DivingView mDivingView;
    /**
     * Shared Glide target for every image load: with width still 2400 the bitmap is stretched with
     * FIT_XY, otherwise it is center-cropped.
     */
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

            Log.d(TAG, "onResourceReady----------resource=" + resource);
            if(width != 2400){
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            mImageView.setImageBitmap(resource);
            // Once the blurred cover of a video wallpaper is on screen off the home screen, the
            // player is torn down 50 ms later, so the cover replaces the video.
            if (type == TYPE_VIDEO && !isHome) {
                HandlerHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        releaseVideo();
                    }
                }, 50);
            }
        }
    };

    /**
     * Set by resume; it selects the original or the blurred image, and video playback or a still
     * cover.
     */
    private boolean isHome = true;

    public Wallpaper(Context context) {
        this(context, null);
    }

    public Wallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Child views and asset access use the application context, and the Activity is only
        // consulted below for the display size.
        mContext = context.getApplicationContext();
        WallpaperManager.getInstance().checkWallpaper(mContext);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            // Taking the larger side makes the value independent of orientation, e.g. a real size
            // of 1080x2400 gives 2400 in either rotation.
            width = Math.max(realSize.x, realSize.y);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // DivingView is appended after the inflated children, so it is the last child that
        // loadImageWallpaper inserts the image below.
        initDivingView();
    }

    /**
     * Does nothing until onFinishInflate has created the DivingView.
     */
    public void divingStateChange(boolean divingState,boolean launcherState){
        if(mDivingView!=null){
            if(divingState){
                mDivingView.startShowAnimation(launcherState);
            }else {
                mDivingView.startHideAnimation(launcherState);
            }
        }
    }

    private void initDivingView() {
        if (mDivingView == null) {
            mDivingView = new DivingView(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mDivingView,params);
        }
    }

    private void initSurfaceView() {
        if (mSurfaceView == null) {
            mSurfaceView = new GLSurfaceView(mContext);
            mSurfaceView.setEGLContextClientVersion(2);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mSurfaceView.setLayoutParams(params);
        }
    }

    private void initImageView(){
        if (mImageView == null) {
            mImageView = new ImageView(mContext);
            LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mImageView.setLayoutParams(params);
        }
    }

    public void setMaskView(View view) {
        mMskTopView = view;
    }

    public void loadWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance();
        int style = wallpaperManager.getWallpaperStyle();
        mWallpaperPath = wallpaperManager.getWallpaperPath();
        // The mask is shown only when some wallpaper path is set.
        if (mMskTopView != null) {
            if (!TextUtils.isEmpty(mWallpaperPath)) {
                mMskTopView.setVisibility(View.VISIBLE);
            } else {
                mMskTopView.setVisibility(View.GONE);
            }
        }
        if (style == STYLE_ONE || style == STYLE_THREE) {   //非视频格式
            loadImageWallpaper(style);
        } else {
            // On the home screen with an unchanged wallpaper this only removes the cover image,
            // and otherwise it drops the old player and surface so a new one is built for the
            // current path.
            releaseVideo();
            if (isHome) {
                startPlayOnGLSurfaceView();
                // Set after the call because onPrepared arrives later through the player callback
                // and only then starts playback if this flag is set.
                mStartPlaying = true;
            } else {
                loadVideoFirstFrame();
            }
        }
    }

    private void loadVideoFirstFrame() {
        Log.d(TAG, "loadVideoFirstFrame-------mWallpaperPath=" + mWallpaperPath);
        initImageView();
        // Index 0 keeps the cover behind every other child.
        if (mImageView.getParent() == null) {
            addView(mImageView, 0);
        }
        RequestOptions transformation = RequestOptions.bitmapTransform(new BlurTransformation(mContext, 15, 4));
        int id = 0;
        // The cover drawable is chosen from the asset name, and a null or unrecognised path falls
        // back to cover_live_wallpaper2.
        if (mWallpaperPath != null) {
            if (mWallpaperPath.equals("live_wallpaper0.mp4")) {
                id = getResources().getIdentifier("cover_live_wallpaper0", "drawable", mContext.getPackageName());
            } else if (mWallpaperPath.equals("live_wallpaper1.mp4")) {
                id = getResources().getIdentifier("cover_live_wallpaper1", "drawable", mContext.getPackageName());
            } else {
                id = getResources().getIdentifier("cover_live_wallpaper2", "drawable", mContext.getPackageName());
            }
        }else{
            id = getResources().getIdentifier("cover_live_wallpaper2", "drawable", mContext.getPackageName());
        }
        if (isHome) { //在桌面显示的动态壁纸，设置的是原图
            Glide.with(Wallpaper.this)
                    .asBitmap()
                    .load(id)
                    .into(target);
        } else {
            // Off the home screen the cover is blurred with the same transformation that image
            // wallpapers use.
            Glide.with(Wallpaper.this)
                    .asBitmap()
                    .load(id)
                    .apply(transformation)
                    .into(target);
        }
    }

    private void loadImageWallpaper(int style) {
        Log.d(TAG, "loadImageWallpaper-------style=" + style + "-------mWallpaperPath=" + mWallpaperPath);
        // With an empty path nothing is loaded and type keeps its previous value.
        if (!TextUtils.isEmpty(mWallpaperPath)) {
            initImageView();
            if (type == TYPE_VIDEO) {//由type==2转变为非2时，释放资源
                releaseVideo();
            }
            if (mImageView.getParent() == null) {
                // Index getChildCount() - 1 places the image just below the last child. With no
                // children it is -1, which addView treats as appending.
                addView(mImageView, getChildCount() - 1);
            }

            RequestOptions transformation = RequestOptions.bitmapTransform(new BlurTransformation(mContext, 15, 4));
            if (style != STYLE_THREE) {
                if (isHome) { //在桌面显示的壁纸，设置的是原图
                    Glide.with(Wallpaper.this)
                            .asBitmap()
                            .load(mWallpaperPath)
                            .into(target);
                } else {
                    Glide.with(Wallpaper.this)
                            .asBitmap()
                            .load(mWallpaperPath)
                            .apply(transformation)
                            .into(target);
                }
            } else {    //资源中的壁纸
                // getIdentifier returns 0 when no drawable has this name, and that id is still
                // handed to Glide.
                int id = getResources().getIdentifier(mWallpaperPath, "drawable", mContext.getPackageName());
                if (isHome) { //在桌面显示的壁纸，设置的是原图
                    Glide.with(Wallpaper.this)
                            .asBitmap()
                            .load(id)
                            .into(target);
                } else {
                    Glide.with(Wallpaper.this)
                            .asBitmap()
                            .load(id)
                            .apply(transformation)
                            .into(target);
                }
            }
            // Set right away, before the asynchronous Glide load completes.
            type = TYPE_IMAGE;
        }
    }

    //播放视频壁纸
    private void startPlayOnGLSurfaceView() {
        Log.d(TAG, "startPlayOnGLSurfaceView---------mWallpaperPath=" + mWallpaperPath + "-----mImageView=" + mImageView
                + "-----------mGLSurfaceViewPlayer=" + mGLSurfaceViewPlayer);
        if (!TextUtils.isEmpty(mWallpaperPath)) {
            initSurfaceView();
            if (mImageView == null) {
                initImageView();
            }

            // Appended on top of the surface, the ImageView shows the matching cover as its
            // background until the video's first frame is rendered.
            if (mImageView.getParent() == null) {
                addView(mImageView);
                if (mWallpaperPath.equals("live_wallpaper0.mp4")) {
                    mImageView.setBackgroundResource(R.drawable.cover_live_wallpaper0);
                } else if (mWallpaperPath.equals("live_wallpaper1.mp4")) {
                    mImageView.setBackgroundResource(R.drawable.cover_live_wallpaper1);
                } else {
                    mImageView.setBackgroundResource(R.drawable.cover_live_wallpaper2);
                }
            }
            if (mSurfaceView.getParent() == null) {
                // Index 0 puts the video surface beneath every other child.
                addView(mSurfaceView, 0);
            }

            type = TYPE_VIDEO;
            // An existing player is reused as-is, so the data source is only set when a new player
            // is built.
            if (mGLSurfaceViewPlayer == null) {
                mGLSurfaceViewPlayer = new MediaPlayer();
                mPausedPlayer = false;
                mGLSurfaceViewPlayer.setLooping(true);
                AssetManager assets = mContext.getAssets();
                try {
                    AssetFileDescriptor afd = assets.openFd(mWallpaperPath);
                    try {
                        mGLSurfaceViewPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        // The asset descriptor is closed in finally whether setDataSource succeeds
                        // or throws.
                        afd.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "startPlayOnGLSurfaceView---------e.getMessage()=" + e.getMessage());
                    // On a missing asset the path is cleared and the player released, but type
                    // stays TYPE_VIDEO and the surface stays attached without a renderer.
                    mWallpaperPath = null;
                    mGLSurfaceViewPlayer.release();
                    mGLSurfaceViewPlayer = null;
                    return;
                }

                // The renderer holds this player, and replay later resets the same object instead
                // of building a new renderer.
                WallpaperRenderer renderer = new WallpaperRenderer(mGLSurfaceViewPlayer);
                mSurfaceView.setRenderer(renderer);
                mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

                mGLSurfaceViewPlayer.setOnPreparedListener(this);
                prepareMedia();
                mGLSurfaceViewPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        Log.d(TAG, "startPlayOnGLSurfaceView---------onInfo-------what=" + what + "------mImageView=" + mImageView);
                        // The cover is removed 50 ms after the first video frame, and only while
                        // still on the home screen.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            HandlerHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isHome && mImageView != null && mImageView.getParent() != null) {
                                        mImageView.setImageBitmap(null);
                                        removeView(mImageView);
                                    }
                                }
                            }, 50);
                        }
                        // Returning false marks the info event as not consumed.
                        return false;
                    }
                });
                mGLSurfaceViewPlayer.setOnErrorListener(this);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Whichever of onPrepared and start() runs second actually starts playback.
        mPrepared = true;
        if (mStartPlaying && mGLSurfaceViewPlayer != null) {
            startMedia();
        }
    }

    public void start() {
        // Records the request so a player still preparing begins playing once onPrepared fires.
        mStartPlaying = true;
        if (mPrepared && mGLSurfaceViewPlayer != null) {
            startMedia();
        }
    }

    public void resume(boolean isHome) {
        this.isHome = isHome;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance();
        // When the wallpaper may have changed, everything is reloaded and the manager is told the
        // change has been handled.
        if(wallpaperManager.wallpaperMaybeChanged()){
            loadWallpaper();
            wallpaperManager.wallpaperLoaded();
            String path = wallpaperManager.getWallpaperPath();
            // Only the final 13 characters of a long path are logged, e.g. a 40-character path
            // logs characters 27 to 39.
            if(path != null && path.length() > 13){
                path = path.substring(path.length() - 13);
            }
            Log.v(TAG, "resume, wallpaperMaybeChanged, style: " + wallpaperManager.getWallpaperStyle() + " path: " + path);
            return;
        }
        String path = wallpaperManager.getWallpaperPath();
        if(path != null && path.length() > 13){
            path = path.substring(path.length() - 13);
        }
        Log.v(TAG, "resume, type:" + type + ", style: " + wallpaperManager.getWallpaperStyle() + " path: " + path + " isHome: " + isHome);
        switch (type) {
            // Type 0 (nothing loaded yet) and images reload on every resume, so the blur follows
            // the new isHome value.
            case 0:
            case TYPE_IMAGE:
                loadWallpaper();
                break;
            case TYPE_VIDEO: //桌面显示的动态壁纸，显示时要检查资源是否被置空了
                if (isHome) {
                    // A cover still attached with no player means playback was torn down, so the
                    // video is rebuilt from scratch.
                    if (mImageView != null && mImageView.getParent() != null && mGLSurfaceViewPlayer == null) {
                        startPlayOnGLSurfaceView();
                        mStartPlaying = true;
                    } else {
                        if (mSurfaceView != null) {   //可能会出现视频壁纸不在播放中
                            mSurfaceView.onResume();
                            // Restarts only a player that pause() stopped, and restores mPrepared,
                            // which pause cleared.
                            if (mStartPlaying && mPausedPlayer && mGLSurfaceViewPlayer != null && !mGLSurfaceViewPlayer.isPlaying()) {
                                mPausedPlayer = false;
                                mGLSurfaceViewPlayer.start();
                                mPrepared = true;
                            }
                        } else {
                            startPlayOnGLSurfaceView();
                            mStartPlaying = true;
                        }
                    }
                } else {
                    // Off the home screen the blurred cover is shown and the target then releases
                    // the video.
                    loadVideoFirstFrame();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failed start, e.g. in a wrong player state, rebuilds the data source through replay.
     */
    private void startMedia() {
        try {
            mGLSurfaceViewPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            replay();
        }
    }

    /**
     * Preparation runs asynchronously and ends in onPrepared, and a failure to begin it goes
     * through replay.
     */
    private void prepareMedia() {
        try {
            mGLSurfaceViewPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            replay();
        }
    }

    /**
     * Only video is paused; the GL surface is always paused, but the player only if it is actually
     * playing.
     */
    public void pause() {
        if (type == TYPE_VIDEO) {
            if (mSurfaceView != null) {
                mSurfaceView.onPause();
                if (mPrepared && mStartPlaying && mGLSurfaceViewPlayer != null && mGLSurfaceViewPlayer.isPlaying()) {
                    // Clearing mPrepared keeps a later start() from restarting the player; resume
                    // handles that instead.
                    mPrepared = false;
                    mPausedPlayer = true;
                    mGLSurfaceViewPlayer.pause();
                }
            }
        }
    }

    /**
     * Two modes: on the home screen with an unchanged wallpaper only the cover image is removed,
     * and otherwise the player and surface are released and nulled.
     */
    public void releaseVideo() {
        Log.d(TAG, "releaseVideo: type:" + type + "-----isHome=" + isHome + "------" + WallpaperManager.getInstance().wallpaperMaybeChanged());
        if (type == TYPE_VIDEO) {
            if (isHome && !WallpaperManager.getInstance().wallpaperMaybeChanged()) {
                if (mImageView != null && mImageView.getParent() != null) {
                    mImageView.setImageBitmap(null);
                    removeView(mImageView);
                }
            } else {
                mPrepared = false;
                mStartPlaying = false;
                if (mGLSurfaceViewPlayer != null) {
                    if (mGLSurfaceViewPlayer.isPlaying()) {
                        mGLSurfaceViewPlayer.stop();
                    }
                    mGLSurfaceViewPlayer.release();
                    mGLSurfaceViewPlayer = null;
                }
                if (mSurfaceView != null) {
                    removeView(mSurfaceView);
                    mSurfaceView = null;
                }
            }
        }
    }

    /**
     * Full video teardown whatever isHome is; the ImageView and type are left as they are.
     */
    public void exit() {
        Log.d(TAG, "exit-----type=" + type + "------mGLSurfaceViewPlayer=" + mGLSurfaceViewPlayer);
        if (type == TYPE_VIDEO) {
            mPrepared = false;
            mStartPlaying = false;
            if (mGLSurfaceViewPlayer != null) {
                if (mGLSurfaceViewPlayer.isPlaying()) {
                    mGLSurfaceViewPlayer.stop();
                }
                mGLSurfaceViewPlayer.release();
                mGLSurfaceViewPlayer = null;
            }
            if (mSurfaceView != null) {
                removeView(mSurfaceView);
                mSurfaceView = null;
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError: what:" + what + " extra:" + extra);
        replay();
        return true;
    }

    /**
     * reset returns the same player to its idle state and repeats the setup from
     * startPlayOnGLSurfaceView, so the existing renderer keeps working.
     */
    private void replay() {
        if (mGLSurfaceViewPlayer != null) {
            mGLSurfaceViewPlayer.reset();
            mPausedPlayer = false;
            mGLSurfaceViewPlayer.setLooping(true);
            AssetManager assets = mContext.getAssets();
            try {
                AssetFileDescriptor afd = assets.openFd(mWallpaperPath);
                try {
                    mGLSurfaceViewPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A missing asset ends video for good here: path cleared, player released and
                // surface removed.
                mWallpaperPath = null;
                mGLSurfaceViewPlayer.release();
                mGLSurfaceViewPlayer = null;
                if (mSurfaceView != null) {
                    removeView(mSurfaceView);
                    mSurfaceView = null;
                }
                return;
            }
            // mStartPlaying is left unchanged, so a playback that was already requested resumes in
            // onPrepared.
            prepareMedia();
        }
    }
}
