/*
 * Both queries call the same category-list API, version 1.0, and parse the reply into a list of
 * DeviceTypeBean that reaches the listener asynchronously.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

import java.util.ArrayList;

/**
 * The cloud's catalogue of the types of device the user may add, in the app's language.
 */
public class CategoryBusiness extends Business {

    public void queryDeviceTypes(ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.category.list", "1.0");
        asyncArrayList(apiParams, DeviceTypeBean.class, listener);
    }

    /**
     * The types of the product (a scanned code names it).
     */
    public void queryDeviceTypes(String productId, ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.category.list", "1.0");
        // The pid post field is the only difference from the other query.
        apiParams.putPostData("pid", productId);
        asyncArrayList(apiParams, DeviceTypeBean.class, listener);
    }
}
