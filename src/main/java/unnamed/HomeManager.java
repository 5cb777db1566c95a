/*
 * Process-wide singleton holding the home id chosen for the share pages. getCurrentHomeId falls
 * back to FamilyManager's current home whenever the stored id equals FamilyManager.NONE_FAMILY_ID.
 * Setting that value therefore clears the choice.
 */
package unnamed;

import com.syteno.stencil.manager.FamilyManager;

/**
 * The home the share pages act on: the one set by the page that opened them, else the current
 * family.
 */
public class HomeManager {

    private static final HomeManager INSTANCE = new HomeManager();

    private long homeId;

    private HomeManager() {
    }

    public static HomeManager getInstance() {
        return INSTANCE;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getCurrentHomeId() {
        return homeId != FamilyManager.NONE_FAMILY_ID ? homeId : FamilyManager.getInstance().getCurrentHomeId();
    }
}
