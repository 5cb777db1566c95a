/*
 * Adds to the category queries only the creation time, fixed when the instance is made.
 */
package unnamed;

/**
 * One run of BindDeviceManager, and the catalogue queries of a scan (ScanResultModel); nothing
 * reads its start time yet.
 */
public class ConfigSession extends CategoryBusiness {
    private final long startedAt = System.currentTimeMillis();

    public long getStartedAt() {
        return startedAt;
    }
}
