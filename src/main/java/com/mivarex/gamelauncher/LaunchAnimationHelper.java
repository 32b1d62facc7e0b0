/*
 * Plays a launch splash (a video in a layout, a sound, a vibration and a light event) once the
 * video and the sound are both ready and the screen is resumed. A caller arms it with animateNow,
 * then resume runs init, which loads the sound into a SoundPool and prepares a VideoView;
 * whichever load finishes second moves the state to ready and calls startAnim. Playback ends
 * through the completion listener, an error, or a five-second fallback runnable, and each of these
 * calls refreshState to release resources and notify the OnAnimationStopListener. Effects run on a
 * short-lived AnimateEffectThread, started with effects on and later with effects off, while pause
 * and resume decide whether a ready animation may start.
 */
package com.mivarex.gamelauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import miui.util.VibrateUtils;

import org.jetbrains.annotations.NotNull;

/**
 * The view, media and handler callbacks read and write these fields without synchronization.
 * AnimateEffectThread is static and only uses the references handed to it, so it touches none of
 * these fields.
 */
public class LaunchAnimationHelper {

    public final static String KEY_HUB_ID = "hub_id";
    public final static String KEY_NAME = "name";
    public final static String VAL_HUB_ID_SIDES_EVENT_HUB = "SidesEventHub";
    public final static String VAL_NAME_SIDES_SHARKSPACE_START = "sides_sharkspace_start";
    public final static String VAL_NAME_SIDES_SHARKSPACE_ENDED = "sides_sharkspace_ended";
    private final static String TAG = "LaunchAnimation";
    /**
     * The states in the order of a normal run are NONE (idle or aborted), PENDING (init started),
     * READY (video and sound both loaded), ANIMATING, then GIF_FINISHED or VIBRATOR_FINISHED at
     * the end. SMART_SWITCH_OFF is public and marks that the next resume must run init again.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_ANIMATING = 3;
    private static final int STATE_GIF_FINISHED = 4;
    private static final int STATE_VIBRATOR_FINISHED = 5;
    public static final int STATE_SMART_SWITCH_OFF = 6;
    /**
     * These are the message codes handled by the handler built in the first constructor; value 1
     * is not used.
     */
    private static final int WHAT_ANIM_FINISH = 0;
    private static final int WHAT_HIDE_GIF = 2;
    private static final int WHAT_HIDE_VIBRATOR = 3;
    private ImageView mGifImageView;
    private ConstraintLayout mLayoutAnimation;
    private Context mContext;
    private AnimatedImageDrawable mAnimatedImageDrawable;
    /**
     * Set once the video has prepared or the asset image has decoded. It is paired with
     * mSoundLoaded so that whichever load completes second starts the animation.
     */
    private boolean mGifDecoded;
    private boolean mSoundLoaded;
    private int mState;
    /**
     * The first constructor replaces this with a subclass that handles the WHAT_ codes. The second
     * constructor keeps this plain main-looper handler, which posts completionRunnable.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Vibrator mVibrator;
    private AnimateEffectThread mStartAnimationThread;
    private boolean mAudioVibrator;
    private OnAnimationStopListener mOnAnimationStopListener;
    /**
     * Copied from the visual-animation preference in init. When false, no vibrator is fetched and
     * no sound is loaded, so effect threads only drive the light.
     */
    private boolean mShowAnimation;
    private SoundPool mSoundPoll;
    private ImageView mFirstFrame;
    private VideoView mVideoView;
    private int mSoundId;
    /**
     * True between resume and pause. Media callbacks that become ready while it is false leave the
     * state at READY, and resume then starts the animation.
     */
    private boolean onResume;
    /**
     * Fallback end: it is posted five seconds after each media info event and cancelled by
     * onCompletion, so a video that never reports completion still ends the animation.
     */
    private final Runnable completionRunnable=new Runnable() {
        @Override
        public void run() {
            mState =STATE_GIF_FINISHED;
            refreshState();
        }
    };

