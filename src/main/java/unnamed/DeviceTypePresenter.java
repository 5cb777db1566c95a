/*
 * Presenter of the device type chooser. It asks DeviceTypeModel for the types, refreshes the view
 * when that model sends message 102, and starts pairing. Before opening the gateway pairing page
 * it saves the chosen type's display config to the preference that ConfigTipsBase reads, so the
 * pairing tips follow the chosen type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.NewDeviceGWConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;

import java.util.List;

/**
 * The Zigbee type chooser: a gateway type pairs a gateway; a sub-device type opens the gateway
 * already in the home (to add the sub-device there), or pairs a gateway first.
 */
public class DeviceTypePresenter extends BasePresenter {

    private final Context context;
    private final IDeviceTypeView view;
    private final IDeviceTypeModel model;

    public DeviceTypePresenter(Context context, IDeviceTypeView view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model reports through this presenter's handler, which is why handleMessage receives
        // its 102.
        this.model = new DeviceTypeModel(context, mHandler);
    }

    public void loadDeviceTypes() {
        model.requestDeviceTypes();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 102) {
            view.updateTypeList(model.getDeviceTypeList());
            return true;
        }
        return super.handleMessage(msg);
    }

    public boolean hasGateway() {
        return model.hasGateway();
    }

    public void selectDeviceType(Activity activity, DeviceTypeBeanWrapper bean) {
        // Every choice goes to gateway pairing, and the type itself doesn't change the path.
        startGatewayBind(activity, bean);
    }

    public void startGatewayBind(Activity activity, DeviceTypeBeanWrapper bean) {
        // With no bean or no display config, the preference keeps whatever an earlier choice
        // saved, so the tips may belong to that earlier type.
        if (bean != null && bean.getTypeBean().getDisplay() != null) {
            PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(bean.getTypeBean().getDisplay()));
        }
        // Request code 911 lets the calling activity recognise the pairing result in
        // onActivityResult.
        activity.startActivityForResult(new Intent(activity, NewDeviceGWConfigActivity.class), 911);
    }

    public void startZigbeeBind(Activity activity) {
        List<DeviceBean> gateways = model.getGatewayDevices();
        // With no gateway in the home nothing happens, and with several gateways the first in the
        // model's list is opened.
        if (gateways.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, SmartGatewayActivity.class);
        intent.putExtra("devid", gateways.get(0).getDevId());
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}
