/*
 * Loads the catalogue of device types through DeviceTypeModel, which reports back on the
 * presenter's handler; handleMessage hands the list or the error text to the view. The constructor
 * registers on the SDK event bus, so onDestroy must run to unregister it and to release the model.
 * onDestroy unregisters first, then tears down the model and finally the base presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.INewDeviceTypeView;

/**
 * The part of the type chooser every variant shares: the catalogue of device types (what 102 when
 * it, or its cached copy, is there; 101 when it failed with no cache) and the subscription to the
 * pairing events that the subclass handles.
 */
public class BaseDeviceTypePresenter extends BasePresenter implements PageCloseEvent {

    private final INewDeviceTypeView typeView;
    private final IDeviceTypeModel typeModel;

    public BaseDeviceTypePresenter(Context context, INewDeviceTypeView view) {
        super(context);
        this.typeView = view;
        // The model gets mHandler, so its results arrive as messages in handleMessage below.
        this.typeModel = new DeviceTypeModel(context, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    public void requestDeviceTypes() {
        typeModel.requestDeviceTypes();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                typeView.updateDeviceTypes(typeModel.getDeviceTypeList());
                return true;
            case 101: {
                // A 101 message carries the model's Result as obj; its error text becomes the
                // toast.
                Result result = (Result) msg.obj;
                typeView.showToast(result.getError());
                return true;
            }
            default:
                // Codes other than 102 and 101 go to the base presenter.
                return super.handleMessage(msg);
        }
    }

    /**
     * The pairing flow closed its pages; a page that should close too overrides this.
     */
    @Override
    public void onEvent(PageCloseEventModel model) {
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        typeModel.onDestroy();
        super.onDestroy();
    }
}
