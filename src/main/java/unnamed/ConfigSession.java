package unnamed;

/**
 * One run of BindDeviceManager; nothing reads it yet beyond its start time.
 */
public class ConfigSession {
    private final long startedAt = System.currentTimeMillis();

    public long getStartedAt() {
        return startedAt;
    }
}
