/*
 * Serves the device panel's React Native calls by passing them to a device or group presenter.
 * These calls read device info, publish dps over the default, local or internet route, read one
 * dp, read and save properties, open the menu and timer pages, and ask for permissions.
 * resultCallback adapts SDK result callbacks to React success and fail callbacks. Screens are
 * opened on the UI thread through the activity. The timer pages receive a JSON list that alarmDps
 * builds from the device schema.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.syteno.stencil.bean.AlarmDpBean;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.BaseDevicePresenter;
import unnamed.CommonUiUtil;
import unnamed.DataConverter;

/**
 * RN 模块 "TYRCTPanelManager"：面板读设备信息、下发 dp、读 dp、打开定时 / 更多页、读写设备属性、
 * 申请权限，都交给面板的 presenter（DevicePanelPresenter / GroupPanelPresenter）
 */
public class TYRCTPanelManager extends ReactContextBaseJavaModule {

    /**
     * Distinct from the music module's code, so each module handles only its own result.
     */
    private static final int REQUEST_PERMISSION = 0x7101;

    private final BaseDevicePresenter mPanel;
    private final Activity mActivity;
    private final String mDevId;
    private Callback mPermissionCallback;

    public TYRCTPanelManager(ReactApplicationContext reactContext, BaseDevicePresenter panel, Activity activity, String devId) {
        super(reactContext);
        mPanel = panel;
        mActivity = activity;
        mDevId = devId;
    }

    @Override
    public String getName() {
        return "TYRCTPanelManager";
    }

    /**
     * 设备（或群组）信息：schema、dps、在线状态、名称、ui 等；设备已被移除时为 null
     */
    @ReactMethod
    public void getDevInfo(Callback callback) {
        callback.invoke(mPanel.getPanelInfo());
    }

    /**
     * 下发 dp，如 {"1": true}；success 不带参数，fail 带 {code, msg}
     */
    @ReactMethod
    public void putDpData(ReadableMap command, Callback success, Callback fail) {
        // The React map is turned into a JSON string before the presenter publishes it.
        mPanel.publishDps(DataConverter.toJson(command), resultCallback(success, fail));
    }

    @ReactMethod
    public void putLocalDpData(ReadableMap command, Callback success, Callback fail) {
        mPanel.publishDpsLocal(DataConverter.toJson(command), resultCallback(success, fail));
    }

    @ReactMethod
    public void putInternetDpData(ReadableMap command, Callback success, Callback fail) {
        mPanel.publishDpsInternet(DataConverter.toJson(command), resultCallback(success, fail));
    }

    @ReactMethod
    public void getDpDataFromDevice(String dpId, Callback success, Callback fail) {
        mPanel.getDp(dpId, resultCallback(success, fail));
    }

    @ReactMethod
    public void showDeviceMenu() {
        // React methods run off the UI thread, so opening a screen is posted to the activity's
        // main thread.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                mPanel.openMoreActivity();
            }
        });
    }

    @ReactMethod
    public void gotoDeviceAlarm(final String dpId) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                mPanel.startAlarmActivity(alarmDps(dpId, null));
            }
        });
    }

    /**
     * 单个 dp 的定时：dpId、title、repeat（0 为可选星期）、background（标题栏颜色）
     */
    @ReactMethod
    public void gotoDpAlarm(final ReadableMap params) {
        // Parameters are read here on the bridge thread and only the page launch is posted; dpId
        // is required, and the others fall back to null, 0 and 0.
        final String dpId = params.getString("dpId");
        final String title = params.hasKey("title") ? params.getString("title") : null;
        final int repeat = params.hasKey("repeat") ? params.getInt("repeat") : 0;
        final int background = params.hasKey("background") ? params.getInt("background") : 0;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // A missing title still lets alarmDps fall back to the schema name, while the page
                // itself gets an empty title.
                mPanel.startDpAlarmActivity(alarmDps(dpId, title), title == null ? "" : title, repeat, background);
            }
        });
    }

    /**
     * 定时页要的 dp 列表（extra_dp，AlarmDpBean 的 JSON 数组）：面板给的这个 dp，名称没给时和可选的值都来自设备
     * （群组的面板是群组做成的设备）的 schema
     */
    private String alarmDps(String dpId, String title) {
        AlarmDpBean dp = new AlarmDpBean();
        dp.setDpId(dpId);
        List<Object> keys = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The intent's group id, or -1 when absent, is tried first; if it finds a group, the group
        // is turned into a device bean, otherwise the device is looked up by mDevId.
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mActivity.getIntent().getLongExtra("extra_group_id", -1));
        DeviceBean device = group != null ? CommonUiUtil.toDeviceBean(group) : TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        SchemaBean schema = device == null || device.getSchemaMap() == null ? null : device.getSchemaMap().get(dpId);
        // Name precedence: a given title wins, without one the schema name is used, and with
        // neither the name stays null.
        dp.setDpName(title != null || schema == null ? title : schema.getName());
        // A bool dp offers true and false, shown as the on and off strings. An enum dp whose range
        // is ["low", "high"] gets low and high as both keys and shown names. Any other type, or an
        // unknown dp, leaves both lists empty.
        if (schema != null && "bool".equals(schema.getSchemaType())) {
            keys.add(true);
            keys.add(false);
            names.add(getReactApplicationContext().getString(R.string.device_on));
            names.add(getReactApplicationContext().getString(R.string.device_off));
        } else if (schema != null && "enum".equals(schema.getSchemaType())) {
            for (String value : JSON.parseObject(schema.getProperty(), EnumSchemaBean.class).getRange()) {
                keys.add(value);
                names.add(value);
            }
        }
        dp.setRangeKeys(keys);
        dp.setRangeValues(names);
        // Wrapped as a one-element list before serializing.
        return JSON.toJSONString(Collections.singletonList(dp));
    }

    @ReactMethod
    public void getDevProperty(final Callback success, final Callback fail) {
        // Properties come back as a raw map, which is converted for React on success; on error,
        // fail gets a map built from the code and message.
        mPanel.getProperties(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                success.invoke(DataConverter.convertToMap(map));
            }

            @Override
            public void onError(String code, String error) {
                fail.invoke(DataConverter.toErrorMap(code, error));
            }
        });
    }

    @ReactMethod
    public void saveDevProperty(String code, String value, Callback success, Callback fail) {
        mPanel.setProperty(code, value, resultCallback(success, fail));
    }

    /**
     * 申请一个系统权限，结果 true / false 回给 callback
     */
    @ReactMethod
    public void requestPermission(String permission, Callback callback) {
        if (ActivityCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(true);
            return;
        }
        // Only the latest callback is kept until the result arrives.
        mPermissionCallback = callback;
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, REQUEST_PERMISSION);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION || mPermissionCallback == null) {
            return;
        }
        // Empty results, as when the dialog is dismissed, count as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        mPermissionCallback.invoke(granted);
        mPermissionCallback = null;
    }

    public String getDevId() {
        return mDevId;
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread, and otherwise posts it.
     */
    private void runOnUi(Runnable runnable) {
        mActivity.runOnUiThread(runnable);
    }

    /**
     * Adapts the SDK's result callback to React callbacks; either one may be null and is then
     * skipped, and success is invoked with no arguments.
     */
    private static IResultCallback resultCallback(final Callback success, final Callback fail) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (fail != null) {
                    fail.invoke(DataConverter.toErrorMap(code, error));
                }
            }

            @Override
            public void onSuccess() {
                if (success != null) {
                    success.invoke();
                }
            }
        };
    }
}
