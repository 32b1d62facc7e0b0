/*
 * Reports launcher usage to the analytics agent as JSON strings tagged with numeric event ids, and
 * copies the current launcher, dock and voice switch states into a config content provider as
 * integer rows. enterGameLauncher stores an entry timestamp in the "junk" preferences.
 * exitGameLauncher reads that timestamp to report one session, clears it, and then starts
 * voiceState and voiceRoomState, which write each switch on the thread pool through putString.
 * Several methods return early when Utils.isOversea() is true, while others report
 * unconditionally.
 */
package com.mivarex.gamelauncher.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.mivarex.analyticssdk.BsEventAgent;
import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.RamdiskAppManager;
import com.mivarex.gamelauncher.view.RadioGroupWithBackground;
import com.mivarex.gamelauncher.voiceassistant.VoiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JunkLogUtil {
    private static final String TAG = "com_mivarex_gamedock";
    private static final String PREF_TAB_JUNK = "junk";
    private static final String PREF_COL_ENTER = "enter";
    private final static String PACKAGE_NAME = "com.mivarex.gamelauncher";
    private static final String CONFIG_NAME = "packagename";
    private static final String CONFIG_VALUE = "value";
    private static final String CONFIG_KEY = "key";
    private static final String CONFIG_TYPE = "value_type";
    private static final String CONFIG_DEFAULT_VALUE = "default_value";
    /**
     * Content provider table that every putString call deletes from and inserts into.
     */
    private static final Uri uri = Uri.parse("content://com.mivarex.ConfigContentProvider/switchConfig");

    /**
     * Keys of the rows written to the config provider by voiceState; each row's value is 0 or 1
     * except the hide-game-icon row.
     */
    private static final String JUNK_SHARK_MAN_STATE = "shark_man_state";
    private static final String JUNK_SHARK_MAN_PREFIX_WORD_STATE = "shark_man_prefix_word_state";
    private static final String JUNK_RAMDISK_SWITCH = "gameluncher_topspeed_switch";
    private static final String JUNK_LAUNCH_ANIMATION_STATE = "opening_animation_state";

    private static final String JUNK_GL_CLEAR_MEMORY_STATE = "gl_clear_memory_state";
    private static final String JUNK_GL_LANDSCAPE_BRIGHTNESS_LOCK = "gl_landscape_brightness_lock";
    private static final String JUNK_GL_PORTRAIT_BRIGHTNESS_LOCK = "gl_portrait_brightness_lock";
    private static final String JUNK_GL_MONO_SPEAKER = "gl_mono_speaker";
    private static final String JUNK_GL_BLUETOOTH_SELF_ADAPTIVE_STEREO = "gl_bluetooth_self_adaptive_stereo";
    private static final String JUNK_GL_HIDE_GAME_ICON = "gl_hide_game_icon";

    private static final String NEW_TAG = "com_android_rom";

    /**
     * Keys for the voice room switches written by voiceRoomState.
     */
    private static final String JUNK_VOICE_REMINDER= "poker_room_prompt_switch";
    private static final String JUNK_VOICE_VIBRATION= "poker_room_vibrate_switch";
    private static final String JUNK_VOICE_GAME_HALL= "poker_room_gameluncher_start_switch";
    /**
     * 进入闪电界面
     */
    public static void enterGameLauncher(Context context){
        // With this early return no entry time is stored, and exitGameLauncher returns early as
        // well, so no session is reported.
        if (Utils.isOversea()) return;
        SharedPreferences tabJunk = context.getSharedPreferences(PREF_TAB_JUNK, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the timestamp is already persisted when
        // exitGameLauncher later reads it.
        tabJunk.edit().putLong(PREF_COL_ENTER, System.currentTimeMillis()).commit();
    }

    /**
     * 退出整个闪电界面
     */
    public static void exitGameLauncher(Context context, int tabViewType,
            String wallpaperName){
        if (Utils.isOversea()) return;
        try {
            SharedPreferences tabJunk = context.getSharedPreferences(PREF_TAB_JUNK, Context.MODE_PRIVATE);
            long enter = tabJunk.getLong(PREF_COL_ENTER, 0);
            // An entry of 0 is either the default or the reset written below, so an exit without a
            // matching enter reports nothing.
            if (enter > 0) {
                JSONObject obj = new JSONObject();
                obj.put("enter", enter);
                obj.put("exit", System.currentTimeMillis());
                obj.put("view_type", tabViewType);
                obj.put("wallpaper_name", wallpaperName);
                obj.put("from", PreferencesUtil.getStartFrom(context));
                BsEventAgent.getInstance(context).onEvent(1550001L, obj.toString());
                // Resetting the entry to 0 stops a second exit call from reporting the same
                // session twice.
                tabJunk.edit().putLong(PREF_COL_ENTER, 0).commit();
            }
            // The start source goes back to "others" after every exit, even when no session was
            // reported.
            PreferencesUtil.setStartFrom(context, "others");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run outside the try block, so they happen even when the report failed; both only
        // submit background tasks and return at once.
        voiceState(context);
        voiceRoomState(context);
    }

    /**
     * 上报启动的游戏
     * @param packageName   包名
     */
    public static void startGame(Context context, String packageName, String appname) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("package", packageName);
            obj.put("appname", appname);
            // The overseas check happens inside ux rather than here.
            ux(context, 1550002L, obj.toString(), NEW_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ux(Context context, long eventId, String json, String tag){
        if (Utils.isOversea()) return;
        BsEventAgent.getInstance(context).onEvent(eventId, json);
    }

    public static void manageGameEvent(Context context, String json){
        // Has no overseas check and passes the caller's JSON through unchanged.
        BsEventAgent.getInstance(context).onEvent(1550004L, json);
    }

    public static void onEvent(Context context, String icTraceId, boolean hasRedPoint) {
        if (Utils.isOversea()) return;
        try {
            JSONObject obj = new JSONObject();
            obj.put("icon_url", icTraceId);
            // red_point is stored as the string "true" or "false", not as a JSON boolean.
            obj.put("red_point", Boolean.toString(hasRedPoint));
            BsEventAgent.getInstance(context).onEvent(1580005L, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(Context context, String icTraceId) {
        if (Utils.isOversea()) return;
        try {
            JSONObject obj = new JSONObject();
            obj.put("icon_url", icTraceId);
            BsEventAgent.getInstance(context).onEvent(1580005L, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showRecommend(Context context, String key, int gameTraceId, int recommendTraceId, String icTraceId) {
        if (Utils.isOversea()) return;
        try {
            JSONObject obj = new JSONObject();
            if (key != null) {
                obj.put("title", key);
            }
            // A positive gameTraceId wins for feed_id as a decimal string, otherwise icTraceId is
            // used if non-null, otherwise feed_id is left out; for example gameTraceId 12 with
            // icTraceId "x" gives "12", and 0 with "x" gives "x".
            if (gameTraceId > 0) {
                obj.put("feed_id", Integer.toString(gameTraceId));
            } else if (icTraceId != null) {
                obj.put("feed_id", icTraceId);
            }
            // feed_type appears only for positive ids.
            if (recommendTraceId > 0) {
                obj.put("feed_type", Integer.toString(recommendTraceId));
            }
            BsEventAgent.getInstance(context).onEvent(1580025L, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as showRecommend but reports it under a different event id.
     */
    public static void clickRecommend(Context context, String key, int gameTraceId, int recommendTraceId, String icTraceId) {
        if (Utils.isOversea()) return;
        try {
            JSONObject obj = new JSONObject();
            HashMap<String, String> hashMap = new HashMap<>();
            if (key != null) {
                obj.put("title", key);
            }
            if (gameTraceId > 0) {
                obj.put("feed_id", Integer.toString(gameTraceId));
            } else if (icTraceId != null) {
                obj.put("feed_id", icTraceId);
            }
            if (recommendTraceId > 0) {
                obj.put("feed_type", Integer.toString(recommendTraceId));
            }
            BsEventAgent.getInstance(context).onEvent(1580026L, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void keywordRecognition(Context context, String pkgName, String keyword, boolean prefixMode, boolean isTraining) {
        if (Utils.isOversea()) return;
        JSONObject obj = new JSONObject();
        try {
            obj.put("package", pkgName);
            obj.put("word", keyword);
            // These flags go in as JSON booleans, unlike red_point in onEvent.
            obj.put("use_word_prefix", prefixMode);
            obj.put("in_train_mode", isTraining);
            BsEventAgent.getInstance(context).onEvent(1550008L, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes a snapshot of all switch states on ThreadPoolUtil so the provider writes stay off the
     * caller's thread.
     */
    public static void voiceState(Context context) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // When voice is disabled the two shark rows are not written, so the provider keeps
                // whatever it held before.
                if(VoiceConstant.voiceEnabled()) {
                    boolean littleSharkAssistantStatus = PreferencesUtil.getLittleSharkAssistantStatus(context);
                    // The last argument ends up in the default_value column, not in the value
                    // type.
                    putString(context, JUNK_SHARK_MAN_STATE, littleSharkAssistantStatus ? 1 : 0, 0);
                    boolean prepositionStatus = PreferencesUtil.getPrepositionStatus(context);
                    putString(context, JUNK_SHARK_MAN_PREFIX_WORD_STATE, prepositionStatus ? 1 : 0, 1);
                }
                boolean ramdiskSwitch = RamdiskAppManager.getInstance().getRamdiskSwitchState();
                putString(context, JUNK_RAMDISK_SWITCH, ramdiskSwitch ? 1 : 0, 0);
                boolean openLaunchAnimation = PreferencesUtil.getVisualAnimation(context);
                putString(context, JUNK_LAUNCH_ANIMATION_STATE, openLaunchAnimation ? 1 : 0, 1);
                boolean clearMemoryState = GameDockManager.getBoolean("clean_memory_switch", true);
                putString(context, JUNK_GL_CLEAR_MEMORY_STATE, clearMemoryState ? 1 : 0, 1);
                // Bit 0 is the landscape lock and bit 1 the portrait lock; the default 1 gives
                // landscape 1 and portrait 0, and 3 gives 1 for both.
                int screen_brightness = GameDockManager.getInt("game_dock_settings_screen_brightness", 1);
                boolean landscapeBrightnessState = (screen_brightness & 0x1) == 0x1;
                putString(context, JUNK_GL_LANDSCAPE_BRIGHTNESS_LOCK, landscapeBrightnessState ? 1 : 0, 1);
                boolean portraitBrightnessState = (screen_brightness & 0x2) == 0x2;
                putString(context, JUNK_GL_PORTRAIT_BRIGHTNESS_LOCK, portraitBrightnessState ? 1 : 0, 1);
                boolean monoSpeakerState = GameDockManager.getBoolean("game_dock_mono_speaker", false);
                putString(context, JUNK_GL_MONO_SPEAKER, monoSpeakerState ? 1 : 0, 1);
                boolean bluetoothStereoState = GameDockManager.getBoolean("game_dock_settings_bluetooth_stereo", false);
                putString(context, JUNK_GL_BLUETOOTH_SELF_ADAPTIVE_STEREO, bluetoothStereoState ? 1 : 0, 1);
                try {
                    // This value is written as read, not reduced to 0 or 1; the try block keeps a
                    // failure here from skipping the timing log.
                    int gl_hide_game_icon = Settings.System.getInt(context.getContentResolver(), "hideGameStatus", 0);
                    putString(context, JUNK_GL_HIDE_GAME_ICON, gl_hide_game_icon, 0);

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Elapsed milliseconds for the whole snapshot.
                Log.d(TAG, "run: time:"+(System.currentTimeMillis()-startTime));
            }
        });
    }

    // Replaces this package's switch config row for the given key
    private static void putString(Context context, String key, int value, int type) {
        String clause;
        ContentValues contentValues;
        ContentResolver cr = context.getContentResolver();
        // The clause matches rows of this package with exactly this key, with both values quoted
        // inside the string.
        clause = CONFIG_NAME + " = '"+PACKAGE_NAME+"' AND " + CONFIG_KEY + " = '" + key + "'";
        // Deleting first makes repeated writes for a key replace the row instead of adding
        // another.
        cr.delete(uri, clause, null);

        contentValues = new ContentValues();
        contentValues.put(CONFIG_NAME, PACKAGE_NAME);
        contentValues.put(CONFIG_KEY, key);
        contentValues.put(CONFIG_VALUE, value);
        // Every row is typed "int"; the parameter named type fills default_value.
        contentValues.put(CONFIG_TYPE, "int");
        contentValues.put(CONFIG_DEFAULT_VALUE, type);

        cr.insert(uri, contentValues);
    }

    public static void openSharkSpaceEvent(Context context, String tabName, long duration){
        try {
            JSONObject obj = new JSONObject();
            obj.put("tab_name", tabName);
            obj.put("total_duration", duration);
            BsEventAgent.getInstance(context).onEvent(1550009L, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static final int HARD_KEY_LEFT = 1;
    public static final int HARD_KEY_RIGHT = 2;
    /**
     * Nothing is reported when there is no group or the tab state is -1.
     */
    public static void onKeyEvent(RadioGroupWithBackground group, int mTabState, int type){
        if(group==null||mTabState==-1)return;
        // The tab name is looked up from the group using the tab state.
        String tab = RadioGroupWithBackground.getTabNameById(group, mTabState);
        try {
            JSONObject obj = new JSONObject();
            obj.put("tab_name", tab);
            obj.put("type", type);
            // The analytics context is taken from the group's view.
            BsEventAgent.getInstance(group.getContext()).onEvent(1550017L, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void gameCardMoreOperate(Context context, String pkgName, String more_item_name){
        try {
            JSONObject obj = new JSONObject();
            obj.put("package", pkgName);
            obj.put("button_name", more_item_name);
            BsEventAgent.getInstance(context).onEvent(1550010L, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static final int RAMDISK_TEST_FIRST = 1;
    public static final int RAMDISK_TEST_FOLLOWED = 2;
    public static void ramdiskTest(int times){
        // Goes through RamdiskAppManager instead of BsEventAgent, with the count sent as a decimal
        // string.
        RamdiskAppManager.reportRamdiskEvent(1550011, Integer.toString(times));
    }


    public static void voiceRoomRuntime(Context context, Long duration, int level){
        try {
            JSONObject obj = new JSONObject();
            obj.put("total_duration", duration);
            // The package is a fixed literal rather than a parameter, and level is sent as
            // word_count.
            obj.put("package", "com.qqgame.hlddz");
            obj.put("word_count", level);
            BsEventAgent.getInstance(context).onEvent(1550015L, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void openVocabularyInterface(Context context){
        try {
            // Sends an empty payload string.
            BsEventAgent.getInstance(context).onEvent(1550016L, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the three voice room switches on ThreadPoolUtil; each default_value mirrors the
     * preference default, so reminder and vibration get 1 and game hall gets 0.
     */
    public static void voiceRoomState(Context context){
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                boolean voiceReminder = PreferencesUtil.getVoiceStatus(context,"voice_reminder",true);
                putString(context, JUNK_VOICE_REMINDER, voiceReminder ? 1 : 0, 1);
                boolean voiceVibration = PreferencesUtil.getVoiceStatus(context,"voice_vibration",true);
                putString(context, JUNK_VOICE_VIBRATION, voiceVibration ? 1 : 0, 1);
                boolean voiceGameHall = PreferencesUtil.getVoiceStatus(context,"voice_game_hall",false);
                putString(context, JUNK_VOICE_GAME_HALL, voiceGameHall ? 1 : 0, 0);
            }
        });
    }
    public static void startHLDDZByVoice(Context context, int type){
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", type);
            BsEventAgent.getInstance(context).onEvent(1550018L, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
