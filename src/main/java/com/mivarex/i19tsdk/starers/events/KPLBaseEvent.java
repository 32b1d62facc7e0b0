/*
 * Package name that prefixes every KPLEvent action, plus bundle keys for the game tag and match
 * id.
 */
package com.mivarex.i19tsdk.starers.events;

/**
 * KPL : 王者荣耀
 */

class KPLBaseEvent extends BaseEvent {
    public static final String PACKAGE_NAME = "com.tencent.tmgp.sgame";

    public static final String KEY_GAME_TAG = "gameTag";
    public static final String KEY_MATCH_MD5 = "matchMD5"; //当前对局标识
}
