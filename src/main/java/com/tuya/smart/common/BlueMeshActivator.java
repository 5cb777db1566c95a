/*
 * Provisions a list of scanned mesh devices one at a time, driven by messages on the presenter's
 * handler. The constructor gives each device one attempt, and startActivator arms an overall
 * timeout before calling tryNextDevice, which starts the configurator on the first device with
 * attempts left. Results from the configurator and the login manager arrive in handleMessage. From
 * there the flow registers configured devices, reports success or error and moves to the next
 * device after a delay, or stops everything on timeout. The stopped flag, set by stopActivator,
 * turns later messages and pending retries into no-ops.
 */
package com.tuya.smart.common;

import android.os.Message;

import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;

/**
 * desc:蓝牙配网的流程实现
 */
public class BlueMeshActivator extends BasePresenter implements ITuyaBlueMeshActivator {
    private static final String TAG = "TuyaBlueMeshActivator";
    private static final int MSG_CONFIG_SUCCESS = 1;
    private static final int MSG_TIME_OUT = 0x88;
    /**
     * The configurator and login manager both receive mHandler, so their results are routed back
     * into handleMessage.
     */
    protected final BlueMeshConfigurator meshConfigurator;
    protected final ITuyaBlueMeshActivatorListener listener;
    private int timeOut;
    protected boolean stopped;
    private List<SearchDeviceBean> searchDeviceBeans;

    private MeshLoginManager loginManager;

    /**
     * Attempts left per device, starting at 1 each; tryNextDevice decrements a count when it
     * starts a device and removes it once it reaches zero.
     */
    private HashMap<SearchDeviceBean, Integer> retryCounts;

    /**
     * Device currently being configured; its MAC goes with success and error reports, or an empty
     * string when it is null.
     */
    protected SearchDeviceBean currentDevice;

    public BlueMeshActivator(TuyaBlueMeshActivatorBuilder activatorBuilder) {
        super(TuyaSdk.getApplication());
        timeOut = activatorBuilder.getTimeOut();
        listener = activatorBuilder.getTuyaBlueMeshActivatorListener();
        meshConfigurator = new BlueMeshConfigurator(activatorBuilder, mHandler);
        searchDeviceBeans = activatorBuilder.getSearchDeviceBeans();
        retryCounts = new HashMap<>();
        for (SearchDeviceBean searchDeviceBean : searchDeviceBeans) {
            retryCounts.put(searchDeviceBean, 1);
        }
        loginManager = new MeshLoginManager(TuyaSdk.getApplication(), mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After stopActivator, every message is swallowed, so late callbacks cannot restart
        // configuration or report again.
        if (stopped) {
            return true;
        }

        switch (msg.what) {
            //mesh配网结果
            case MSG_CONFIG_SUCCESS: {
                L.d(TAG, "config mesh success and remove search");
                // The Result carries the configured SearchDeviceBean; removing it from retryCounts
                // means tryNextDevice can never pick it again.
                SearchDeviceBean deviceBean = (SearchDeviceBean) ((Result) msg.obj).getObj();
                retryCounts.remove(deviceBean);
                String meshVersion = deviceBean.getVersion();
                // The product id bytes are converted to an ASCII string before registration,
                // together with the device version.
                String productId = ByteUtils.byteToAsciiString(deviceBean.getProductId());
                meshConfigurator.registerDevice(meshVersion, productId);
                break;
            }

            case 2:
            case 8:
            case 64:
            case 70:
            case 81:
            case 82:
            case 83: {
                // Each of these codes stops the current configuration, reports the error and stops
                // login, then moves on after 1500 ms; tryNextDevice checks stopped, so a stop
                // during the delay ends the chain.
                meshConfigurator.stopConfig();
                if (listener != null) {
                    listener.onError(currentDevice != null ? currentDevice.getMacAdress() : "", ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                }
                loginManager.stop();
                //延时去下一个
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryNextDevice();
                    }
                }, 1500);
                break;
            }

            case 7: {
                // The activation Result holds the registered DeviceBean, whose dev id is passed to
                // BlueMeshManager before the listener hears of the success.
                DeviceBean deviceBean = (DeviceBean) ((Result) msg.obj).getObj();
                String gwId = deviceBean.getDevId();
                BlueMeshManager meshManager = new BlueMeshManager();
                meshManager.onDeviceActivated(gwId);

                if (listener != null) {
                    listener.onSuccess(currentDevice != null ? currentDevice.getMacAdress() : "", deviceBean);
                }

                meshConfigurator.stopConfig();
                // A shorter 500 ms pause than the error path before the next device is attempted.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryNextDevice();
                    }
                }, 500);
                break;
            }

            case MSG_TIME_OUT: {
                L.d(TAG, "WHAT_TIME_OUT " + timeOut);
                // The activator is stopped before reporting, so the timeout error and onFinish are
                // followed by no further device attempts.
                stopActivator();
                if (listener != null) {
                    listener.onError("", "13011", "time out");
                    listener.onFinish();
                }
                break;
            }

            case 66: {
                // The auth key is stored in the configurator first; the login manager is then
                // stopped and its connection handed over for configuration to continue.
                AuthKeyBusiness.AuthKeyUUIDBean config = (AuthKeyBusiness.AuthKeyUUIDBean) ((Result) msg.obj).getObj();
                L.e(TAG, "getAuthkey success " + config.getAuthKey() + "   " + config.getUuid());
                meshConfigurator.setAuthKey(config);
                loginManager.stop();
                meshConfigurator.setConnection(loginManager.getConnection());
                break;
            }
            case 84: {
                L.d(TAG, "login out_of_mesh");
                // The Result names the device to log in to.
                SearchDeviceBean device = (SearchDeviceBean) ((Result) msg.obj).getObj();
                loginManager.login(device);
                break;
            }

            case 65:
            case 67:
            case 69: {
                // These codes only restart the login manager and leave the current device and its
                // retries untouched.
                loginManager.restart();
                break;
            }
        }

        return false;

    }

    @Override
    public void startActivator() {
        stopped = false;
        startTimeOutTimer();
        tryNextDevice();
    }

    protected void startTimeOutTimer() {
        // timeOut is in seconds; for example, 60 schedules MSG_TIME_OUT after 60000 ms.
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 1000 * timeOut);
    }

    protected void tryNextDevice() {
        if (stopped) {
            return;
        }
        // With devices [A, B] where A has already been tried (count 0), A is removed, B goes from
        // 1 to 0, becomes currentDevice and is started.
        for (SearchDeviceBean searchDeviceBean : searchDeviceBeans) {
            Integer count = retryCounts.get(searchDeviceBean);
            if (count != null && count > 0) {
                retryCounts.put(searchDeviceBean, count - 1);
                currentDevice = searchDeviceBean;
                meshConfigurator.startConfig(searchDeviceBean, "123456");
                return;
            } else {
                retryCounts.remove(searchDeviceBean);
            }
        }

        // Reached only when no device has attempts left; the activator stops and finishes only if
        // a listener is set.
        if (listener != null) {
            stopActivator();
            listener.onFinish();
        }
    }

    @Override
    public void stopActivator() {
        // Teardown cancels the pending timeout and destroys both the login manager and the
        // configurator after the stopped flag is set.
        super.onDestroy();
        stopped = true;
        loginManager.onDestroy();
        mHandler.removeMessages(MSG_TIME_OUT);
        meshConfigurator.onDestroy();
    }
}
