/*
 * Both startDownloader forms build a DownloaderBean and call download, which asks the cloud panel
 * API for the ui id. On success it picks the h5 or rn directory from the answer's type, and fetch
 * downloads the url into a hidden temporary directory beside that one. It then renames the
 * temporary directory into place. Every path ends in a post to the event bus, so listeners see
 * status 2 with progress, then 1 with 100, or 3 with a message.
 */
package com.syteno.stencil.global.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/**
 * Fetches the control panels (UI bundles) of devices from the cloud: an RN panel into TYRCTFileUtil's
 * RN directory, an H5 one into the deletable cache's h5 directory, each under its ui id
 * "id_version". Progress (status 2), the end (1) and a failure (3, with its reason) are posted on the
 * event bus as PanelDownloadEventModel, for the device or group that asked and who asked (from 1:
 * a tap on the home list, 3: pairing).
 */
public class TuyaUIDownloadManager {

    private static final String TAG = "TuyaUIDownloadManager";
    private static final TuyaUIDownloadManager INSTANCE = new TuyaUIDownloadManager();

    private final PanelBusiness business = new PanelBusiness();

    public static TuyaUIDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the panel of a device (ui id and version, its type "RN"/"H5"/...), for a device or a
     * group (groupId -1 for none); from tells who asked (3: pairing).
     */
    public void startDownloader(String ui, String uiType, String uiPhase, String devId, long groupId, int from) {
        // The bean here always gets type 1, and the ui string is passed on as given.
        download(ui, new PanelDownloadEventModel.DownloaderBean(devId, groupId, 1, from));
    }

    /** Fetches a device's panel "id_version" for a tap on the home list; type 1 is a device, otherwise a group. */
    public void startDownloader(com.tuya.smart.sdk.bean.DeviceBean deviceBean, long groupId, int type, String id, String version) {
        // For example, id "abc" and version "1.2" ask for ui "abc_1.2". A null device gives a null
        // devId in the bean, and from is always 1.
        download(id + "_" + version, new PanelDownloadEventModel.DownloaderBean(
                deviceBean == null ? null : deviceBean.getDevId(), groupId, type, 1));
    }

    private void download(final String ui, final PanelDownloadEventModel.DownloaderBean bean) {
        // An empty ui returns without posting any event, so a caller waiting for status 1 or 3
        // hears nothing.
        if (TextUtils.isEmpty(ui)) {
            return;
        }
        L.d(TAG, "panel " + ui + " for " + bean.getDevId() + " from " + bean.getFrom());
        business.getPanel(ui, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                post(bean, 3, 0, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // Any type other than "H5", including a missing one, goes to the rn directory.
                File dir = TYRCTFileUtil.getPanelDir("H5".equals(result.getString("type")) ? "h5" : "rn", ui);
                fetch(result.getString("url"), dir, bean);
            }
        });
    }

    /**
     * Downloads into a directory beside the panel's and moves it into place once whole, so that a
     * failed download leaves no panel behind.
     */
    private void fetch(String url, final File dir, final PanelDownloadEventModel.DownloaderBean bean) {
        // The name starts with a dot and ends with nanoTime, so it stays hidden beside the real
        // directory and two downloads of one panel get different temporary paths.
        final File part = new File(dir.getParentFile(), "." + dir.getName() + "." + System.nanoTime());
        Downloader downloader = new OkHttpDownloader(TuyaSdk.getApplication());
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int process) {
                // Each progress step is posted as status 2 with the downloader's value.
                post(bean, 2, process, null);
            }

            @Override
            public void onDownloadError(int errorCode, String msg) {
                // The partial download is deleted before the failure is posted, so no half panel
                // stays on disk.
                TYRCTFileUtil.deletePanel(part);
                post(bean, 3, 0, msg);
            }

            @Override
            public void onDownloadFinish(String filePath) {
                // When dir already exists, the rename is skipped and the existing panel kept.
                // Otherwise a failed rename counts as a failure. In both the kept case and the
                // success case, the temporary path is deleted afterwards.
                if (!dir.isDirectory() && !part.renameTo(dir)) {
                    TYRCTFileUtil.deletePanel(part);
                    post(bean, 3, 0, "panel not saved: " + dir);
                    return;
                }
                TYRCTFileUtil.deletePanel(part);
                post(bean, 1, 100, null);
            }
        });
        downloader.download(url, part.getPath(), 0);
    }

    private static void post(PanelDownloadEventModel.DownloaderBean bean, int status, int progress, String error) {
        TuyaSdk.getEventBus().post(new PanelDownloadEventModel(bean, status, progress, error));
    }

    private static class PanelBusiness extends Business {
        void getPanel(String ui, ResultListener<JSONObject> listener) {
            ApiParams apiParams = new ApiParams("tuya.m.ui.panel.get", "1.0");
            apiParams.putPostData("ui", ui);
            asyncRequest(apiParams, listener);
        }
    }
}
