/*
 * Contract for sending a command runnable and releasing held resources.
 */
package com.mivarex.gamelauncher.voiceassistant;

public interface Executor {
    void execute(CompleteRunnable command);
    void release();
}
