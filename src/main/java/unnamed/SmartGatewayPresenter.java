/*
 * Loads and shows the sub-devices of one gateway and opens the pages that act on them.
 * loadSubDevices records the gateway id and asks SubDeviceModel for the list. The model answers
 * through mHandler with code 1, carrying a map of devices and a room map, or with code 2 on
 * failure. On failure the SDK's cached sub-devices for the recorded gateway are still shown before
 * the error is reported.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.AddChildDevActivity;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;
import com.syteno.stencil.event.EventSender;

import java.util.List;
import java.util.Map;

public class SmartGatewayPresenter extends BasePresenter {

    private Context context;
    private String gatewayDevId;
    private ISmartGateway.ISmartGatewayView view;
    private ISmartGateway.ISmartGatewayModel model;

    public SmartGatewayPresenter(Context context, ISmartGateway.ISmartGatewayView view) {
        this.context = context;
        this.view = view;
        this.model = new SubDeviceModel(context, this.mHandler);
    }

    /**
     * Get all devices connected to a gateway.
     */
    public void loadSubDevices(String gatewayDevId){
        this.gatewayDevId = gatewayDevId;
        // The gateway id must be stored first, because the failure path uses it to read the cached
        // list.
        model.getSubDevList(gatewayDevId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The Result's obj is a map holding "devices" (the sub-device list) and "roomMap"
            // (string to string); both are passed to the view as they are.
            case 1: {
                Result result1 = (Result) msg.obj;
                Map map = (Map) result1.obj;
                List<DeviceBean> devices = (List<DeviceBean>) map.get("devices");
                Map<String, String> map1Id = (Map<String, String>) map.get("roomMap");
                view.updateList(devices,map1Id);
                break;
            }
            case 2: {
                // Without a recorded gateway id the cached fallback is skipped and only the error
                // is reported.
                if(!TextUtils.isEmpty(gatewayDevId)){
                    List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getSubDeviceBean(gatewayDevId);
                    L.d("SmartGatewayPresenter", "list size=" + list.size());
                    Map<String, String> map1Id = model.getRoomMap(list);
                    view.updateList(list,map1Id);
                }
                Result re = (Result) msg.obj;
                // A null Result still reports failure, with empty strings for both arguments;
                // otherwise the error text fills both.
                if(re!=null)
                    view.getDevListFail(re.error, re.error);
                else
                    view.getDevListFail("","");
                break;
            }
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    public void fetchSubDevices(String gatewayDevId, ISubDevListener subDevListener){
        // Only registers the listener with the model for the given gateway id; this presenter
        // keeps no reference to it.
        model.registerSubDevListener(gatewayDevId,subDevListener);
    }

    /**
     * open the page for adding a child device.
     */
    public void openAddChildDev(String gatewayId, int capability) {
        // The gateway id goes in the "devid" extra and the capability in "capability".
        Intent intent = new Intent(context, AddChildDevActivity.class);
        intent.putExtra("devid", gatewayId);
        intent.putExtra("capability", capability);
        context.startActivity(intent);
    }

    /**
     * open device control panel.
     */
    public void openDeviceControlPanel(DeviceBean info) {
        // Sends only an event carrying the device id; opening the panel is left to whoever
        // receives it.
        EventSender.sendDevControlPanelOpenedEvent(info.devId);
    }



}