    /**
     * Image-based variant that builds the handler reacting to the WHAT_ messages. Among the views
     * it sets only mGifImageView; the layout and first-frame view stay null.
     */
    public LaunchAnimationHelper(Context context, ImageView imageView) {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Once the hosting Activity is finishing, every message is dropped and the state
                // is reset, so no view work runs on a closing screen.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    mState = STATE_NONE;
                    return;
                }
                switch (msg.what) {
                    case WHAT_ANIM_FINISH:
                        mStartAnimationThread = null;
                        break;

                    case WHAT_HIDE_GIF:
                        if (mGifImageView != null) {
                            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mGifImageView.setVisibility(View.GONE);
                                    if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                                        mState = STATE_NONE;
                                        return;
                                    }
                                    if (mOnAnimationStopListener != null) {
                                        mOnAnimationStopListener.onPendingFinish();
                                    }
                                }
                            };
                            // Fades the image out over 200 ms when arg1 is 1 and 260 ms otherwise.
                            // The view is hidden and onPendingFinish is called only after the fade
                            // ends.
                            mGifImageView.animate().alpha(0f).setDuration(msg.arg1 == 1 ? 200 : 260).setListener(animatorListenerAdapter).start();
                        }
                        mGifDecoded = false;
                        // Only ANIMATING advances to GIF_FINISHED; every other state is left as it
                        // is.
                        if (mState == STATE_ANIMATING) {
                            mState = STATE_GIF_FINISHED;
                        }
                        break;
                    case WHAT_HIDE_VIBRATOR:
                        // Starts an effects-off thread to end the light and vibration, marks the
                        // vibrator phase finished, then tells the listener the run is over.
                        mStartAnimationThread = new AnimateEffectThread(mVibrator, mContext, mShowAnimation, false, mHandler);
                        mStartAnimationThread.start();
                        if (mState == STATE_ANIMATING || mState == STATE_GIF_FINISHED) {
                            mState = STATE_VIBRATOR_FINISHED;
                        }
                        if (mOnAnimationStopListener != null) {
                            mOnAnimationStopListener.onAnimationFinished();
                        }
                        break;
                }
            }
        };
        mContext = context;
        mGifImageView = imageView;
    }

    /**
     * Video-based variant used with animateNow and resume. initVideoView and removeVideoView count
     * children and expect the layout to hold the first-frame view as its only child.
     */
    public LaunchAnimationHelper(Context context, ConstraintLayout layoutAnimation,ImageView firstFrame) {
        mContext = context;
        mLayoutAnimation = layoutAnimation;
        mFirstFrame=firstFrame;
    }

    /**
     * Arms the helper; the actual loading happens on the next resume, which turns this state into
     * PENDING and calls init.
     */
    public void animateNow() {
        mState = STATE_SMART_SWITCH_OFF;
    }

    /**
     * Shows the layout with the static first frame on top, then picks the full or the closed
     * variant by preference. The closed variant loads no sound, so mSoundLoaded is forced to true
     * and readiness depends on the video alone.
     */
    private void init() {
        mLayoutAnimation.setVisibility(View.VISIBLE);
        mFirstFrame.setVisibility(View.VISIBLE);
        mShowAnimation = PreferencesUtil.getVisualAnimation(mContext);
        Log.d(TAG, "init: mShowAnimation:" + mShowAnimation);
        if(mShowAnimation) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            initSoundPoll();
            mFirstFrame.setBackgroundResource(R.drawable.splash_first_frame);
            // The android.resource URI addresses a raw resource of this package by its numeric id.
            initVideo(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.black_shark_logo));
        }else{
            mSoundLoaded=true;
            mFirstFrame.setBackgroundResource(R.drawable.splash_close_first_frame);
            initVideo(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.black_shark_close));
        }
    }

    /**
     * Reuses an existing VideoView and adds it at index 0, behind the first frame, only when the
     * layout holds a single child. With two children nothing is added, so repeated calls never
     * attach it twice.
     */
    private void initVideoView(){
        Log.d(TAG, "initVideoView-------mVideoView="+mVideoView+"-------mLayoutAnimation.getChildCount()="+mLayoutAnimation.getChildCount());
        if(mVideoView==null) {
            mVideoView = new VideoView(mContext);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(layoutParams);
        }
        if(mLayoutAnimation.getChildCount()==1) {
            mLayoutAnimation.addView(mVideoView,0);
        }
    }


    /**
     * Registers four listeners that drive the state: prepared may start the animation, info starts
     * playback and schedules the fallback, and completion and error both end through refreshState.
     * Any exception during setup resets the state to NONE and hides the layout.
     */
    private void initVideo(Uri uri) {
        try {
            initVideoView();
            mVideoView.setVideoURI(uri);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Mirrors onLoadComplete: whichever of the two callbacks runs second sees the
                    // other flag set and starts the animation.
                    mGifDecoded = true;
                    Log.d(TAG, "onPrepared--------mSoundLoaded="+mSoundLoaded);
                    if (mSoundLoaded) {
                        mState = STATE_READY;
                        startAnim();
                    }
                }
            });
            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "onInfo--------what="+what+"------mp.isPlaying()="+mp.isPlaying()+"------mp.getDuration()="+mp.getDuration());
                    // Any info event that arrives while the player is stopped starts it again.
                    if(!mp.isPlaying()){
                        mp.start();
                    }
                    if(what== MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                        // The first-frame image covers the VideoView until real video frames
                        // render, so the view does not show blank during preparation.
                        mFirstFrame.setVisibility(View.GONE);
                    }
                    // Posted on every info event, so several copies may be pending at once;
                    // removeCallbacks in onCompletion and stopAnimation clears all of them.
                    mHandler.postDelayed(completionRunnable,5000);
                    return false;
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "onCompletion--------"+mHandler.hasCallbacks(completionRunnable));
                    if(mHandler.hasCallbacks(completionRunnable)){
                        mHandler.removeCallbacks(completionRunnable);
                    }
                    mState =STATE_GIF_FINISHED;
                    refreshState();
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "onError-----what="+what+"----extra="+extra);
                    // If effects were already switched on, an effects-off thread undoes them
                    // before the state is reset to NONE.
                    if (mState == STATE_ANIMATING || mState == STATE_GIF_FINISHED) {
                        new AnimateEffectThread(mVibrator, mContext, mShowAnimation, false, mHandler).start();
                    }
                    mState=STATE_NONE;
                    refreshState();
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "initVideo------"+e.getMessage()+"--------mLayoutAnimation.getChildCount()="+mLayoutAnimation.getChildCount());
            mState=STATE_NONE;
            removeVideoView();
        }
    }

    /**
     * Common end path. It releases the sound pool so that initSoundPoll loads afresh next time,
     * detaches and stops the video, and calls both listener callbacks, onPendingFinish before
     * onAnimationFinished.
     */
    private void refreshState(){
        Log.d(TAG, "refreshState()----------mLayoutAnimation.getChildCount()="+mLayoutAnimation.getChildCount());
        mGifDecoded=false;
        mSoundLoaded=false;
        if(mSoundPoll!=null){
            mSoundPoll.release();
            mSoundPoll=null;
            mSoundId=0;
        }
        mStartAnimationThread = null;
        removeVideoView();
        mVideoView.stopPlayback();
        if (mOnAnimationStopListener != null) {
            mOnAnimationStopListener.onPendingFinish();
            mOnAnimationStopListener.onAnimationFinished();
        }
    }

    private void removeVideoView(){
        // Removes the video only when it is the second child, then hides the whole layout in every
        // case.
        if(mLayoutAnimation.getChildCount()==2) {
            mLayoutAnimation.removeView(mVideoView);
        }
        mLayoutAnimation.setVisibility(View.GONE);
    }

    /**
     * Decodes an animated image from assets, reusing the current drawable when the view's tag
     * already holds the same path. On success it marks the image decoded and starts the animation
     * if the sound is loaded; on IOException it resets the state to NONE and hides the image view.
     */
    private void loadLaunchAnim(@NotNull String path) {
        boolean reload = true;
        if (mAnimatedImageDrawable != null && mGifImageView.getTag() != null && path.equals(mGifImageView.getTag())) {
            reload = false;
        }
        Log.d(TAG, "loadLaunchAnim: " + path + " reload:" + reload);
        try {
            if (reload) {
                mAnimatedImageDrawable = (AnimatedImageDrawable) ImageDecoder.decodeDrawable(ImageDecoder.createSource(mContext.getAssets(), path));
            }
            mGifImageView.setTag(path);
            mGifImageView.setImageDrawable(mAnimatedImageDrawable);
            mGifDecoded = true;
            if (mSoundLoaded) {
                mState = STATE_READY;
                startAnim();
            }
        } catch (IOException e) {
            e.printStackTrace();

            mState = STATE_NONE;
            mGifImageView.setVisibility(View.GONE);
        }
    }

    private void initSoundPoll() {
        Log.d(TAG, "initSoundPoll: start");
        // An existing pool with a loaded sound id is reused and marked loaded at once. Otherwise a
        // one-stream pool is built and loading runs asynchronously, ending in onLoadComplete.
        if (mSoundPoll != null && mSoundId != 0) {
            mSoundLoaded = true;
            return;
        }
        mSoundLoaded = false;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        builder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        mSoundPoll = new SoundPool.Builder().setAudioAttributes(builder.build()).setMaxStreams(1).build();
        mSoundPoll.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Log.d(TAG, "onLoadComplete-------mGifDecoded="+mGifDecoded);
                // Any completed load, whatever its status, sets the flag; startAnim follows if the
                // video is already prepared.
                mSoundLoaded = true;
                if (mGifDecoded) {
                    mState = STATE_READY;
                    startAnim();
                }
            }
        });
        // On SKYW or DLTR devices the sound resource depends on whether a headset is connected
        // when loading starts. Other devices always load the same sound.
        if (Utils.isSKYW() || Utils.isDLTR()) {
            if (isHeadsetOn(mContext)) { //headset is connected
                mSoundId = mSoundPoll.load(mContext, R.raw.sharkspace_sound_new, 1);
            } else {
                mSoundId = mSoundPoll.load(mContext, R.raw.sharkspace_sound_for8150, 1);
            }
        } else {
            mSoundId = mSoundPoll.load(mContext, R.raw.sharkspace_sound_new, 1);
        }
    }

    /**
     * Wired headphones, wired headsets, USB headsets and Bluetooth A2DP outputs count as a
     * headset. A missing AudioManager or any other device type yields false.
     */
    private static boolean isHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return false;
        AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo deviceInfo : audioDevices) {
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true;
            }
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing while paused, because every caller has already set READY and resume will call
     * this again. When resumed, it starts the effects-on thread with the sound and then starts the
     * video.
     */
    private void startAnim() {
        Log.v(TAG, "startAnimation onResume:" + onResume);
        if (onResume) {
            mState = STATE_ANIMATING;
            mStartAnimationThread = new AnimateEffectThread(mVibrator, mContext, mShowAnimation, true, mHandler);
            // In the closed variant the pool is null and the id is 0, and the thread then skips
            // playback.
            mStartAnimationThread.setSoundParams(mSoundPoll, mSoundId);
            mStartAnimationThread.start();
            if(mVideoView!=null){
                mVideoView.start();
            }
        }
    }

    /**
     * Turns effects off only if they were turned on (ANIMATING or GIF_FINISHED). It stops the
     * video and drops the VideoView so that the next init creates a new one, and leaves mState for
     * the caller to set.
     */
    private void stopAnimation() {
        Log.v(TAG, "stopAnimation");
        mStartAnimationThread = null;
        if (mState == STATE_ANIMATING || mState == STATE_GIF_FINISHED) {
            new AnimateEffectThread(mVibrator, mContext, mShowAnimation, false, mHandler).start();
        }
        if(mVideoView!=null) {
            mVideoView.stopPlayback();
            if(mHandler.hasCallbacks(completionRunnable)){
                mHandler.removeCallbacks(completionRunnable);
            }
            removeVideoView();
            mVideoView=null;
        }
        mGifDecoded = false;
    }

    public int getState() {
        return mState;
    }

    public void resume() {
        Log.d(TAG, "resume: state:" + mState);
        onResume = true;
        // READY means loading finished while the screen was paused, so the animation starts now.
        // SMART_SWITCH_OFF starts loading, and other states are left alone.
        switch (mState) {
            case STATE_READY:
                startAnim();
                break;
            case STATE_SMART_SWITCH_OFF:
                mState = STATE_PENDING;
                init();
                break;
        }
    }

    public void pause() {
        Log.d(TAG, "pause: state:" + mState);
        onResume = false;
    }

    /**
     * Stops everything and rearms, so the next resume reloads from the start.
     */
    public void smartSwitchOff() {
        Log.d(TAG, "smartSwitchOff: state:" + mState);
        int oldState = mState;
        stopAnimation();
        mState = STATE_SMART_SWITCH_OFF;
    }

    /**
     * Releases the sound pool and drops the listener and the decoded image. It does not touch the
     * video or mState.
     */
    public void clear() {
        mOnAnimationStopListener = null;
        if (mSoundPoll != null) {
            mSoundPoll.release();
            mSoundPoll = null;
            mSoundId = 0;
        }
        mSoundLoaded = false;
        if (mGifImageView != null) {
            mGifImageView.setImageResource(0);
        }
        if (mAnimatedImageDrawable != null) {
            mAnimatedImageDrawable = null;
        }
    }

    public void setOnAnimationStopListener(OnAnimationStopListener listener) {
        mOnAnimationStopListener = listener;
    }

    /**
     * Runs one effect pass off the main thread: the light event first, then vibration and, only
     * when switching on, sound, both gated by hasAnimation. A new instance is created for every on
     * or off pass.
     */
    private static class AnimateEffectThread extends Thread {
        private Vibrator vibrator;
        private Context context;
        private boolean hasAnimation;
        private int soundId;
        private SoundPool soundPool;
        private boolean effectOn;
        private Handler handler;

        /**
         * @param vibrator      vibrator used for the effect, may be null
         * @param context       context to set light mode
         * @param hasAnimation  whether vibration and sound should be played
         * @param effectOn  true-effect on  false-effect off
         * @param handler message handler
         */
        public AnimateEffectThread(Vibrator vibrator, Context context, boolean hasAnimation, boolean effectOn, Handler handler) {
            this.vibrator = vibrator;
            // Keeps the application context so that the thread holds no reference to an Activity.
            this.context = context.getApplicationContext();
            this.hasAnimation = hasAnimation;
            this.effectOn = effectOn;
            this.handler = handler;
        }

        public void setSoundParams(SoundPool pool, int soundId) {
            this.soundId = soundId;
            this.soundPool = pool;
        }

        @Override
        public void run() {
            super.run();
            setLightMode(effectOn);
            if (hasAnimation) {
                if (vibrator != null) {
                    setVibrator(effectOn);
                }
                if (effectOn) {
                    if (soundPool != null && soundId != 0) {
                        // Plays the sound once at full left and right volume, with priority 1, no
                        // loop and normal rate.
                        soundPool.play(soundId, 1, 1, 1, 0, 1);
                    }
                }
            } else {
                if (effectOn) {
                    Message message = Message.obtain();
                    message.what = WHAT_HIDE_GIF;
                    message.arg1=1;
                }
            }
        }

        /**
         * Gated by the visual-light preference. ExLightManager is looked up by reflection, so on
         * builds without it the exception is printed and nothing else happens. G66 and G66T send
         * only a start event and do nothing when disabling; other devices send a start or ended
         * event in a string map, and these differ only in hub id and names.
         */
        private void setLightMode(boolean enable) {
            if(!PreferencesUtil.getVisualLight(context)){
                return;
            }
            Log.v(TAG, "setLightMode : " + enable);
            if (Utils.isG66() || Utils.isG66T()) {
                if (enable) {
                    try {
                        Class<?> exLightClsTemp = Class.forName("com.mivarex.exlight" + ".ExLightManager");
                        if (exLightClsTemp != null) {
                            final Class<?> clsEnum = Class.forName("com.mivarex.exlight" + ".ExLightManager$ExLightEvent");
                            final Class<?> cls = Class.forName("com.mivarex.exlight" + ".ExLightManager$EventType");
                            final java.lang.reflect.Constructor<?> constructor = clsEnum.getConstructor(cls);
                            // Resolves the EVENT_SHARK_MODE_START constant of the nested EventType
                            // enum and wraps it in an ExLightEvent for the static
                            // notifyExLightEvent call.
                            Enum exLightEnum = Enum.valueOf((Class<Enum>) cls, "EVENT_SHARK_MODE_START");
                            Object exLightObj = constructor.newInstance(exLightEnum);

                            java.lang.reflect.Method method = exLightClsTemp.getMethod("notifyExLightEvent", clsEnum);
                            if (method != null) {
                                method.invoke(null, exLightObj);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (Utils.isSKYW() || Utils.isDLTR()) {
                try {
                    Class<?> cls = Class.forName(("com.mivarex.exlight") + ".ExLightManager");
                    if (cls != null) {
                        java.lang.reflect.Method method = cls.getMethod("notifyEvent", Map.class);
                        if (method != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put(KEY_HUB_ID, VAL_HUB_ID_SIDES_EVENT_HUB);
                            map.put(KEY_NAME, enable ? VAL_NAME_SIDES_SHARKSPACE_START : VAL_NAME_SIDES_SHARKSPACE_ENDED);
                            method.invoke(null, map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Class<?> cls = Class.forName(("com.mivarex.exlight") + ".ExLightManager");
                    if (cls != null) {
                        java.lang.reflect.Method method = cls.getMethod("notifyEvent", Map.class);
                        if (method != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("hub_id", "BackEventHub");
                            map.put("name", enable ? "back_sharkspace_start" : "back_sharkspace_ended");
                            method.invoke(null, map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Device-specific behaviour: G66 and G66T play a fixed one-shot waveform (repeat index
         * -1), SKYW and DLTR switch audio parameters instead of using the vibrator, and others
         * call VibrateUtils with effect id 1004. Only the SKYW and DLTR branch acts when
         * disabling.
         */
        private void setVibrator(boolean enable) {
            Log.v(TAG, "setVibrator : " + enable);
            if (Utils.isG66()) {
                if (enable) {
                    vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0x1f4, 0xfa, 0x1f4, 0x5, 0x46, 0x5, 0x46, 0x5, 0x46, 0x5, 0x46, 0x5, 0x46, 0x5, 0x46, 0x5, 0x46, 0x5, 0x46, 0x5, 0x46, 0x5, 0x46}, -1));
                }
            } else if (Utils.isG66T()) {
                if (enable) {
                    vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0x1f4, 0xfa, 0x1f4, 0x5, 0x64, 0x5, 0x64, 0x5, 0x64, 0x5, 0x64, 0x5, 0x64, 0x5, 0x64, 0x5, 0x64, 0x5, 0x64, 0x5, 0x64, 0x5, 0x64}, -1));
                }
            } else if (Utils.isSKYW() || Utils.isDLTR()) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The enabling parameters are set only when no headset is connected. A disable
                // call, or a connected headset, writes the zero values.
                if (enable && !isHeadsetOn(context)) {
                    audioManager.setParameters("a2h_bypass=1;a2h_mode=1;a2h_touch=1");
                } else {
                    audioManager.setParameters("a2h_bypass=0;a2h_mode=0;a2h_touch=0");
                }
            } else {
                if (enable) {
                    try {
                        VibrateUtils.vibrateExt(vibrator, 1004);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * refreshState calls both methods, onPendingFinish first. The handler calls them separately,
     * after the fade and after the vibrator phase.
     */
    public interface OnAnimationStopListener {
        void onPendingFinish();

        void onAnimationFinished();
    }

    /**
     * Reads the asset named by the first argument into a byte array in the background. It returns
     * null for a null path or when the asset cannot be read.
     */
    private class ParseGifData extends AsyncTask<String, Void, byte[]> {
        @Override
        protected byte[] doInBackground(String... strings) {
            String path = strings[0];
            if (path == null) {
                return null;
            }
            try {
                InputStream inputStream = mContext.getAssets().open(path);
                return input2byte(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        private byte[] input2byte(InputStream inStream)
                throws IOException {
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            byte[] buff = new byte[100];
            int rc = 0;
            // Copies in 100-byte chunks until read returns -1 at the end of the stream.
            while ((rc = inStream.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }
            byte[] in2b = swapStream.toByteArray();
            return in2b;
        }
    }
}
