/*
 * Changes the media stream volume through AudioManager. Each method first fills the cached stream
 * range, then reads the current level and writes a new one with no flags, so no volume panel
 * appears.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtility {

    /**
     * Range of STREAM_MUSIC, read from the first AudioManager passed in and kept for the rest of
     * the process. A value of -1 marks it as not yet read.
     */
    private static int MAX_VOLUME = -1;
    private static int MIN_VOLUME = -1;

    public static final int VOLUME_MIN_ERROR = -1;//已是最小音量
    public static final int VOLUME_MAX_ERROR = -2;//已是最大音量
    public static final int VOLUME_FUNCTION_ERROR = -3;//系统函数异常

    /**
     * 设置音量到最大
     *
     * @param context
     */
    public static void setVolumeToMax(Context context) {
        AudioManager mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setVolumeArea(mAm);
        int originVolume = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);//媒体音量
        if (originVolume != MAX_VOLUME) {
            mAm.setStreamVolume(AudioManager.STREAM_MUSIC, MAX_VOLUME, 0);
        }
    }

    /**
     * 设置音量到最小
     *
     * @param context
     */
    public static void setVolumeToMin(Context context) {
        AudioManager mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setVolumeArea(mAm);
        int originVolume = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);//媒体音量
        if (originVolume != MIN_VOLUME) {
            mAm.setStreamVolume(AudioManager.STREAM_MUSIC, MIN_VOLUME, 0);
        }
    }

    /**
     * 增加系统音量
     *
     * @param context
     * @param scale   0.25f 增加1/4的音量
     */
    public static int addSystemVolume(Context context, float scale) {
        AudioManager mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setVolumeArea(mAm);
        int originVolume = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);//媒体音量
        // The step is a fraction of the maximum, truncated toward zero. With a maximum of 15 and a
        // level of 5, scale 0.25 gives 8, and scale -0.25 gives 1.
        int targetVolume = (int) (originVolume + MAX_VOLUME * scale);
        if (targetVolume > MAX_VOLUME) {
            targetVolume = MAX_VOLUME;
        } else if (targetVolume < MIN_VOLUME) {
            targetVolume = MIN_VOLUME;
        }
        // Zero means the volume changed. When the level stays the same, the code reports why. At
        // 15 of 15 with scale 0.25, the target 18 clamps back to 15 and VOLUME_MAX_ERROR is
        // returned. A step too small to move a level, such as scale 0.01 at level 5, returns
        // VOLUME_FUNCTION_ERROR.
        if (targetVolume != originVolume) {
            mAm.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
            return 0;
        } else {
            if (targetVolume >= MAX_VOLUME) {
                return VOLUME_MAX_ERROR;
            } else if (targetVolume <= MIN_VOLUME) {
                return VOLUME_MIN_ERROR;
            } else {
                return VOLUME_FUNCTION_ERROR;
            }
        }
    }

    private static void setVolumeArea(AudioManager mAm) {
        if (MAX_VOLUME == -1) {
            MAX_VOLUME = mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        if (MIN_VOLUME == -1) {
            MIN_VOLUME = mAm.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        }
    }

}
