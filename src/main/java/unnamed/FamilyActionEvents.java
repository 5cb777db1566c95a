/*
 * Announces family changes by routing a homeAction request whose bundle carries an action string,
 * one for a created family and one for a changed location.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class FamilyActionEvents {
    public void onFamilyCreated(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "event_create_family_success");
        UrlRouter.execute(UrlRouter.makeBuilder(context, "homeAction", bundle));
    }

    public void onFamilyLocationChanged(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "event_change_family_location_success");
        UrlRouter.execute(UrlRouter.makeBuilder(context, "homeAction", bundle));
    }
}
