package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 摄像机设备
 */

public class CameraPanelHandler extends ClickDeal<DeviceBean> {
    /**
     * The field initializer is replaced in the constructor, so each handler ends up holding the
     * second instance.
     */
    PageNavigator pageNavigator = new PageNavigator();
    private Activity activity;

    public CameraPanelHandler(Activity activity) {
        this.activity = activity;
        pageNavigator = new PageNavigator();
    }

    /**
     * Result codes: 1 means a camera panel was opened, 4 means the chain stops, and 2 lets a
     * non-camera device pass through untouched.
     */
    @Override
    int check2(DeviceBean deviceBean) {
        int result = 2;
        // The device is looked up again in the SDK cache, so a stale bean for a removed device
        // stops here.
        if (deviceBean == null || TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()) == null) {
            result = 4;
            ToastUtil.showToast(activity, R.string.no_device_found);
        } else {
            // ZigBee gateways open the gateway page whichever camera UI they declare.
            if (deviceBean.isZigBeeWifi()) {
                pageNavigator.openGateway(activity, deviceBean.devId);
                result = 1;
            } else {
                if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera")) {
                    openCameraPanel(deviceBean);
                    result = 1;
                } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("CameraPbList")) {
                    openDoorbellCameraPanel(deviceBean);
                    result = 1;
                } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("TOSEECamera")) {
                    openTocoCameraPanel(deviceBean);
                    result = 1;
                } else if ((deviceBean.getAttribute() & 32) != 0) {
                    ToastUtil.showTip(activity.getBaseContext(), "camera version not support.");
                    result = 4;
                }
            }
        }
        return result;
    }

    @Override
    public void cancel() {
        //no op
    }

    private void openTocoCameraPanel(DeviceBean deviceBean) {
        UrlRouter.execute(UrlRouter.createUrlBuilder(activity, "toco_camera_panel").putString("extra_camera_uuid", deviceBean.getDevId()));
    }

    private void openCameraPanel(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        // The local key is passed on to the camera panel along with the identity extras.
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());
        UrlRouter.execute(UrlRouter.createUrlBuilder(activity, "camera_panel").putExtras(bundle));

    }

    private void openDoorbellCameraPanel(DeviceBean deviceBean) {
        UrlRouter.execute(UrlRouter.createUrlBuilder(activity, "doorbell_camera_panel").putString("extra_camera_uuid", deviceBean.getDevId()));
    }


    @Override
    int check(DeviceBean data) {
        return check2(data);
    }
}
