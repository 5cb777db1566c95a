/*
 * Fetches the personal service from ServiceLocator on each call and returns the URL it gives for a
 * title, in two variants.
 */
package unnamed;

import com.tuya.smart.personalcenter.api.PersonalService;

public class PersonalUrlBusiness {


    public String getEchoUrl(String title) {

        PersonalService service = (PersonalService) ServiceLocator.getInstance().getService(PersonalService.class.getName());

        return service.getEchoUrl(title);
    }

    public String getGoogleUrl(String title) {

        PersonalService service = (PersonalService) ServiceLocator.getInstance().getService(PersonalService.class.getName());

        return service.getGoogleUrl(title);
    }
}
