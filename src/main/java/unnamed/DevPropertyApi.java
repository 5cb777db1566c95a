/*
 * Two session-bound version 2.0 cloud calls that save and read properties of one device, keyed by
 * device id and business type. Both calls run asynchronously and deliver their parsed result to
 * the caller's listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

public class DevPropertyApi extends Business {

  /**
   * Sends the value as a string under a property code, and parses the reply as a Boolean.
   */
  public void saveProperty(int bizType, String id, String code, String value, Business.ResultListener<Boolean> listener) {
    ApiParams apiParams = new ApiParams("s.m.dev.property.save", "2.0");
    apiParams.putPostData("devId", id);
    apiParams.putPostData("bizType", bizType);
    apiParams.putPostData("code", code);
    apiParams.putPostData("value", value);
    apiParams.setSessionRequire(true);
    asyncRequest(apiParams, Boolean.class, listener);
  }

  /**
   * Parses the reply into an untyped Map of the device's properties for the given business type.
   */
  public void getProperty(int bizType, String id, Business.ResultListener<Map> listener) {
    ApiParams apiParams = new ApiParams("s.m.dev.property.get", "2.0");
    apiParams.putPostData("devId", id);
    apiParams.putPostData("bizType", bizType);
    apiParams.setSessionRequire(true);
    asyncRequest(apiParams, Map.class, listener);
  }
}
