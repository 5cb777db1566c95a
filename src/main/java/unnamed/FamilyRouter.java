/*
 * Opens family management by routing "familyAction" through UrlRouter, with the home id stored in
 * a Bundle under "homeId".
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class FamilyRouter {
    /**
     * 跳转到家庭管理界面
     */
    public void openFamilyPage(Activity mActivity, long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeRoute(mActivity, "familyAction", bundle));
    }
}
