/*
 * Package name and bundle keys for a second game, with the same key strings as KPLBaseEvent.
 */
package com.mivarex.i19tsdk.starers.events;

class PUBGBaseEvent extends BaseEvent {
    public static final String PACKAGE_NAME = "com.tencent.tmgp.pubgmhd";

    public static final String KEY_GAME_TAG = "gameTag";
    public static final String KEY_MATCH_MD5 = "matchMD5"; //当前对局标识

}
