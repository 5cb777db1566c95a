package unnamed;

/**
 * Gate shared under its own lock. lastTickMillis starts at 0, so the first tryTick returns true.
 */
public class RateLimiter {
    private long intervalMillis = 120;
    private long lastTickMillis;

    public RateLimiter(long mTime) {
        this.intervalMillis = mTime;
    }
    public RateLimiter() {
        this.intervalMillis = 120;
    }

    /**
     * @return true when at least [interval] millis have passed since the last true result;
     * false otherwise
     */
    public boolean tryTick() {
        synchronized (this) {
            // With interval 120 and a tick at 1000, a call at 1119 returns false and one at 1120
            // returns true.
            if (System.currentTimeMillis() - lastTickMillis >= intervalMillis) {
                lastTickMillis = System.currentTimeMillis();
                return true;
            }
            return false;
        }
    }
}
