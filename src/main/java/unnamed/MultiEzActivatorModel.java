/*
 * Runs EZ-mode pairing for several devices at once through the home SDK's multi-device activator,
 * reporting to the base model by numeric result codes. startConfig resets the per-session flags,
 * so find (7), bind (8) and first activation (9) are each reported at most once. Every activation
 * also starts that device's panel download and posts the growing device list as 16, and errors
 * post 2. The inherited stopped flag silences all callbacks, and cancelConfig sets every flag and
 * empties the list.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class MultiEzActivatorModel extends ActivatorBaseModel {
    private String tag = "MultiEZDevBindModel ggg";
    /**
     * Once-only guards for the session: startConfig sets them false, and cancelConfig sets them
     * true so later callbacks cannot report those steps.
     */
    private boolean deviceFound;
    private boolean activated;
    private boolean bindSuccess;
    private List<DeviceBean> activatedDevices = new ArrayList<>();

    public MultiEzActivatorModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        deviceFound = false;
        activated = false;
        bindSuccess = false;
        activatedDevices.clear();
    }

    public void startEzActivator(String ssid, String password, String token) {
        // The activator is created and stored here with timeout value 100, but this method does
        // not start it.
        activatorModel = ActivatorModelEnum.TY_EZ;
        activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                .setSsid(ssid).setContext(mContext)
                .setPassword(password)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(100)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (!stopped) {
                            resultError(2, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (!stopped) {
                            if (!activated) {
                                activated = true;
                                resultSuccess(9, devResp);
                            }

                            // Every activated device is appended, the first included, and the
                            // whole list is posted as 16 after each one. The same list object is
                            // sent each time.
                            activatedDevices.add(devResp);

                            //开始下载面板
                            TuyaUIDownloadManager.getInstance().startDownloader(devResp.getUi(), devResp.getUiType(), devResp.getUiPhase(), devResp.getDevId(), -1L, 3);
                            L.d(tag, "isShare: " + devResp.getIsShare());
                            L.d(tag, "addSuccess " + devResp.getDevId());
                            resultSuccess(16, activatedDevices);
                        }

                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (!stopped) {
                            switch (step) {
                                case "device_bind_success":
                                    if (!bindSuccess) {
                                        bindSuccess = true;
                                        resultSuccess(8, data);
                                    }
                                    break;
                                case "device_find":
                                    if (!deviceFound) {
                                        deviceFound = true;
                                        resultSuccess(7, data);
                                    }
                                    break;
                            }
                        }
                    }

                })
        );
    }

    @Override
    public void cancelConfig() {
        super.cancelConfig();
        L.d(tag, "device config cancel");
        // Setting the guards true, not false, keeps the once-only results from firing after
        // cancellation.
        deviceFound = true;
        activated = true;
        bindSuccess = true;
        activatedDevices.clear();
    }
}
