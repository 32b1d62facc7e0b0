/*
 * Constants and a parser for the single event action of one card game. ACTION joins PACKAGE_NAME
 * and EVENT_ACTION_NAME with the ':' that EventsObserver.addInterestedEvent requires, so it can be
 * registered as is. The event Bundle carries four keys: the int under BUNDLE_KEY_EVENT_TYPE picks
 * a TYPE_ group, the int under BUNDLE_KEY_EVENT_CODE picks a CODE_ value within it, and msg and
 * prompt are optional strings. parseEvent copies those four keys into a plain Event holder.
 */
package com.mivarex.i19tsdk.starers.events;

import android.os.Bundle;

/**
 * HLDDZ : 欢乐斗地主
 *
 */
public class HLDDZEvent extends BaseEvent{
    public static final String PACKAGE_NAME = "com.qqgame.hlddz";
    public static final String EVENT_ACTION_NAME = "playing_action";
    /**
     * The literal ':' here must equal EventsObserver.SPERATOR; if the two differed,
     * checkEventAction would reject ACTION for lacking the separator.
     */
    public static final String PREFIX = PACKAGE_NAME + ":";
    /**
     * The full action an observer registers. The part before ':' becomes that observer's target
     * package, so one observer can't hold this action together with any KPLEvent action.
     */
    public static final String ACTION = PREFIX + EVENT_ACTION_NAME;


    /**
     * General result codes. They sit apart from the 100-range game-state codes and the 200-range
     * vibrate codes below.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_WARNING = 1;
    public static final int CODE_ERROR = 2;


    /**
     * <p>
     *     游戏模式?
     *     类型码：{@link HLDDZEvent#TYPE_GAME_STATUS}<br>
     *     消息需要，应该为null
     *     提示语，应该为null
     * </p>
     */
    public static final int CODE_GAME_STATE_UNKNOWN = 100;
    public static final int CODE_GAME_STATE_MOSHI = 101;
    /**
     * <p>
     *     玩法选择
     *     类型码：{@link HLDDZEvent#TYPE_GAME_STATUS}<br>
     *     消息需要，应该为null
     *     提示语，应该为{@link HLDDZEvent#PROMPT_PLEASE_CHOOSE_JINGDIAN_WANFA},{@link HLDDZEvent#PROMPT_PLEASE_CHOOSE_WANFA_AND_DENGJI}
     * </p>
     */
    public static final int CODE_GAME_STATE_WANFA = 102;
    public static final int CODE_GAME_STATE_JINGDIANPAI = 103;

    /**
     * 不洗牌
     */
    public static final int CODE_GAME_STATE_BUXIPAI = 104;

    /**
     * 准备开始:牌局完成时的状态
     * 类型码：{@link HLDDZEvent#TYPE_GAME_STATUS}<br>
     * 消息内容:null
     * 提示内容:{@link HLDDZEvent#PROMPT_PLEASE_START_THE_GAME}
     */
    public static final int CODE_GAME_STATE_READY_START = 110;

    /**
     * <p>发牌</p>
     *
     * <p>
     *     类型码：{@link HLDDZEvent#TYPE_GAME_STATUS}<br>
     *     消息内容:null
     *     提示内容:null
     * </p>
     */
    public static final int CODE_GAME_STATE_DEAL = 121;


    /**
     * <p>
     *    叫地主，抢地主
     *    类型码：{@link HLDDZEvent#TYPE_GAME_STATUS}<br>
     *    消息内容：是否我叫地主来确定。
     *     提示内容:如果我叫，应该是null，否则是{@link HLDDZEvent#PROMPT_QIANG_DI_ZHU}
     * </p>
     */
    public static final int CODE_GAME_STATE_DIZHU = 122;

    /**
     * <p>
     *     加倍不加倍
     *     类型码：{@link HLDDZEvent#TYPE_GAME_STATUS}<br>
     *     消息内容:null
     *     提示内容:{@link HLDDZEvent#PROMPT_JIA_BEI_OR_NOT}
     * </p>
     */
    public static final int CODE_GAME_STATE_DOUBLE = 123;

    /**
     * <p>牌局结束，我赢了</p>
     * <p>
     *     类型码：{@link HLDDZEvent#TYPE_GAME_STATUS}<br>
     *     消息内容:null
     *     提示内容:null
     * </p>
     */
    public static final int CODE_GAME_STATE_WIN = 141;

    /**
     * <p>
     * 牌局结束,我输啦！
     *     类型码：{@link HLDDZEvent#TYPE_GAME_STATUS}<br>
     *     消息内容:null
     *     提示内容:null
     * </p>
     */
    public static final int CODE_GAME_STATE_DEFEAT = 142;

    public static final int CODE_GAME_STATE_WIN_OR_DEFEAT = 143;

