/*
 * Requests a token with no post data and hands the raw response to the listener as a fastjson
 * object.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class TokenBusiness extends Business {

    public void getToken(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.token.get", "1.0");
        asyncRequest(apiParams, listener);
    }
}
