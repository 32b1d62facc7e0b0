/*
 * Runnable holding a command and the result an executor later stores; setCommand clears any
 * previous result so a reused instance starts empty.
 */
package com.mivarex.gamelauncher.voiceassistant;

public abstract class CompleteRunnable implements Runnable{
    private Command command;
    private Result result;
    public void setCommand(Command command) {
        this.command = command;
        this.result = null;
    }

    public Command getCommand() {
        return command;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
