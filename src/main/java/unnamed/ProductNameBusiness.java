/*
 * Sends an asynchronous, session-bound request to the product name API with the product id and
 * hands the String result to the listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class ProductNameBusiness extends Business {
    public void getProductName(String productId, Business.ResultListener<String> listener){
        ApiParams params = new ApiParams("tuya.m.product.name.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("productId", productId);
        asyncRequest(params, String.class, listener);
    }
}
