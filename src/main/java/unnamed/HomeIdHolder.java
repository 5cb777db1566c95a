/*
 * Holds a home id fixed at construction and read back through getHomeId.
 */
package unnamed;

public class HomeIdHolder {
    private long homeId;

    public HomeIdHolder(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }
}
