/*
 * Wraps a main-looper Handler created at class load and a worker Handler created on first use;
 * every method only posts, so a runnable never runs inside the call.
 */
package com.mivarex.gamelauncher.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * Posts work to the main thread or to one shared background thread. The worker thread runs
 * its tasks one after another, in the order they were posted.
 */
public class HandlerHelper {

    private static final String TAG = "HandlerHelper";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sWorkerHandler;
    private static final Object lockObj = new Object();

    private HandlerHelper() {
    }

    private static Handler getWorkerHandler() {
        // Double-checked so that concurrent first callers start only one HandlerThread; that
        // thread is never quit here and lives as long as the process.
        if (sWorkerHandler == null) {
            synchronized (lockObj) {
                if (sWorkerHandler == null) {
                    HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
                    // The thread must be started first: getLooper waits until the started thread
                    // has prepared its looper.
                    thread.start();
                    sWorkerHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sWorkerHandler;
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        // A delay of 0 still queues the runnable, even when called on the main thread.
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        runOnWorkerThread(runnable, 0);
    }

    public static void runOnWorkerThread(Runnable runnable, long delayMillis) {
        getWorkerHandler().postDelayed(runnable, delayMillis);
    }
}
