/*
 * Bundle keys shared by in-match KPLEvent classes such as Kill and GameEnd. They add game time,
 * team side, kill, assist and death counts and player role to KPLBaseEvent's keys. TeamSide lists
 * the team-side values.
 */
package com.mivarex.i19tsdk.starers.events;

class KPLGameEvent extends KPLBaseEvent {
    public static final String KEY_GAME_TIME = "time";

    public static final String KEY_TEAM_SIDE = "teamSide"; //当前玩家所在队伍

    public static final String KEY_TOTAL_KILL ="totalKill";
    public static final String KEY_ASSIST_NUMBER = "assistNumber";
    public static final String KEY_DEAD_NUMBER = "deadNumber";

    public static final String KEY_PLAYER_ROLE = "playerRole"; //当前玩家英雄


    public static final class TeamSide{
        public static final String UNKNOWN = "unknown";
        public static final String BLUE = "blue";
        public static final String RED = "red";
    }
}
