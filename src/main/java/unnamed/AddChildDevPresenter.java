/*
 * Asks the device-type model for the catalogue. On the model's message 102, it passes the view
 * those types whose capability equals the one last requested. The capability is kept in a field,
 * so a second load that starts before the reply filters that reply by the newer value.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IAddChild;

import java.util.ArrayList;
import java.util.List;

/**
 * The types of sub-device a gateway takes: the catalogue's types of the given capability.
 */
public class AddChildDevPresenter extends BasePresenter {

    private final IAddChild.IAddChildDevView view;
    private final IDeviceTypeModel model;
    private int capability;

    public AddChildDevPresenter(Context context, IAddChild.IAddChildDevView view) {
        super(context);
        this.view = view;
        // The model posts to this presenter's handler, which is how its reply reaches
        // handleMessage.
        this.model = new DeviceTypeModel(context, mHandler);
    }

    public void loadDeviceTypes(int capability) {
        this.capability = capability;
        model.requestDeviceTypes();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 102) {
            List<DeviceTypeBean> types = new ArrayList<>();
            for (DeviceTypeBeanWrapper wrapper : model.getDeviceTypeList()) {
                if (wrapper.getTypeBean().getCapability() == capability) {
                    types.add(wrapper.getTypeBean());
                }
            }
            view.updateList(types);
            // The message is handled here and is not passed to the base presenter.
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is torn down before the presenter.
        model.onDestroy();
        super.onDestroy();
    }
}
