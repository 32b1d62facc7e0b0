/*
 * Sends commands through GameDockManager and hands answers back. The constructor registers a
 * listener; execute keeps the runnable and sends its command text. On an answer, the text is
 * parsed into a Result, which is null when the text is malformed, stored on the runnable, and
 * run() is called. release unregisters the listener.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.content.Context;
import android.util.Log;

import com.mivarex.gamedock.GameDockManager;

public class DockExecutor implements Executor {

    public static final String TAG = "DockExecutor";
    private Command mCurrentCommand;
    private GameDockManager.OnCommandListener mOnCommandListener;
    private Context mContext;
    private CompleteRunnable completeRunnable;

    public DockExecutor(Context context) {
        mContext = context.getApplicationContext();
        mOnCommandListener = new GameDockManager.OnCommandListener() {
            @Override
            public void onCommandResult(String result) {
                Log.d(TAG, "onCommandResult : " + result);
                if (completeRunnable != null) {
                    completeRunnable.setResult(Result.parseFromString(result));
                    completeRunnable.run();
                }
            }
        };
        GameDockManager.registerOnCommandListener(mOnCommandListener);
    }

    @Override
    public void execute(CompleteRunnable command) {
        mCurrentCommand = command.getCommand();
        if (mCurrentCommand != null) {
            // Only the latest runnable is kept, so if execute is called again before an answer
            // arrives, that answer goes to the newer runnable.
            completeRunnable = command;
            GameDockManager.doCommand(mCurrentCommand.toString());
        } else {
            Log.w(TAG, "There is no command to execute.");
        }
    }

    @Override
    public void release() {
        GameDockManager.unregisterOnCommandListener(mOnCommandListener);
    }
}
