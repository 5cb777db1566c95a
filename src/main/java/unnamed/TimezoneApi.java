/*
 * Sends the id from TyCommonUtil.getTimeZoneId to the cloud as the given device's timezone. The
 * request carries no listener, so the caller gets no result.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;

public class TimezoneApi extends Business {

  private static String timezoneApi = "tuya.m.device.timezone.update";

  public void updateTimezone(String id) {
    ApiParams apiParams = new ApiParams(timezoneApi, "1.0");
    apiParams.putPostData("devId", id);
    apiParams.putPostData("timezoneId", TyCommonUtil.getTimeZoneId());
    asyncRequest(apiParams);
  }
}
