/*
 * Thin wrapper over Business that builds API parameters and issues asynchronous requests,
 * delivering each result to the given ResultListener.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class ApiBusiness extends Business {

    public void requestClientConfig(ResultListener<JSONObject> resultListener) {
        // Client configuration call at version 1.0 with a session required; the result reaches the
        // listener as a raw JSON object.
        ApiParams apiParams = new ApiParams("tuya.m.client.conf.get", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }

    public <T> void request(ApiParams apiParams, Class<T> clazz, ResultListener<T> listener) {
        // Passes clazz so the base class can type the result as T; the null third argument is
        // handed on as it is.
        asyncRequest(apiParams, clazz, (String)null, listener);
    }

}
