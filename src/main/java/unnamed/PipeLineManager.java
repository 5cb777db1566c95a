/*
 * Runs startup pipelines listed in configuration. Each entry point reads a list of class names
 * from AppConfigManager's pipeline map under its own key ("PIPE_LINE_APPLICATION_ASYNC",
 * "PIPE_LINE_APPLICATION_SYNC" or "PIPE_LINE_TAB_LAUNCHER_STARTED"), instantiates each class
 * reflectively and, if it implements PipeLineRunnable, wraps it in a PipeLineTask named by the
 * class for PipeLineExecutor. The application lists run on every call, while the tab-launcher list
 * is skipped on calls after the first, guarded by a static flag. A missing map or key makes any of
 * the calls a no-op.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * PipeLine集中管理
 * <ul>
 * <li>处理application pipeline</li>
 * <li>处理tab launcher pipeline</li>
 * </ul>
 */
public class PipeLineManager {

    private static volatile boolean tabLauncherStarted = false;

    /**
     * 执行异步启动的pipeline，也就是Application中的pipeline
     */
    public static void startAsyncAppPipeLine() {
        AppLogger.debug("PipeLineManager", "startAsyncApplicationPipeLine");
        Map<String, List<String>> pipeLine = AppConfigManager.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_APPLICATION_ASYNC") != null) {
            List<String> appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_ASYNC");
            runAsyncPipeLines(appPipeLine);
        }
    }

    /**
     * 执行同步启动的pipeline
     */
    public static void startSyncAppPipeLine() {
        AppLogger.debug("PipeLineManager", "startSyncApplicationPipeLine");
        Map<String, List<String>> pipeLine = AppConfigManager.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_APPLICATION_SYNC") != null) {
            List<String> appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_SYNC");
            runSyncPipeLines(appPipeLine);
        }
    }

    /**
     * 首次进入TabLauncher时执行pipeLine
     */
    public static void startTabLauncherPipeLine() {
        AppLogger.debug("PipeLineManager", "startTabLauncherPipeLine");
        if (tabLauncherStarted) {
            AppLogger.warn("PipeLineManager", "startTabLauncherPipeLine has started, return");
        } else {
            // The flag is set before the configuration is read, so later calls return early even
            // when this call found no pipeline list.
            tabLauncherStarted = true;
            Map<String, List<String>> pipeLine = AppConfigManager.getInstance().getPipeLineMap();
            if (pipeLine != null && pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED") != null) {
                List<String> appPipeLine = pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
                runAsyncPipeLines(appPipeLine);
            }
        }
    }

    private static void runAsyncPipeLines(List<String> pipeLineList) {
        for (String className : pipeLineList) {
            try {
                // Each class is loaded through FrameworkFacade's class loader and built with its
                // no-argument constructor on the calling thread, in list order; only its run() is
                // handed to the executor.
                final Object runnableObject = FrameworkFacade.class.getClassLoader().loadClass(className).newInstance();
                if (runnableObject instanceof PipeLineRunnable) {
                    PipeLineExecutor.getInstance().executeAsync(new PipeLineExecutor.PipeLineTask(className) {
                        @Override
                        public void run() {
                            ((PipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    AppLogger.warn("PipeLineManager", "pipeLine is not AbstractPipeLineRunnable: " + className);
                    continue;
                }
            } catch (Throwable e) {
                AppLogger.warn("PipeLineManager", "Load pipe line failed: " + className + ", " + e);
            }
        }
    }

    /**
     * Same steps as runAsyncPipeLines, except that each task is handed to executeSync instead of
     * executeAsync.
     */
    private static void runSyncPipeLines(List<String> pipeLineList) {
        for (String className : pipeLineList) {
            try {
                final Object runnableObject = FrameworkFacade.class.getClassLoader().loadClass(className).newInstance();
                if (runnableObject instanceof PipeLineRunnable) {
                    PipeLineExecutor.getInstance().executeSync(new PipeLineExecutor.PipeLineTask(className) {
                        @Override
                        public void run() {
                            ((PipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    AppLogger.warn("PipeLineManager", "pipeLine is not AbstractPipeLineRunnable: " + className);
                    continue;
                }
            } catch (Throwable e) {
                AppLogger.warn("PipeLineManager", "Load pipe line failed: " + className + ", " + e);
            }
        }
    }

}
