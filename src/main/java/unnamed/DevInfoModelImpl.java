/*
 * Builds labeled detail rows for one device and reports them through BaseModel's numbered results.
 * getDevInfo starts three asynchronous requests without waiting on any of them: a signal query
 * sent to the device, a cloud info request, and a Wi-Fi signal watch. When the cloud info
 * succeeds, rows are built from it and reported with code 2. The signal listener can later add one
 * more row and report the whole list again with code 2. The callbacks share menuItems, and nothing
 * clears it, so rows from repeated getDevInfo calls accumulate.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;

public class DevInfoModelImpl extends BaseModel implements IDevInfoModel {
    /**
     * Rows shared by the cloud-info callback and the Wi-Fi signal listener; the list order is the
     * display order.
     */
    private ArrayList<IMenuBean> menuItems = new ArrayList<>();

    /**
     * Released in onDestroy.
     */
    private DeviceBusiness devInfoRequester = new DeviceBusiness();

    public DevInfoModelImpl(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getDevInfo(final String id) {

        // The same handle is passed to watchWifiSignal, so the query and the signal watch target
        // the same device.
        final ITuyaDevice mTuyaDevice = TuyaHomeSdk.newDeviceInstance(id);
        // ask the device to report its signal data
        mTuyaDevice.queryData("{\"reqType\": \"sigQry\"} ", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A failed query is reported with code 3. Success does nothing here, so any data
                // the query causes the device to report is not read by this method.
                resultError(3, code, error);
            }

            @Override
            public void onSuccess() {

            }
        });

        Business.ResultListener<DevInfoBean> listener = new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DevInfoBean devInfoBean, String s) {
                // A cloud failure is reported with code 1, using the response's own error code and
                // message.
                resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DevInfoBean devInfoBean, String s) {
                // The id row is always first. Each later row is added only when its value is
                // present. For example, a response with no IP and a device with no timezone yields
                // id, network name, strength and MAC.
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.virtual_dev_id), id));
                if(devInfoBean.getDevNetName() != null)
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_name), devInfoBean.getDevNetName().toString()));
                if(devInfoBean.getDevStrength() != null)
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_strength), devInfoBean.getDevStrength().toString()));
                if(!TextUtils.isEmpty(devInfoBean.getIp()))
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr), devInfoBean.getIp()));
                if(devInfoBean.getMac()!= null)
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_mac_addr), devInfoBean.getMac().toString()));

                // The timezone comes from the locally cached device, not from the cloud response.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                if(deviceBean != null && !TextUtils.isEmpty(deviceBean.getTimezoneId()))
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_device_tz), deviceBean.getTimezoneId()));

                // Signal readings reuse code 2, so the receiver may get this result again with one
                // extra row.
                resultSuccess(2, MenuUtils.IMenuBeansChangeToMenuBeen(menuItems));
            }
        };


        // If the device is not cached, no cloud request is made and neither code 1 nor code 2
        // comes from this path. The signal query and the watch are still sent.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
        if (deviceBean != null) {
            if (deviceBean.isBleMesh()) {
                // Mesh sub-devices are looked up by their mesh id as well as the device id.
                devInfoRequester.getSubDevInfo(deviceBean.getMeshId(), id, listener);
            } else {
                devInfoRequester.getDevInfo(id, listener);
            }
        }

        watchWifiSignal(mTuyaDevice);
    }

    @Override
    public void onDestroy() {
        devInfoRequester.onDestroy();
    }

    /**
     * Appends at most one signal-strength row, formatted as the reading plus "dBm" (for example
     * "-52" becomes "-52dBm"), and reports the list again with code 2.
     */
    public void watchWifiSignal(ITuyaDevice mTuyaDevice){
        mTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String rssi) {
                if(!TextUtils.isEmpty(rssi)){
                    boolean isExist = false;
                    for(int i = 0; i < menuItems.size(); i++){
                        IMenuBean iMenuBean = menuItems.get(i);
                        // Duplicates are detected by comparing the row's title with the localized
                        // label, not by a key.
                        if(iMenuBean.getTitle().equals(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength))){
                            isExist = true;
                            break;
                        }
                    }
                    if(!isExist){
                        // The row is added only once other rows exist. A reading that arrives
                        // before the cloud info succeeds is dropped, and this listener does not
                        // retry.
                        if(menuItems.size()>0){
                            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength),rssi+"dBm"));
                            resultSuccess(2, MenuUtils.IMenuBeansChangeToMenuBeen(menuItems));
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Signal errors are only logged and produce no result code.
                L.i("requestWifiSignal","error" + code + "," +msg);
            }
        });
    }
}
