package com.mivarex.gamelauncher;

/**
 * Play time of one game, kept per package name by DataAnalysisInstance.
 */
public class GameTimeDetail {
    public String packageName;
    /**
     * Total foreground time in milliseconds.
     */
    public long totalTime;
    /**
     * When the game was last in the foreground, in epoch milliseconds.
     */
    public long lastTimeUsed;

}
