package com.tuya.smart.android.common.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's background threads.
 */
public class TuyaExecutor {

    private static final TuyaExecutor INSTANCE = new TuyaExecutor();

    /** Up to 4 threads and 64 waiting tasks; a task beyond that is dropped. */
    private final ThreadPoolExecutor discarding = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.DiscardPolicy());

    /** Up to 4 threads and 64 waiting tasks; beyond that the caller runs the task itself. */
    private final ThreadPoolExecutor callerRuns = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.CallerRunsPolicy());

    private TuyaExecutor() {
        discarding.allowCoreThreadTimeOut(true);
        callerRuns.allowCoreThreadTimeOut(true);
    }

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task in the background, or drops it when too many are waiting.
     */
    public void excutorDiscardPolicy(Runnable task) {
        discarding.execute(task);
    }

    /**
     * Runs the task in the background, or on the calling thread when too many are waiting.
     */
    public void excutorCallerRunsPolicy(Runnable task) {
        callerRuns.execute(task);
    }
}
