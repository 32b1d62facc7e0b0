package com.mivarex.i19tsdk.starers.events;

/**
 * <p>It contains the basic information sent out by each event</p>
 */
public class BaseEvent {
    /**
     * <p>each event must contains this key.
     * the value is the Event occurs timestamp</p>
     */
    public static final String KEY_TIME_STAMP = "timeStamp";

    /**
     * <p>indicate that which game the event come from.</p>
     */
    public static final String KEY_PACKAGE_NAME = "packageName";

    /**
     * <p>indicate that which process.</p>
     */
    public static final String KEY_PROCESS_NAME = "processName";
}
