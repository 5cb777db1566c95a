/*
 * Turns a decoded QR string into navigation from the scanning screen. dealDecodeMsg chooses a
 * route from the launch intent's source extra and the code's prefix: it finishes at once, hands a
 * custom-scheme action to ScanResultModel, or asks ScanResultModel to resolve the raw code. The
 * model answers asynchronously through the handler, and handleMessage opens the matching screen or
 * dialog for each result code. The Context must be an Activity, because it is cast to read the
 * launch intent and for every screen start.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceQRCodeConfigNewActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceScanBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.EzTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.scan.IScanView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScanPresenter extends BasePresenter {

    private final ScanResultModel scanModel;
    private Context context;
    private final IScanView view;

    private String sourceFrom;

    public ScanPresenter(Context context, IScanView view) {
        this.context = context;
        this.view = view;
        // The model is given mHandler to post its results on.
        scanModel = new ScanResultModel(context, mHandler);

        initSourceFrom();
    }

    private void initSourceFrom() {
        // Read once at construction: "2" and "3" change how dealDecodeMsg routes, and any other
        // value or none uses the default flow.
        sourceFrom = ((Activity) context).getIntent().getStringExtra("extra_source_from");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes match ScanResultModel: 1 is type info, 2 a bound device, 3 a virtual device id, 6
        // an unrecognised code and 7 a QR-config uuid; 4 and 10000 are failures shown as a toast
        // before the screen closes. Every message still goes on to the superclass.
        switch (msg.what) {
            case 1:
                openEzConfig((DeviceTypeBeanWrapper) ((Result) msg.obj).getObj());
                break;
            case 2:
                openScanBind((CommonDeviceBean) ((Result) msg.obj).getObj());
                break;
            case 3:
                openControlPanel((String) ((Result) msg.obj).getObj());
                break;
            case 10000:
                ToastUtil.showErrorToast(context, ((Result) msg.obj).getError());
                view.finishActivity();
                break;
            case 6:
                handleWebUrl((String) ((Result) msg.obj).getObj());
                break;
            case 4:
                ToastUtil.showErrorToast(context, ((Result) msg.obj).getError());
                view.finishActivity();
                break;
            case 7:
                openQrCodeConfig((String) ((Result) msg.obj).getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    private void openQrCodeConfig(String obj) {
        Intent intent = new Intent(context, DeviceQRCodeConfigNewActivity.class);
        intent.putExtra("extra_device_qrcode_uuid", obj);
        ActivityUtils.startActivity((Activity) context, intent, 3, true);
    }

    private void handleWebUrl(final String scanCode) {
        // Any text starting with "http", including https, gets a confirm dialog; cancel only frees
        // the camera, and confirm opens the link in a viewer.
        if (scanCode.startsWith("http")) {
            DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_scanning_skip) + scanCode, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            view.releaseCamera();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            Uri uri = Uri.parse(scanCode);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ActivityUtils.startActivity((Activity) context, intent, 0, true);
                            break;
                    }
                }
            });
            return;
        }
        // Anything else counts as a failed scan; dismissing the dialog frees the camera.
        DialogUtil.showMessageDialog(context, R.string.ty_scanning_fail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.releaseCamera();
            }
        });
    }

    private void openEzConfig(DeviceTypeBeanWrapper result) {
        Intent intent;
        // Capability 4 goes to the GPRS tip screen with no type extras; 1024 goes to the tip
        // screen with capability and category; any other value goes to the EZ config screen, which
        // also gets the product id when the wrapper type is "oem".
        if (result.getTypeBean().getCapability() == 4) {
            intent = new Intent(context, GPRSTipActivity.class);
        } else {
            intent = new Intent(context, EzTipActivity.class);
            if (result.getTypeBean().getCapability() != 1024) {
                intent = new Intent(context, DeviceEzConfigActivity.class);
                if (TextUtils.equals(result.getType(), "oem")) {
                    intent.putExtra("intent_data_pid", result.getTypeBean().getPid());
                }
                intent.putExtra("extra_device_type_capability", result.getTypeBean().getCapability());
                intent.putExtra("extra_device_type_category", result.getTypeBean().getCategory());
            } else {
                intent.putExtra("extra_device_type_capability", result.getTypeBean().getCapability());
                intent.putExtra("extra_device_type_category", result.getTypeBean().getCategory());
            }
        }
        // Every branch sets the flag that EntryIntentHelper.notifyIfEntry reads.
        intent.putExtra("extra_is_entry", true);
        PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(result.getTypeBean().getDisplay()));
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
        view.finishActivity();
    }

    private void openControlPanel(String devId) {
        // Earlier activities are closed before the panel-opened event is sent, and then this
        // screen finishes.
        EventSender.closeBeforeActivity();
        EventSender.sendDevControlPanelOpenedEvent(devId);
        view.finishActivity();
    }

    private void openScanBind(CommonDeviceBean deviceBean) {
        Intent intent = new Intent(context, DeviceScanBindActivity.class);
        intent.putExtra("extra_device_scan_bind_gwid", deviceBean.getDevId());
        intent.putExtra("extra_is_entry", true);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
        view.finishActivity();
    }

    public void dealDecodeMsg(String decodeMsg) {
        L.d("ScanPresenter ggg", "dealDecodeMsg: " + decodeMsg);
        // With source "3", only a uuid query parameter matters, and it is forwarded for GPS
        // config; the screen closes even when the code is empty or has no uuid.
        if (TextUtils.equals(sourceFrom, "3")) {
            if (!TextUtils.isEmpty(decodeMsg)) {
                if (decodeMsg.startsWith("syteNo--")) {
                    decodeMsg = decodeMsg.replace("syteNo--", "syteNo://");
                }
                Uri parse = Uri.parse(decodeMsg);
                Map<String, String> stringStringMap = parseQueryParams(parse);
                String uuid = stringStringMap.get("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    EventSender.sendScanGpsConfig(uuid);
                }
            }
            view.finishActivity();
        } else if (TextUtils.equals(sourceFrom, "2")) {
            // Source "2" passes the raw code back unchanged and closes the screen.
            EventSender.scanCallBack(decodeMsg, "2");
            view.finishActivity();
        } else if (decodeMsg.startsWith("syteNo--")) {
            decodeMsg = decodeMsg.replace("syteNo--", "syteNo://");
            Uri parse = Uri.parse(decodeMsg);
            if (!scanModel.handleAction(getUriHost(parse), parseQueryParams(parse))) {
                UrlRouter.open(context, decodeMsg);
                view.finishActivity();
            }
        } else {
            // Codes without the custom prefix are resolved through ClientBusiness.parseScanResult
            // inside ScanResultModel.
            scanModel.handleScanResult(decodeMsg);
        }
    }

    private String getUriHost(Uri uri) {
        // getHost can return null, which handleAction treats like an empty action.
        return uri == null ? "" : uri.getHost();
    }

    private Map<String, String> parseQueryParams(Uri uri) {
        Set<String> stringSet = uri.getQueryParameterNames();
        // A plain HashMap, so key order is lost; for a repeated key, getQueryParameter keeps the
        // first value.
        Map<String, String> linkedHashMap = new HashMap<>();
        if (stringSet == null || stringSet.isEmpty()) {
            return linkedHashMap;
        }
        for (String str : stringSet) {
            linkedHashMap.put(str, uri.getQueryParameter(str));
        }
        return linkedHashMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the model's business objects after the base presenter.
        scanModel.onDestroy();
    }
}
