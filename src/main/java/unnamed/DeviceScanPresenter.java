/*
 * Activates a scanned device and turns the outcome into view updates. requestScan hands the UUID
 * and time zone to the model, whose result arrives as a handler message. Success opens the
 * device's page and failure shows the error as a toast; both hide the loading state. Activity
 * results and page-close events can also finish the screen, and GPS-config events refresh its
 * UUID.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.model.IDeviceScanModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceScanView;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.ScanGpsConfigEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.ScanGpsConfigEventModel;

public class DeviceScanPresenter extends BasePresenter implements PageCloseEvent,ScanGpsConfigEvent{
	/**
	 * Cast to Activity when finishing, so it must be one.
	 */
	private Context context;
	private IDeviceScanModel model;
	private IDeviceScanView view;
	
	public DeviceScanPresenter(Context context, IDeviceScanView view) {
		super(context);
		this.view = view;
		this.context = context;
		model = new DeviceScanModel(context, mHandler);
		TuyaSdk.getEventBus().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		TuyaSdk.getEventBus().unregister(this);
	}
	
	public void requestScan(String uuid, String timeZone) {
		model.activateDevice(uuid, timeZone);
	}
	
	@Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
        // activation succeeded
        case 104: {
        	// msg.obj must be the activated device's bean; its id selects the success page.
        	CommonDeviceBean bean = (CommonDeviceBean) msg.obj;
        	view.hideLoading();
        	view.gotoSucc(bean.getDevId());
        	result = true;
        	break;
        }
        // activation failed
        case 103: {
        	Result rs = (Result) msg.obj;
        	ToastUtil.showToast(context, rs.getError());
        	view.hideLoading();
        	result = true;
        	break;
        }
        
        // Unhandled codes go to the base presenter, and its answer is returned.
        default:
            result = super.handleMessage(msg);
        }
        return result;
    }
	
	/**
	 * Only request 1101 is handled. Result codes 1012, 1013, 1015 and 1016 pass the result and
	 * data to this Activity's caller and close it; any other code leaves the screen open.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1101) {
			boolean isConfigSuccess = false;
            switch (resultCode) {
            case 1012:
            case 1013:
            case 1015:
            case 1016:
            	isConfigSuccess = true;
            	break;
            }
            if (isConfigSuccess) {
            	((Activity)context).setResult(resultCode, data);
            	((Activity)context).finish();
            }
		}
	}
	
	@Override
	public void onEvent(PageCloseEventModel model) {
		((Activity)context).finish();
	}

	@Override
	public void onEvent(ScanGpsConfigEventModel event) {
		// The UUID from the event replaces the view's, and then the confirm state is refreshed.
		view.updateUUid(event.getUuid());
		view.updateConfirm();
	}
}