    /**
     * <p>
     *     出牌中
     *     类型码：{@link HLDDZEvent#TYPE_GAME_STATUS}<br>
     * </p>
     */
    public static final int CODE_GAME_STATE_PLAYING_MY_TURN = 132;
    /**
     * State codes are grouped by tens: 100s for mode and play-style choice, 110 for ready, 120s
     * for DEAL, DIZHU and DOUBLE, 130s for turns and 140s for the result.
     */
    public static final int CODE_GAME_STATE_PLAYING_OTHERS_TURN = 131;
    public static final int CODE_GAME_STATE_PLAYING_YAO_BU_QI  = 133;
    /**游戏状态信息*/
    public static final int TYPE_GAME_STATUS = 20;

    /**<p>震动</p>*/
    public static final int TYPE_VIBRATE = 5;
    /**
     * These go with TYPE_VIBRATE. In each, the value minus 200 is the minute count in its name;
     * for example, 210 is the 10-minute code.
     */
    public static final int CODE_VIBRATE_WAITED_2_MINUTES = 202;
    public static final int CODE_VIBRATE_WAITED_5_MINUTES = 205;
    public static final int CODE_VIBRATE_WAITED_10_MINUTES = 210;

    /**<p>ASR相关的返回</p>*/
    public static final int TYPE_ASR_RESULT = 2;

    /**<p>订阅相关的返回</p>*/
    public static final int TYPE_OBSERVER = 1;

    /**<p>提示语</p>*/
    public static final int TYPE_PROMPT = 10;



    /**
     * Prompt texts sent under BUNDLE_KEY_EVENT_PROMPT. The state-code docs above name which prompt
     * goes with which state.
     */
    public static final String PROMPT_PLEASE_CHOOSE_WANFA_AND_DENGJI = "请选择玩法和等级";
        public static final String PROMPT_PLEASE_CHOOSE_JINGDIAN_WANFA = "请选择经典玩法";
    public static final String PROMPT_PLEASE_CHOOSE_JINGDIAN_MOSHI = "请选择经典模式";
    public static final String PROMPT_PLEASE_START_THE_GAME = "快开始游戏吧";
    public static final String PROMPT_QIANG_DI_ZHU = "主人快来抢地主";
    public static final String PROMPT_JIAO_DI_ZHU = "叫地主叫地主";
    public static final String PROMPT_JIA_BEI_OR_NOT = "加倍不加倍";
        public static final String PROMPT_KUAI_CHU_PAI = "主人快出牌";
    public static final String PROMPT_I_HAVE_WAITED_TOO_LONG_MASTER = "主人你让我等的太久了";
    /**
     * Keys of the event Bundle that parseEvent reads. A sender that uses other strings gets
     * default values back in Event.
     */
    public static final String BUNDLE_KEY_EVENT_TYPE = "type";
    public static final String BUNDLE_KEY_EVENT_CODE = "code";
    public static final String BUNDLE_KEY_EVENT_MSG = "msg";
    public static final String BUNDLE_KEY_EVENT_PROMPT = "prompt";

    /**
     * Texts that may arrive under BUNDLE_KEY_EVENT_MSG. MSG_ASR_MSG_PASS_THROUGH and
     * MSG_ERR_ASR_HINT_PREFIX end in a space and their names mark them as prefixes.
     */
    public static final String MSG_ASR_MSG_PASS_THROUGH = "ASRServiceMsg: ";
    public static final String MSG_ERR_MODEL_INFO_CORRUPTED = "Model info failed to apply, probably model files corrupted!";
    public static final String MSG_ERR_OBSERVER_SUB_MODEL_FAILED = "Observer subscribed failed since target model can't bring up.";
    public static final String MSG_ERR_OBSERVER_UNSUB_FAILED = "Observer unsubscribe failed.";
    public static final String MSG_OBSERVER_SUB_SUCCESS = "Observer subscribed successfully.";
    public static final String MSG_OBSERVER_UNSUB_SUCCESS = "Observer unsubscribed successfully.";
    public static final String MSG_ERR_CANT_FIND_CONFIG = "Can't find requested config or model from remote!";
    public static final String MSG_ERR_ASR_HINT_PREFIX = "ASR return with ";
    public static final String MSG_RECORD_START = "Audio record started.";
    public static final String MSG_RECORD_STOP = "Audio record stopping";





    /**
     * Reads with Bundle.getInt and getString, so a missing type or code comes back as 0 and a
     * missing msg or prompt as null. A missing code therefore looks the same as CODE_OK, while
     * type 0 matches no TYPE_ value. data must be non-null.
     */
    public static Event parseEvent(String action, Bundle data){
        Event mock = new Event();
        mock.type = data.getInt(BUNDLE_KEY_EVENT_TYPE);
        mock.code = data.getInt(BUNDLE_KEY_EVENT_CODE);
        mock.msg = data.getString(BUNDLE_KEY_EVENT_MSG);
        mock.prompt = data.getString(BUNDLE_KEY_EVENT_PROMPT);
        return mock;
    }

    /**
     * Plain mutable holder filled by parseEvent. Nothing checks its fields, so type and code may
     * hold any int.
     */
    public static class Event{
        public int type;
        public int code;
        public String msg;
        public String prompt;
    }
}
