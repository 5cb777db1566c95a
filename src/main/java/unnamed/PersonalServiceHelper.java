/*
 * Static shortcuts that look up the PersonalService through ServiceLocator by class name and
 * forward one call to it, doing nothing when no such service is registered.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.personalcenter.api.PersonalService;

public class PersonalServiceHelper {

    public static void checkGesturePassword(Context context, int requestCode) {
        PersonalService service = (PersonalService) ServiceLocator.getInstance().findService(PersonalService.class.getName());
        if (service != null) {
            service.checkGesturePassword(context, requestCode);
        }
    }

    public static void addEnterAppMessage(Context context) {
        PersonalService service = (PersonalService) ServiceLocator.getInstance().findService(PersonalService.class.getName());
        if (service != null) {
            // The context argument is not passed on; only the service lookup and this call happen.
            service.addEnterAppMessage();
        }
    }

}
