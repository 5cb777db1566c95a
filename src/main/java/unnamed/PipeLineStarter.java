/*
 * Static entry points that hand each of three app pipelines to PipeLineManager.
 */
package unnamed;

public class PipeLineStarter {

    public static void startSyncAppPipeLine(){
        PipeLineManager.startSyncAppPipeLine();
    }

    public static void startAsyncAppPipeLine(){
        PipeLineManager.startAsyncAppPipeLine();
    }

    public static void startTabLauncherPipeLine(){
        PipeLineManager.startTabLauncherPipeLine();
    }
}
