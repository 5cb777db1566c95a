/*
 * Provides a factory for background thread pools sized from the CPU count, plus a shared Executor
 * that runs tasks on the Android main thread. The singleton INSTANCE exists only to hold that
 * main-thread executor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public final class ThreadPools {

    private static final ThreadPools INSTANCE = new ThreadPools();
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 processors the core size is 5 and the maximum is 9.
     */
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final int KEEP_ALIVE = 1;

    private final Executor mainThreadExecutor;

    private ThreadPools() {
        mainThreadExecutor = new MainThreadExecutor();
    }

    /**
     * 创建线程池
     *
     * @return 线程池
     */
    public static ExecutorService createThreadPool() {
        // Because the LinkedBlockingQueue has no bound, tasks beyond the core threads wait in the
        // queue instead of starting threads up to MAXIMUM_POOL_SIZE.
        ThreadPoolExecutor pool =
                new ThreadPoolExecutor(CORE_POOL_SIZE, // 核心线程池
                        MAXIMUM_POOL_SIZE, // 最大线程池
                        KEEP_ALIVE,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
        // Core threads may also end after KEEP_ALIVE, 1 second, of idleness, so an unused pool
        // holds no threads.
        setCoreThreadTimeOut(pool, true);
        return pool;
    }

    @SuppressLint("NewApi")
    public static void setCoreThreadTimeOut(ThreadPoolExecutor pool, boolean value) {
        // allowCoreThreadTimeOut exists from API level 9 (GINGERBREAD); on older versions core
        // threads stay alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            pool.allowCoreThreadTimeOut(value);
        }
    }


    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    /**
     * 通用主线程
     */
    static class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {}

        @Override
        public void execute(Runnable command) {
            // Each call builds a Handler on the main Looper, so it can be called from any thread,
            // and posted tasks run in the order they were posted.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
