/*
 * Static UI helpers built on the app-wide context. They turn SDK error codes into localized
 * messages and reduce the connection type to WIFI, GPRS or NONE. They also open the product
 * feedback page through the URL router, show a one-button confirmation dialog, and build a
 * DeviceBean from a GroupBean so a group can be handled like a single device.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.syteno.stencil.R;
import com.syteno.stencil.app.GlobalConfig;

public class CommonUiUtil {


    /**
     * Known codes map to fixed strings, with "GW_OFFLINE" and "10201" both meaning device offline.
     * Any other code, including null, becomes the generic system error in release builds. When
     * GlobalConfig.DEBUG is set it is returned as given, possibly null.
     */
    public static String toErrorMessage(String err) {
        String msg;

        if(err != null && err.equals("HTTP_ERROR")) {
            msg = AppContextHolder.getAppContext().getString(R.string.ty_network_error);
        } else if(err != null && err.equals("UPGRADEING")) {
            msg = AppContextHolder.getAppContext().getString(R.string.firmware_upgrading);
        } else if(err != null && err.equals("GW_OFFLINE")) {
            msg = AppContextHolder.getAppContext().getString(R.string.title_device_offline);
        } else if(err!= null && err.equals("10201")){
            msg = AppContextHolder.getAppContext().getString(R.string.title_device_offline);
        }else if (!GlobalConfig.DEBUG) {
            msg = AppContextHolder.getAppContext().getString(R.string.system_error);
        } else {
            msg = err;
        }

        return msg;
    }
    /**
     * Only "wifi" and "gprs" from the network utility are kept, upper-cased; every other value
     * yields "NONE".
     */
    public static String getNetworkType() {
        String networkType=NetworkUtil.getNetConnType(AppContextHolder.getAppContext());
        String newNetworkType="NONE";
        switch (networkType) {
            case "wifi":
                newNetworkType="WIFI";
                break;
            case "gprs":
                newNetworkType="GPRS";
                break;
        }
        return newNetworkType;
    }
    /**
     * Same mapping as getNetworkType.
     */
    public static String getConnectionType() {
        String networkType=NetworkUtil.getNetConnType(AppContextHolder.getAppContext());
        String newNetworkType="NONE";
        switch (networkType) {
            case "wifi":
                newNetworkType="WIFI";
                break;
            case "gprs":
                newNetworkType="GPRS";
                break;
        }
        return newNetworkType;
    }

    public static void openFeedback(Context context, String productId) {
        Bundle extras = new Bundle();
        extras.putString("hdId", productId);
        extras.putString("extra_from", "choose_feedback");
        // product feedback
        extras.putInt("hdType", 2);
        UrlBuilder builder = UrlRouter.makeBuilder(context, "add_feedback");
        UrlRouter.execute(builder.putExtras(extras));
    }

    public static AlertDialog showMessageDialog(Context context, int msgId, final DialogInterface.OnClickListener onOkClick) {
        // Dismisses the dialog before delegating, so a null onOkClick still closes it.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (onOkClick != null) {
                    onOkClick.onClick(dialog, which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context, com.tuya.smart.base.R.style.Dialog_Alert_NoTitle);
        builder.setPositiveButton(com.tuya.smart.base.R.string.ty_confirm, listener);
        builder.setMessage(context.getString(msgId));
        // Not cancelable, so a back press or an outside tap cannot close it; only the confirm
        // button does.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    /**
     * The group's numeric id becomes the devId string, and the group is always marked online.
     * Product data comes from the SDK cache by product id. The cached product bean for that id is
     * required, since the panel config is read from it.
     */
    public static DeviceBean toDeviceBean(GroupBean groupBean) {
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());

        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDevId(groupBean.getId() + "");
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setIsShare(groupBean.isShare());
        deviceBean.setLocalKey(groupBean.getLocalKey());
        deviceBean.setProductId(groupBean.getProductId());
        deviceBean.setTime(groupBean.getTime());
        deviceBean.setPv(groupBean.getPv());
        deviceBean.setProductBean(productBean);

        deviceBean.setIsOnline(true);
        deviceBean.setName(groupBean.getName());
        deviceBean.setIconUrl(groupBean.getIconUrl());
        deviceBean.setPanelConfig(productBean.getPanelConfig());

        return deviceBean;
    }
}
