/*
 * Bridges JavaScript calls from a device panel web page to the native device, the top bar and
 * cloud APIs. The bridge calls execute with an action name and a JSON string, and execute
 * dispatches to a handler. Each handler parses the JSON with fastjson and answers through the
 * CallBackContext, often later from an SDK callback. initialize must run first: it stores the web
 * view, top bar, ids, device handle and virtual flag that every handler reads, then immediately
 * pushes the device properties to the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.AlertPickBean;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.component.media.MediaUtils;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.Result;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GwDetailProxy extends ApiPlugin {
    private TopBarController topBar;
    private BrowserHybridWebView webView;
    private String gwId;
    private String devId;
    /**
     * Device handle used for dp publishing, dp queries and property reads and writes; it is set
     * only by initialize, so those handlers depend on initialize having run.
     */
    private ITuyaDevice device;
    //是否是虚拟设备
    private boolean virtualDevice = false;

    @Override
    public void initialize(Context context, TuyaWebView view, Object[] args) {
        // args must hold six entries in this order: web view, top bar, gateway id, device id,
        // device, virtual flag; any other order fails the casts with ClassCastException.
        if (args != null) {
            webView = (BrowserHybridWebView) args[0];
            topBar = (TopBarController) args[1];
            gwId = (String) args[2];
            devId = (String) args[3];
            device = (ITuyaDevice) args[4];
            virtualDevice = ((Boolean) args[5]).booleanValue();
        }
        // The context is bound to the web view just stored, so the property result reaches the
        // page without the page asking for it.
        CallBackContext callBackContext = new CallBackContext(webView);
        getDeviceProperty(callBackContext);
    }


    /**
     * Expects JSON with a "command" string of dps and an integer "option" feedback type; "option"
     * must be present, because unboxing a missing value throws NullPointerException. Feedback
     * plays before publishing, and the page gets success or an error message built from the SDK
     * error code.
     */
    public void publishDps(String param, final CallBackContext callBackContext) {
        JSONObject apimap = JSONObject.parseObject(param);
        String commands = apimap.getString("command");
        int vibrationState = apimap.getInteger("option");
        playFeedback(vibrationState);
        device.publishDps(commands, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBackContext.error(new Result(CommonUiUtil.toErrorMessage(code)));
            }

            @Override
            public void onSuccess() {
                callBackContext.success();
            }
        });
    }

    /**
     * 修改dp点数据，使用本地发送模式，不经过云端
     */
    public void publishDpsLocal(String param, final CallBackContext callBackContext) {
        JSONObject apimap = JSONObject.parseObject(param);
        String commands = apimap.getString("command");
        int vibrationState = apimap.getInteger("option");
        playFeedback(vibrationState);
        // Parsing and feedback match publishDps; only the publish mode argument differs.
        device.publishDps(commands, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBackContext.error(new Result(CommonUiUtil.toErrorMessage(code)));
            }

            @Override
            public void onSuccess() {
                callBackContext.success();
            }
        });
    }

    /**
     * Vibration plays when the shake preference is on and the type is 1 or 3; sound plays when the
     * voice preference is on and the type is 2 or 3. For example, type 3 with both preferences on
     * triggers both, and type 0 triggers neither.
     */
    private static void playFeedback(int feedBackType) {
        MediaUtils.playMedia(AppContextHolder.getAppContext(), PreferencesUtil.getBoolean("setting_shake_state", false).booleanValue() && (feedBackType == 1 || feedBackType == 3), PreferencesUtil.getBoolean("setting_voice_state", false).booleanValue() && (feedBackType == 2 || feedBackType == 3));

    }

    public void setWebViewTitle(String paramMaps) {
        L.d("TuyaGWDetailProxy", "setWebViewTitle");
        // Empty input is ignored and no reply is ever sent, since this handler has no callback.
        if (!TextUtils.isEmpty(paramMaps)) {
            JSONObject apimap = JSONObject.parseObject(paramMaps);
            String titleName = apimap.getString("titleName");
            topBar.setTitle(titleName);
        }
    }

    public void setLeftButton(String paramMaps) {
        L.d("TuyaGWDetailProxy", "setLeftButton");
        if (!TextUtils.isEmpty(paramMaps)) {
            JSONObject apimap = JSONObject.parseObject(paramMaps);
            // getBoolean returns a Boolean object, so a missing "isShow" key yields null rather
            // than false.
            topBar.setLeftButton(apimap.getString("text"), apimap.getBoolean("isShow"), apimap.getString("action"));
        }
    }

    /**
     * Builds the device JSON from the virtual device store or from the home data cache, chosen by
     * virtualDevice. When no bean is found, the page receives "{}" instead of an error.
     */
    public void getDevInformation(final CallBackContext callBackContext) {
        L.d("TuyaGWDetailProxy", "getDevInformation");
        String devInfo;
        if (virtualDevice) {
            devInfo = getVirtualDevInfo();
        } else {
            devInfo = getHomeDevInfo();
        }
        L.d("TuyaGWDetailProxy", devInfo);
        if (TextUtils.isEmpty(devInfo)) {
            callBackContext.success(new Result("{}"));
            return;
        }
        // If devInfo is not valid JSON for org.json, the exception is only printed and no callback
        // is sent.
        try {
            Result result = new Result();
            result.setData(new org.json.JSONObject(devInfo));
            callBackContext.success(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the bean online before serialising it, then adds "isVDevice": true; an unknown device
     * id returns an empty string.
     */
    private String getVirtualDevInfo() {
        DeviceBean deviceBean = SyteNoTasteDevice.getInstance().getDev(devId);
        if (deviceBean == null) {
            return "";
        }
        deviceBean.setIsOnline(true);
        String devInfo = JSON.toJSONString(deviceBean);
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(devInfo);
        object.put("isVDevice", true);
        return object.toJSONString();
    }

    private String getHomeDevInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return "";
        }
        String devInfo = JSON.toJSONString(deviceBean);
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(devInfo);
        // Sets "schema" from getSchema(), replacing any value that serialisation left under that
        // key.
        object.put("schema", deviceBean.getSchema());
        return JSON.toJSONString(object);
    }


    public void setRightButton(String paramMaps) {
        L.d("TuyaGWDetailProxy", "setRightButton");
        if (!TextUtils.isEmpty(paramMaps)) {
            JSONObject apimap = JSONObject.parseObject(paramMaps);
            // rightMenuList holds a JSON array encoded as a string, so it is parsed a second time
            // into GWDetailMenuBean items before it reaches the top bar.
            String list = apimap.getString("rightMenuList");
            ArrayList<GWDetailMenuBean> gwMenuList = (ArrayList<GWDetailMenuBean>) JSON.parseArray(list, GWDetailMenuBean.class);
            topBar.setRightMenu(gwMenuList);
        }
    }

    public void setFullScreen(String paramMaps) {
        L.d("TuyaGWDetailProxy", "setFullScreen");
        if (!TextUtils.isEmpty(paramMaps)) {
            JSONObject apimap = JSONObject.parseObject(paramMaps);
            // Only isFullScreen is read; empty input leaves the screen mode unchanged.
            topBar.setFullScreen(apimap.getBoolean("isFullScreen"));
        }
    }

    /**
     * The raw dp string is passed on as the dp extra without parsing, and the web view's context
     * must be an Activity for the cast to hold.
     */
    public void goToAlarmActivity(String dp) {

        if (!TextUtils.isEmpty(dp)) {
            Intent intent = new Intent(webView.getContext(), AlarmActivity.class);
            intent.putExtra("extra_gwid", gwId);
            intent.putExtra("extra_devid", devId);
            intent.putExtra("extra_dp", dp);
            ActivityUtils.startActivity((Activity) webView.getContext(), intent, 0, false);
        }
    }

    /**
     * Both outcomes report success: a pick returns its key and a cancel returns an empty
     * selectedKey, so the page tells them apart by the key alone. Nothing is sent back when param
     * is empty.
     */
    public void showAlertPicker(String param, final CallBackContext callBackContext) {
        if (!TextUtils.isEmpty(param)) {
            JSONObject apimap = JSONObject.parseObject(param);
            String pickBean = apimap.getString("alertPickBean");
            AlertPickBean alertPickBean = JSONObject.parseObject(pickBean, AlertPickBean.class);
            AlertPickDialog.show((Activity) webView.getContext(), alertPickBean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void onSelected(String selectedKey) {
                    L.d("TuyaGWDetailProxy", selectedKey);
                    Result result = new Result();
                    result.addData("selectedKey", selectedKey);
                    callBackContext.success(result);
                }

                @Override
                public void onCancel() {
                    Result result = new Result();
                    result.addData("selectedKey", "");
                    callBackContext.success(result);
                }
            });
        }
    }

    public void queryDpData(String paramMaps, final CallBackContext callBackContext) {
        L.d("TuyaGWDetailProxy", "queryDpData");
        if (!TextUtils.isEmpty(paramMaps)) {
            JSONObject apimap = JSONObject.parseObject(paramMaps);
            String dpid = apimap.getString("dpId");
            // The success callback carries no dp value, only the completion of getDp.
            device.getDp(dpid, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    callBackContext.error(new Result(CommonUiUtil.toErrorMessage(code)));
                }

                @Override
                public void onSuccess() {
                    callBackContext.success();
                }
            });
        }
    }

    /**
     * Runs both from initialize and for the getDevProperty action. The SDK's property map is
     * serialised with fastjson and re-parsed by org.json so it can be set as the Result data.
     */
    private void getDeviceProperty(final CallBackContext callbackContext) {
        device.getDeviceProperty(new IPropertyCallback() {
            @Override
            public void onSuccess(Object result) {
                handleProperties((Map) result);
            }

            @Override
            public void onError(String code, String error) {
                callbackContext.error(new Result(CommonUiUtil.toErrorMessage(code)));
            }

            public void handleProperties(Map result) {
                Result apiResult = new Result();
                // The cast requires the SDK to hand back a HashMap; any other Map type throws
                // ClassCastException here.
                HashMap<String, String> properties = (HashMap<String, String>) result;
                String json = JSON.toJSONString(properties);
                try {
                    apiResult.setData(new org.json.JSONObject(json));
                    callbackContext.success(apiResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the "code" and "value" strings as a device property. Inside onError the callback's
     * code parameter shadows the local one, so the message is built from the SDK error code.
     */
    private void saveDeviceProperty(String param, final CallBackContext callBackContext) {
        if (!TextUtils.isEmpty(param)) {
            JSONObject apimap = JSONObject.parseObject(param);
            String code = apimap.getString("code");
            String value = apimap.getString("value");
            device.saveDeviceProperty(code, value, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    callBackContext.error(new Result(CommonUiUtil.toErrorMessage(code)));
                }

                @Override
                public void onSuccess() {
                    callBackContext.success();
                }
            });
        }
    }

    private void setTopBarColors(String param) {
        JSONObject apimap = JSONObject.parseObject(param);
        JSONArray colors = apimap.getJSONArray("backgroundColor");
        // Every "backgroundColor" entry must be an Integer; copying into an Integer[] throws
        // ArrayStoreException for any other element type, such as a number outside int range that
        // fastjson reads as Long.
        topBar.setBackgroundColors(colors.toArray(new Integer[colors.size()]));
    }

    /**
     * Sends API name "a", version "v" and the raw "postData" string, together with the gateway and
     * device ids, through StencilHomeBusiness. An empty API name is rejected before any request is
     * made.
     */
    public void requestApi(String param, final CallBackContext callBackContext) {
        JSONObject apimap = JSONObject.parseObject(param);
        String api = apimap.getString("a");
        String postData = apimap.getString("postData");
        String version = apimap.getString("v");
        if (TextUtils.isEmpty(api)) {
            callBackContext.error(new Result("api error"));
            return;
        }
        StencilHomeBusiness business = new StencilHomeBusiness();
        business.apiRequest4Json(gwId, devId, api, version, postData, new Business.ResultListener<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, com.alibaba.fastjson.JSONObject businessResponse, String apiName) {
                callBackContext.error(new Result(CommonUiUtil.toErrorMessage(bizResponse.getErrorCode())));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, com.alibaba.fastjson.JSONObject businessResponse, String apiName) {
                Result result = new Result();
                // fastjson's JSONObject implements Map, so org.json's Map constructor copies the
                // response body for the page.
                org.json.JSONObject apiResp = new org.json.JSONObject(businessResponse);
                result.setData(apiResp);
                callBackContext.success(result);
            }
        });
    }

    /**
     * Reads the "value" hex string, converts it to bytes, Base64-encodes them and returns the text
     * as UTF-8; for example, hex "48" gives the byte 0x48 and then "SA==". Any exception is sent
     * to the page as an error, and empty input gets no reply.
     */
    private void hexToBase64(String data, final CallBackContext callBackContext) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject apimap = JSONObject.parseObject(data);
                String sources = apimap.getString("value");
                byte[] targetByte = Base64.encodeBase64(HexUtil.hexStringToBytes(sources));
                Result result = new Result();
                result.addData("value", new String(targetByte, "utf-8"));
                callBackContext.success(result);
            }
        } catch (Exception e) {
            callBackContext.error(new Result(e.getMessage()));
        }
    }

    /**
     * Maps each action name to its handler and returns false only for unknown names. Setter
     * actions such as setWebViewTitle or setTopBar send no reply. Several handlers are private, so
     * this method is their only entry point from outside the class.
     */
    @Override
    public boolean execute(String action, String paramMaps, final CallBackContext callBackContext) {
        // Stays true for every recognised action, even when the handler later reports an error
        // asynchronously.
        boolean result = true;
        if ("putDpData".equals(action)) {
            //修改dp点数据
            publishDps(paramMaps, callBackContext);
        } else if ("setWebViewTitle".equals(action)) {
            setWebViewTitle(paramMaps);
        } else if ("getDevInfo".equals(action)) {
            getDevInformation(callBackContext);
        } else if ("queryDpData".equals(action)) {
            queryDpData(paramMaps, callBackContext);
        } else if ("alertPickerView".equals(action)) {
            showAlertPicker(paramMaps, callBackContext);
        } else if ("setFullScreen".equals(action)) {
            setFullScreen(paramMaps);
        } else if ("setRightButton".equals(action)) {
            setRightButton(paramMaps);
        } else if ("goToAlarmListActivity".equals(action)) {
            goToAlarmActivity(paramMaps);
        } else if ("setLeftButton".equals(action)) {
            setLeftButton(paramMaps);
        } else if ("setDevProperty".equals(action)) {
            saveDeviceProperty(paramMaps, callBackContext);
        } else if ("getDevProperty".equals(action)) {
            getDeviceProperty(callBackContext);
        } else if ("setTopBar".equals(action)) {
            setTopBarColors(paramMaps);
        } else if ("apiRequest".equals(action)) {
            requestApi(paramMaps, callBackContext);
        } else if ("toBase64".equals(action)) {
            hexToBase64(paramMaps, callBackContext);
        } else if ("handlerUrl".equals(action)) {
            openUrl(paramMaps);
        } else if ("getMobileInfo".equals(action)) {
            getMobileInfo(callBackContext);
        } else if ("putLocalDpData".equals(action)) {
            publishDpsLocal(paramMaps, callBackContext);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 只处理 syteNo:// 开头的应用内跳转
     */
    private void openUrl(String data) {
        if (!TextUtils.isEmpty(data)) {
            JSONObject action = JSONObject.parseObject(data);
            String url = action.getString("url");
            // URLs with other schemes are dropped with no reply. A matching route opens with the
            // application context, not the web view's activity.
            if (url.startsWith("syteNo://")) {
                UrlRouter.open(AppContextHolder.getAppContext(), url);
            }
        }
    }

    /**
     * Collects OS, app version, location, language, device model, ttid and network region into one
     * object; "ele" is always an empty string.
     */
    private void getMobileInfo(final CallBackContext callBackContext) {
        Result result = new Result();
        org.json.JSONObject device = new org.json.JSONObject();
        LocationBean locationBean = TuyaLocationManager.getInstance(Wgine.appContext).getLocation();
        try {
            device.put("os", "Android");
            device.put("appVersion", Wgine.appVersion);
            device.put("osSystem", Build.VERSION.RELEASE);
            device.put("lat", locationBean.getLat());
            device.put("lon", locationBean.getLon());
            device.put("lang", TuyaUtil.getLang(TuyaSdk.getApplication()));
            device.put("ele", "");
            device.put("platform", Build.MODEL);
            device.put("ttid", Wgine.appTtid);
            device.put("service", TuyaSmartNetWork.getRegion().name());
        } catch (JSONException e) {
            e.printStackTrace();
            callBackContext.error("JSONException" + e.toString());
        }
        result.setData(device);
        callBackContext.success(result);
    }

}
