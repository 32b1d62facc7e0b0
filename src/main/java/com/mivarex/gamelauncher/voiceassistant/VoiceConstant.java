/*
 * Holds the switch that gates the voice features, a helper that sends start or stop requests to
 * VoiceAssistantService, and the integer codes for voice commands. voiceEnabled returns true
 * unconditionally, so branches guarded by its negation never run. Command codes mostly come in
 * blocks of ten, with an open code ending in 0 and its close code one higher.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.content.Context;
import android.content.Intent;

public class VoiceConstant {

    public static boolean voiceEnabled() {
        return true;
    }

    /**
     * Start or stop voice assistant service
     * @param start true:start voice assistant service;false:stop it.
     */
    public static void startOrStopVoiceAssistant(Context context, boolean start) {
        // Both start and stop go through startForegroundService, which obliges the service to call
        // startForeground soon after it starts. VoiceAssistantService does that in onCreate.
        Intent intent = new Intent(context, VoiceAssistantService.class);
        intent.putExtra(VoiceAssistantService.START_ACTION, start? VoiceAssistantService
                        .ACTION_START_VOICE_SERVICE : VoiceAssistantService.ACTION_STOP_VOICE_SERVICE);
        context.startForegroundService(intent);
    }

    /**
     * These are negative, so they cannot collide with any of the non-negative command codes below.
     */
    public static final int VOICE_RECOGNITION = -1000;
    public static final int VOICE_ERROR_TIPS = -1001;

    public static final int OPEN_HDR = 10; //开启HDR
    public static final int CLOSE_HDR = 11; //关闭HDR

    public static final int OPEN_LIGHT_EFFECT = 20; //开启幻彩光效
    public static final int CLOSE_LIGHT_EFFECT = 21; //关闭幻彩光效

    public static final int OPEN_PRESSURE_SENSOR = 30; //开启液压肩键
    public static final int OPEN_VOICE_CONTROL = 31; //语音操控
    public static final int OPEN_SOMATOSENSORY = 32; //体感操控

    public static final int OPEN_ANTI_MISTOUCH = 40; //开启防误触
    public static final int CLOSE_ANTI_MISTOUCH = 41; //关闭防误触

    /**
     * Unlike the other pairs, here the close code is the lower value.
     */
    public static final int CLOSE_SHIELD_NOTICE = 50;
    public static final int OPEN_SHIELD_NOTICE = 51;

    public static final int OPEN_DOCK_MONITOR = 60; //开启手机屏显
    public static final int CLOSE_DOCK_MONITOR = 61; //关闭手机屏显

    public static final int OPEN_AUTO_GAME = 70; //开启自动进游戏

    public static final int OPEN_MASTER_TRIGGER = 80; //开启主宰扳机
    public static final int CLOSE_MASTER_TRIGGER = 81; //关闭主宰扳机

    public static final int OPEN_DEVICES = 90; //设备搜索

    public static final int OPEN_GAME_ASSISTANT = 100; //游戏助手

    public static final int OPEN_SCREEN_SHOT = 110; //截屏

    public static final int OPEN_SCREEN_RECORD = 120; //开启屏幕录制
    public static final int CLOSE_SCREEN_RECORD = 121; //关闭屏幕录制

    public static final int OPEN_MESSAGE = 130; //打开消息中心

    public static final int IMPROVE_BRIGHTNESS = 140; //增加亮度
    public static final int REDUCE_BRIGHTNESS = 141; //降低亮度
    public static final int MAX_BRIGHTNESS = 142; //亮度最大
    public static final int MIN_BRIGHTNESS = 143; //亮度最小

    public static final int IMPROVE_VOLUME = 150; //增加音量
    public static final int REDUCE_VOLUME = 151; //降低音量
    public static final int MAX_VOLUME = 152; //音量最大
    public static final int MIN_VOLUME = 153; //音量最小

    public static final int ANSWER_CALLS = 160; //接听电话
    public static final int HANG_UP = 161; //挂断电话

    public static final int EXIT_GAME = 170; //退出当前游戏
    public static final int RETURN_SHARK_SPACE = 171; //返回鲨鱼空间

    /**
     * App-launch codes sit above 1000, outside the feature blocks. MEITUAN takes 1001 even though
     * it is listed last.
     */
    public static final int OPEN_DOUYIN = 1002;
    public static final int OPEN_QQ = 1003;
    public static final int OPEN_BROWSER = 1004;
    public static final int OPEN_WECHAT = 1005;
    public static final int OPEN_MEITUAN = 1001;

    public static final int OPEN_DISPLAY_INVERSION = 180; //开启显示反转
    public static final int CLOSE_DISPLAY_INVERSION = 181; //关闭显示反转

    public static final int CHANGE_SHARKSPACE_WALLPAPER = 190; //更换背景

    /**
     * Values 190 to 192 share one block and are not open/close pairs.
     */
    public static final int OPEN_DIVING_MODE = 192; //进入潜水模式

    public static final int OPEN_SHARK_STREAM = 191; // 进入鲨鱼直播

}
