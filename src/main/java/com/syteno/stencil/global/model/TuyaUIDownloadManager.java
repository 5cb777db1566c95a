package com.syteno.stencil.global.model;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The control panels (UI bundles) the app should fetch ahead of opening a device: a device just
 * paired asks for its panel here, keyed by the panel's ui id.
 */
public class TuyaUIDownloadManager {

    private static final TuyaUIDownloadManager INSTANCE = new TuyaUIDownloadManager();
    /** ui id -> the device id that asked for it */
    private final Map<String, String> requested = new ConcurrentHashMap<>();

    public static TuyaUIDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the panel of a device (ui id and version, its type "RN"/"H5"/...), for a device or a
     * group (groupId -1 for none); from tells who asked (3: pairing).
     */
    public void startDownloader(String ui, String uiType, String uiPhase, String devId, long groupId, int from) {
        if (ui == null) {
            return;
        }
        requested.put(ui, devId == null ? "" : devId);
        L.d("TuyaUIDownloadManager", "panel " + ui + " (" + uiType + ", " + uiPhase + ") queued for " + devId + " from " + from);
    }

    public boolean isRequested(String ui) {
        return ui != null && requested.containsKey(ui);
    }

    /** Queues a device's panel "id_version"; type 1 is a device, otherwise a group. */
    public void startDownloader(com.tuya.smart.sdk.bean.DeviceBean deviceBean, long groupId, int type, String id, String version) {
        startDownloader(id + "_" + version, "RN", null, deviceBean == null ? null : deviceBean.getDevId(), groupId, type);
    }
}
