/*
 * Passes each command to an OnTestListener and then always completes it. The listener's boolean is
 * ignored, and release clears the listener reference.
 */
package com.mivarex.gamelauncher.voiceassistant;

public class TestExecutor implements Executor {

    public OnTestListener mOnTestListener;

    public TestExecutor(OnTestListener onTestListener) {
        mOnTestListener = onTestListener;
    }

    @Override
    public void execute(CompleteRunnable completeRunnable) {
        mOnTestListener.run(completeRunnable.getCommand());
        completeRunnable.run();
    }

    @Override
    public void release() {
        mOnTestListener = null;
    }

    public interface OnTestListener {
        boolean run(Command command);
    }
}
