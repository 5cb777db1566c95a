/*
 * Tells whether the phone is on a device's own access-point Wi-Fi by matching the current SSID
 * against a list built once from a theme attribute plus fixed names, and copies device beans into
 * facade beans. The SSID list is cached statically on the first isDeviceApConnected call, so the
 * theme of the Context given to that call supplies it. The bind start and end times are static
 * slots shared by all callers.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceConfigHelper {
    /**
     * Stays 0 until a caller sets it; nothing here records the time itself.
     */
    private static long bindStartTime;
    private static long bindEndTime;
    /**
     * Null until the first isDeviceApConnected call fills it; matchesDefaultSsid treats null as no
     * match.
     */
    private static List<String> defaultSsids;

    public static long getBindStartTime() {
        return bindStartTime;
    }

    public static void setBindStartTime(long bindDevStartTime) {
        bindStartTime = bindDevStartTime;
    }

    public static long getBindEndTime() {
        return bindEndTime;
    }

    public static void setBindEndTime(long bindDevEndTime) {
        bindEndTime = bindDevEndTime;
    }

    public static boolean isDeviceApConnected(Context context) {
        if (defaultSsids == null) {
            defaultSsids = new ArrayList<>();
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
            String ssids = typedArray.getString(0);
            typedArray.recycle();
            if (TextUtils.isEmpty(ssids)) {
                ssids = "SmartLife";
                defaultSsids.add(ssids);
            } else {
                // Entries are split on the pipe character, so "Abc|Def" gives two entries, and the
                // fixed entry appended below makes three.
                String[] split = ssids.split("\\|");
                defaultSsids.addAll(Arrays.asList(split));
            }
            //添加默认的ESP
            defaultSsids.add("ESP");
        }

        boolean isAP = false;
        // The SSID is read through the application context, not the passed one; an empty or null
        // result leaves isAP false.
        String curSsid = WiFiUtil.getCurrentSSID(AppContextHolder.getAppContext());

        if (!TextUtils.isEmpty(curSsid)) {
            // Lowercased so every comparison below ignores case; list entries are lowercased in
            // matchesDefaultSsid and each fixed literal is lowercased inline.
            curSsid = curSsid.toLowerCase();
            // 与默认ssid比较
            if ((matchesDefaultSsid(curSsid)) ||
                    (curSsid.startsWith("SyteNo".toLowerCase()) ||
                            (curSsid.contains("SmartLife".toLowerCase()) ||
                                    (curSsid.contains("-TLinkAP-".toLowerCase()) ||
                                            (curSsid.contains("undefined".toLowerCase()) || curSsid.contains("GEENI".toLowerCase())))))) {
                isAP = true;
            }
        }
        return isAP;
    }

    private static boolean matchesDefaultSsid(String curSsid) {
        boolean isDesSsid = false;
        if (defaultSsids != null) {
            for (String defSsid : defaultSsids) {
                // This is a prefix match: with an entry "Abc", an SSID "abc-12" matches but
                // "x-abc" does not.
                if (curSsid.startsWith(defSsid.toLowerCase())) {
                    isDesSsid = true;
                    break;
                }
            }
        }
        return isDesSsid;
    }

    public static List<DevConfigFacadeBean> toFacadeBeans(List<DeviceBean> deviceBeen) {
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>(deviceBeen.size());
        for (DeviceBean deviceBean : deviceBeen) {
            DevConfigFacadeBean facadeBean = new DevConfigFacadeBean();
            facadeBean.setDevId(deviceBean.getDevId());
            facadeBean.setIconUrl(deviceBean.getIconUrl());
            facadeBean.setName(deviceBean.getName());
            devConfigFacadeBeen.add(facadeBean);
        }
        return devConfigFacadeBeen;
    }
}
