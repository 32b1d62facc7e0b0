/*
 * Catalogue of event actions and bundle keys for the game whose package is
 * KPLBaseEvent.PACKAGE_NAME. Each nested class holds an ACTION of the form package + ':' + name,
 * ready for EventsObserver.addInterestedEvent, plus keys and values specific to that event. What a
 * class extends decides which shared keys its name exposes. KPLGameEvent subclasses add time,
 * team, kill counts and role; KPLBasicEvent subclasses carry only the base keys; EnterApp and
 * ExitApp carry only those of BaseEvent.
 */
package com.mivarex.i19tsdk.starers.events;

public class KPLEvent {


    /**
     * Private, so callers use each ACTION rather than building names. An observer registering
     * these actions takes KPLBaseEvent.PACKAGE_NAME as its target package and then can't also take
     * HLDDZEvent.ACTION.
     */
    private static final String PREFIX = KPLBaseEvent.PACKAGE_NAME+":";


    public static class Basic extends KPLBasicEvent{
        public static final String ACTION = PREFIX+"basic";
    }

    /**
     * Extends BaseEvent directly, so a reference such as EnterApp.KEY_GAME_TAG does not compile.
     */
    public static class EnterApp extends BaseEvent{
        public static final String ACTION = PREFIX+"enterApp";
    }

    public static class ExitApp extends BaseEvent{
        public static final String ACTION = PREFIX+"exitApp";
    }

    public static class Loading extends KPLBasicEvent{
        public static final String ACTION = PREFIX+"loading";
    }

    public static class Lag extends KPLBasicEvent{
        public static final String ACTION = PREFIX+"lag";
    }

    public static class Unknown extends KPLBasicEvent{
        public static final String ACTION = PREFIX+"unknown";
    }



    public static class GetTeamSide extends KPLBasicEvent{
        public static final String ACTION = PREFIX+"teamSide";
        /**
         * GetTeamSide extends KPLBasicEvent, so it declares its own key and TeamSide values. They
         * hold the same strings as KPLGameEvent's, so either set compares equal with a value read
         * under either key.
         */
        public static final String KEY_TEAM_SIDE = "teamSide";
        public static final class TeamSide{
            public static final String UNKNOWN = "unknown";
            public static final String BLUE = "blue";
            public static final String RED = "red";
        }
    }

    public static class GameEnd extends KPLGameEvent{
        public static final String ACTION = PREFIX+"gameEnd";
        /**
         * Start, end and suspension times each arrive under their own key. GameResult lists the
         * values expected under KEY_GAME_RESULT.
         */
        public static final String KEY_START_TIME_STAMP = "startTimestamp";
        public static final String KEY_GAME_SCORE = "gameScore";
        public static final String KEY_GAME_RESULT = "gameResult";
        public static final String KEY_END_TIME_STAMP = "endTimestamp";
        public static final String KEY_SUSPEND_TIME_STAMP = "suspendTimestamp";

        public static final class GameResult{
            public static final String UNKNOWN = "unknown";
            public static final String VICTORY = "victory";
            public static final String DEFEAT = "defeat";
        }
    }

    public static class Birth extends KPLGameEvent{
        public static final String ACTION = PREFIX+"birth";
    }


    public static class Death extends KPLGameEvent{
        /**
         * The action suffix is "dead", not the class name, so use Death.ACTION rather than
         * building the string.
         */
        public static final String ACTION = PREFIX+"dead";
        public static final String KEY_RELIVE = "relive";
    }



    public static class Kill extends KPLGameEvent{
        public static final String ACTION = PREFIX+"kill";
        public static final String KEY_KILL_NUM = "killNum";
        public static final String KEY_CONSECUTIVE_KILL = "consecutiveKill";
    }

    public static class Time extends KPLGameEvent{
        public static final String ACTION = PREFIX+"time";
    }

    public static class Playing extends KPLGameEvent{
        public static final String ACTION = PREFIX+"playing";
    }

    public static class Dragon extends KPLGameEvent{
        public static final String ACTION = PREFIX+"dragon";
        /**
         * Read the status with KYE_DRAGON_STATUS, spelled as it stands, and compare it with Status
         * values. Read the dragon with KEY_DRAGON and compare it with Name values.
         */
        public static final String KYE_DRAGON_STATUS = "status";
        public static final String KEY_DRAGON = "dragon";
        public static final class Status{
            public static final String LIVE = "live";
            public static final String DEAD = "dead";
        }

        public static final class Name{
            public static final String DESTINY = "destiny";
            public static final String TYRANT = "tyrant";

            public static final String STORM_KING = "storm_king";
            public static final String DARK_TYRANT = "dark_tyrant";
            public static final String DARK_DESTINY = "dark_destiny";
        }
    }



    public static class Timeline extends KPLGameEvent{
        public static final String ACTION = PREFIX+"timeline";
        /**
         * Values under KEY_EVENT are those listed in EventsName.
         */
        public static final String KEY_EVENT = "event";

        public static final class EventsName{
            public static final String DARK_BORN = "dark_born";
            public static final String DRAGON_BORN = "dragon_born";
            public static final String STORM_BORN = "storm_born";

            public static final String DARK_ESCAPE = "dark_escape";
            public static final String DRAGON_ESCAPE = "dragon_escape";

            public static final String BUFF = "buff";
            public static final String SOLDIER = "soldier";
            public static final String RIVER_CRAB = "river_crab";
            public static final String GUNNER_CARRIER = "gunner_carrier";
        }
    }


}
