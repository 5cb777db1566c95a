/*
 * Holds one process-wide cache of Tuya pairing results: gateways bound by activation, sub-devices
 * found through a gateway, and parsed configuration errors. Presenters clear the list they need at
 * the start of a session and then append to it as the SDK reports successes. The getters return
 * the live lists rather than copies, so readers see later additions and clears.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceCacheManager {

    /**
     * Created lazily by getInstance, whose synchronized modifier keeps two threads from each
     * creating a separate instance.
     */
    private static DeviceCacheManager instance = null;

    private List<DeviceBean> foundDevices = new ArrayList<>();
    private List<ConfigErrorRespBean> configErrors = new ArrayList<>();
    private List<DeviceBean> boundDevices = new ArrayList<>();

    public synchronized static DeviceCacheManager getInstance() {
        if (instance == null) {
            instance = new DeviceCacheManager();
        }
        return instance;
    }

    /**
     * Skips the device if any cached entry shares its device id or its name, so of two different
     * devices with the same name only the first is kept.
     */
    public void addFoundDevice(DeviceBean deviceBean) {
        for (DeviceBean dev : foundDevices) {
            if (dev.getDevId().equals(deviceBean.getDevId())) {
                //already in list
                return;
            }
            if (dev.getName().equals(deviceBean.getName())) {
                //already in list
                return;
            }
        }
        foundDevices.add(deviceBean);
    }

    /**
     * Uses the same duplicate rule as addFoundDevice: a matching device id or a matching name
     * leaves the list unchanged.
     */
    public void addBoundDevice(DeviceBean dev) {
        for (DeviceBean bound : boundDevices) {
            if (bound.getDevId().equals(dev.getDevId())) {
                return;
            }
            if (bound.getName().equals(dev.getName())) {
                return;
            }
        }
        boundDevices.add(dev);
    }

    /**
     * Only error type "1007" replaces the list, parsing the message as a JSON array of
     * ConfigErrorRespBean; any other type leaves the previous errors in place.
     */
    public void parseConfigErrors(String errType, String errMsg) {
        if ("1007".equals(errType)) {
            configErrors = JSONArray.parseArray(errMsg, ConfigErrorRespBean.class);
        }
    }

    /**
     * Returns the live list, so later additions and clears show through to the caller.
     */
    public List<DeviceBean> getFoundDevices() {
        return foundDevices;
    }

    public List<DeviceBean> getBoundDevices() {
        return boundDevices;
    }

    public List<ConfigErrorRespBean> getConfigErrors() {
        return configErrors;
    }

    public void clearBoundDevices() {
        if (boundDevices != null) {
            boundDevices.clear();
        }
    }

    public void clearFoundDevices() {
        if (foundDevices != null) {
            foundDevices.clear();
        }
    }
}
