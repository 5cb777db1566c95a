/*
 * Activates a scanned device. activateDevice sends the device's uuid, the time zone and the
 * current home id to the scan-active API through a private Business subclass, then reports the
 * outcome to the SafeHandler. The Business instance lives as long as the model and is torn down in
 * onDestroy.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.base.model.IDeviceScanModel;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.manager.FamilyManager;

/**
 * Activates a device bound by scanning its code: the cloud puts it on line in the current home.
 * Success is message 104 with the device (not wrapped in a Result), failure 103.
 */
public class DeviceScanModel extends BaseModel implements IDeviceScanModel {

    private final ActiveBusiness business = new ActiveBusiness();

    private static class ActiveBusiness extends Business {
        void active(String gwId, String timeZone, long homeId, ResultListener<CommonDeviceBean> listener) {
            ApiParams params = new ApiParams("tuya.m.device.scan.active", "1.0");
            // Unlike the country list, this call needs a signed-in session.
            params.setSessionRequire(true);
            params.putPostData("gwId", gwId);
            params.putPostData("timeZone", timeZone);
            // The home id goes to the API under the key gid.
            params.putPostData("gid", homeId);
            asyncRequest(params, CommonDeviceBean.class, listener);
        }
    }

    public DeviceScanModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void activateDevice(String uuid, String timeZone) {
        // The uuid is sent as gwId, and the home id is read at call time, so a change of home
        // before the call changes where the device goes.
        business.active(uuid, timeZone, FamilyManager.getInstance().getCurrentHomeId(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse response, CommonDeviceBean bean, String apiName) {
                resultError(103, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, CommonDeviceBean bean, String apiName) {
                mHandler.sendMessage(mHandler.obtainMessage(104, bean));
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
