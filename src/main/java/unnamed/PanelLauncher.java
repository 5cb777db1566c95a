package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.util.List;

/**
 * 打开设备面板及下载面板资源
 */

public final class PanelLauncher {

    /**
     * 构建设备RN 面板
     */
    public static void openRnPanel(Activity mActivity, DeviceBean devBean, long groupId, String id, String version) {
        // Both routes receive the same extras; only the route name differs, chosen by the product
        // category.
        Bundle bundle = new Bundle();
        bundle.putString("gwId", devBean.getDevId());
        bundle.putString("devId", devBean.getDevId());
        // The RN bundle directory is derived from the panel id, its version and the app's RN
        // version, so a change in any of the three points at a different directory.
        bundle.putString("uiPath",
                TYRCTFileUtil.generateRNFileDirName(id, version, devBean.getAppRnVersion()));
        bundle.putBoolean("share", devBean.getIsShare());
        if (devBean.isBluetooth()) {
            bundle.putString("ble_address", devBean.getUuid());
        }
        // -1 means "not opened for a group"; the group id extra is added only for a real group.
        if (-1L != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        // Mesh info comes from the current home, not from the device. If the home bean is not
        // loaded yet, no meshId is sent.
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        if (tuyaHome.getHomeBean() != null) {
            List<BlueMeshBean> meshBeanList = tuyaHome.getHomeBean().getMeshList();
            if (meshBeanList != null && !meshBeanList.isEmpty()) {
                //只取第一个 mesh
                bundle.putString("meshId", meshBeanList.get(0).getMeshId());
            }
        }

        // Throws if the device has no product bean or category; callers are expected to pass a
        // fully loaded device.
        if (devBean.getProductBean().getCategory().equals("sp")) {
            UrlRouter.execute(UrlRouter.createUrlBuilder(mActivity, "rn_camera_panel").putExtras(bundle));
        } else {
            UrlRouter.execute(UrlRouter.createUrlBuilder(mActivity, "panel_rn").putExtras(bundle));
        }
    }

    /**
     * Starts a server fetch and returns the model at once. The caller must attach its listener to
     * learn the result.
     */
    public static I18nUpdateModel fetchI18nModel(Activity activity, String product, long i18nTime) {
        I18nUpdateModel i18nModel = new I18nUpdateModel();
        i18nModel.updateI18nFromServer(product, i18nTime);
        return i18nModel;
    }

    /**
     * An i18n time of 0 or less means the product has no translations, so nothing is ever fetched
     * for it.
     */
    public static boolean needI18nUpdate(DeviceBean devBean) {
        return (devBean.getI18nTime() > 0 && !TYRCTFileUtil.isI18nExists(devBean.getProductId(), devBean.getI18nTime()));
    }

    public static void openH5Panel(Activity mActivity, DeviceBean devBean, long groupId) {
        String gwId = devBean.getDevId();
        Bundle bundle = new Bundle();
        bundle.putString("Title", devBean.getName());
        bundle.putBoolean("Refresh", false);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("from_pannel", true);
        bundle.putString("gwId", gwId);
        // gwId and devId both carry the device id, the same as in the RN panel bundle.
        bundle.putString("devId", gwId);
        bundle.putString("version", devBean.getVerSw());
        bundle.putBoolean("supportGroup", devBean.isSupportGroup());
        bundle.putString("productId", devBean.getProductId());
        bundle.putBoolean("share", devBean.getIsShare());
        // The H5 page is loaded from the deletable cache directory, so it can vanish when the
        // cache is cleared. Callers check that it exists before opening it.
        String path = "file://" + StorageUtil.getTuyaDeletableCacheDirectory()
                + "/h5/" + devBean.getUi() + File.separator + "index.html";
        bundle.putString("Uri", path);
        if (-1L != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        UrlRouter.execute(UrlRouter.createUrlBuilder(mActivity, "panel_h5").putExtras(bundle));
    }

    public static void downloadUi(DeviceBean deviceBean, long groupId, String id, String version) {
        // The 1 marks this as a device download. RnPanelHandler.shouldDeal treats type 1 as
        // matching by device id rather than by group id.
        TuyaUIDownloadManager.getInstance().startDownloader(deviceBean, groupId, 1, id, version);
    }

}
