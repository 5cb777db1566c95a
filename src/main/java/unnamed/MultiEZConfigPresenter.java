/*
 * startConfig starts the model's activator and its collecting loop, and arms configEnd on the
 * presenter's handler. The model answers through handler messages: 16 carries the full list of
 * devices activated so far, and 2 reports an activator error. Both the timer and message 2 lead to
 * endConfig, the single exit, and the ended flag lets it run only once per session. devs, filled
 * by message 16, decides the outcome. renameDevice and shareDevices act on the listed devices.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;

import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.activity.share.AddNewPersonShareActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IMultiECBindView;

import java.util.ArrayList;
import java.util.List;

/**
 * Several devices in one EZ session (MultiEzActivatorModel): each activated device refreshes the
 * page's list. The session ends after CONFIG_TIME_MS or on the activator's error; then the page
 * shows its success page if any device came up, and otherwise says the pairing failed and closes.
 * The listed devices can be renamed, or shared together.
 */
public class MultiEZConfigPresenter extends BasePresenter {

    /**
     * 100 * 1000 ms, that is 100 seconds of pairing before the session is ended.
     */
    private static final long CONFIG_TIME_MS = 100 * 1000;

    private final Activity activity;
    private final IMultiECBindView view;
    private final MultiEzActivatorModel model;
    private final List<DevConfigFacadeBean> devs = new ArrayList<>();
    /**
     * Read from elapsedRealtime, which wall-clock adjustments do not change.
     */
    private long startTime;
    /**
     * Reset by startConfig, so a later session can end again.
     */
    private boolean ended;

    /**
     * Posted with a delay in startConfig and removed in endConfig and onDestroy, so it does not
     * fire after the session has ended.
     */
    private final Runnable configEnd = new Runnable() {
        @Override
        public void run() {
            endConfig();
        }
    };

    public MultiEZConfigPresenter(Activity activity, IMultiECBindView view) {
        this.activity = activity;
        this.view = view;
        model = new MultiEzActivatorModel(activity, mHandler);
    }

    public void startConfig(String ssid, String password, String token) {
        ended = false;
        startTime = SystemClock.elapsedRealtime();
        model.startEzActivator(ssid, password, token);
        model.startConfig();
        mHandler.postDelayed(configEnd, CONFIG_TIME_MS);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                List<DeviceBean> activated = (List<DeviceBean>) ((Result) msg.obj).getObj();
                // Each message carries the whole activated list, so devs is rebuilt rather than
                // appended to.
                devs.clear();
                for (DeviceBean device : activated) {
                    DevConfigFacadeBean bean = new DevConfigFacadeBean();
                    bean.setDevId(device.getDevId());
                    bean.setIconUrl(device.getIconUrl());
                    bean.setName(device.getName());
                    devs.add(bean);
                }
                // A new list each time: the page diffs it against the one it shows.
                view.updateDevList(new ArrayList<>(devs));
                break;
            case 2:
                endConfig();
                break;
        }
        // Both handled cases still go on to the parent's handling.
        return super.handleMessage(msg);
    }

    private void endConfig() {
        if (ended) {
            return;
        }
        ended = true;
        // When message 2 ends the session, the pending timer is removed so it does not fire later.
        mHandler.removeCallbacks(configEnd);
        model.cancelConfig();
        view.hideProgressBar();
        // With no activated device the page shows a toast and closes. Otherwise the success page
        // gets the elapsed whole seconds: 45,800 ms gives 45.
        if (devs.isEmpty()) {
            ToastUtil.show(activity, R.string.ty_ez_status_failed);
            activity.finish();
        } else {
            view.showSuccessPage((int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
        }
    }

    public void renameDevice(final String devId, String devName, final ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog(activity, R.string.rename, "", devName, R.string.cancel, R.string.save,
                new FamilyDialogUtils.DialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(final String name) {
                        // An empty or null name is refused with a toast and false. Otherwise the
                        // rename is sent, and true is returned before its result arrives.
                        if (name == null || name.length() == 0) {
                            ToastUtil.show(activity, com.syteno.stencil.R.string.device_name_is_null);
                            return false;
                        }
                        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.show(activity, activity.getString(R.string.fail) + " " + error);
                            }

                            @Override
                            public void onSuccess() {
                                // callback gets the new name only after the server accepts it; on
                                // error only a toast is shown.
                                callback.onSuccess(name);
                            }
                        });
                        return true;
                    }
                });
    }

    public void shareDevices(ArrayList<String> devIds) {
        Intent intent = new Intent(activity, AddNewPersonShareActivity.class);
        // All ids go together under one extra key to the share page.
        intent.putStringArrayListExtra("devices list to share", devIds);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the timer keeps endConfig from running for a destroyed page.
        mHandler.removeCallbacks(configEnd);
        model.onDestroy();
    }
}
