package com.mivarex.gamelauncher.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for short background jobs. Tasks may run in parallel, so callers that need an
 * order use HandlerHelper.runOnWorkerThread instead.
 */
public class ThreadPoolUtil {

    private static final String TAG = "ThreadPoolUtil";
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));
    private static final long KEEP_ALIVE_SECONDS = 30;

    private static final ExecutorService sExecutor;

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, TAG + "#" + mCount.getAndIncrement());
                    }
                });
        // Idle threads end after the keep-alive time, so the pool costs nothing while unused.
        executor.allowCoreThreadTimeOut(true);
        sExecutor = executor;
    }

    private ThreadPoolUtil() {
    }

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
