/*
 * One process-wide cached pool: each task runs on an idle thread or a new one, with no upper limit
 * on threads, and the pool is never shut down.
 */
package com.tuya.smart.camera.camerasdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera SDK's worker threads (device creation and other blocking P2P calls).
 */
public class UPThreadPoolManager {
    private static final UPThreadPoolManager INSTANCE = new UPThreadPoolManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static UPThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
