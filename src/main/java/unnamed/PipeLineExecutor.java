/*
 * getInstance lazily creates one shared executor. Both execute methods go through runSafely, which
 * logs each task's end or failure under the task's name.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs pipeline steps: sync ones on the calling thread, async ones one after another on a worker.
 */
public class PipeLineExecutor {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile PipeLineExecutor instance;

    /**
     * One worker thread: async tasks run in the order they were submitted, never two at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static PipeLineExecutor getInstance() {
        if (instance == null) {
            synchronized (PipeLineExecutor.class) {
                if (instance == null) {
                    instance = new PipeLineExecutor();
                }
            }
        }
        return instance;
    }

    public void executeSync(PipeLineTask task) {
        task.runSafely();
    }

    public void executeAsync(final PipeLineTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.runSafely();
            }
        });
    }

    public abstract static class PipeLineTask implements Runnable {
        private final String name;

        public PipeLineTask(String name) {
            this.name = name;
        }

        void runSafely() {
            try {
                run();
                AppLogger.debug("PipeLineExecutor", "pipeLine done: " + name);
            } catch (Throwable e) {
                AppLogger.error("PipeLineExecutor", "pipeLine failed: " + name + ", " + e);
            }
        }
    }
}
