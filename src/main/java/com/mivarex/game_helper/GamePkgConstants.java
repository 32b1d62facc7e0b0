package com.mivarex.game_helper;

/**
 * Keys of the game data the helpers read and write through the discovery provider (SpCRHelper)
 * or, without it, this app's own preferences (SPHelperImpl).
 */
public class GamePkgConstants {
    /** JSON list of GameSwitchBean: the games that support recording highlights. */
    public static final String GAME_AI_LIST = "game_ai_list";
    /** Comma separated minutes a manual recording may last. */
    public static final String GAME_MANUAL_TIME_LIST = "game_manual_time_list";
    public static final String KEY_MANUAL_RECORD_CONFIG = "key_manual_record_config";
    public static final String KEY_RECORD_PERFORM_HINT = "key_record_perform_hint";

    private GamePkgConstants() {
    }
}
