/*
 * Runnable that, when run, builds a new Worker on the given loader from its task's request result
 * and parameters, and starts it.
 */
package unnamed;

// 加载数据
class LoaderRunnable implements Runnable {
    final UnifiedRequestTask loader;

    LoaderRunnable(UnifiedRequestTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.new Worker(0, loader.task.request.execute(),  loader.task.params).execute(loader.task.request.execute(),  loader.task.params);
    }
}
