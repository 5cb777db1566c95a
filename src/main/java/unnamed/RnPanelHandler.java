package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.homepage.family.presenter.click.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.utils.TYRCTFileUtil;

/**
 * 处理从服务器拿数据, 处理过度动画, 错误提示
 */

public class RnPanelHandler extends ClickDeal<DeviceBean> {

    /**
     * The load manager calls back into handleClick with the stored device once loading ends.
     */
    private PanelLoadManager panelLoadManager;
    private Activity activity;
    private long groupId = -1L;
    private DeviceBean device;
    private I18nUpdateModel i18nModel;

    public RnPanelHandler(Activity activity) {
        this.activity = activity;
        initLoadManager(activity);
    }

    public RnPanelHandler(Activity activity, long groupId) {
        this(activity);
        this.groupId = groupId;
    }

    private void initLoadManager(Activity activity) {
        this.panelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean canLoad(String id, Long gid, int type) {
                return shouldDeal(id, gid, type);
            }

            @Override
            public void onAnimationFinished() {
                handleClick(device);
            }

            @Override
            public void onLoadStart(DeviceBean deviceBean, long groupId, String path, String version) {
                // This uses the handler's own group id, not the one passed in by the manager.
                PanelLauncher.downloadUi(deviceBean, RnPanelHandler.this.groupId, path, version);
            }
        }, activity);
    }


    @Override
    int check2(DeviceBean devBean) {
        this.device = devBean;
        // With no product or UI info the result stays 4. A type other than RN or NA returns 2, so
        // the next handler gets the click.
        int result = 4;
        ProductBean productBean = devBean.getProductBean();
        UiInfo uiInfo = null;
        if (productBean != null) {
            uiInfo = productBean.getUiInfo();
        }
        if (uiInfo != null) {
            result = 2;
            if (TextUtils.equals("RN", uiInfo.getType())) {
                // When the device has no RN panel found, an update check runs and the click stops.
                if (!devBean.getRnFind()) {
                    result = 4;
                    TYRCTUpdateUtil.getInstance(activity).check();
                } else {
                    // The product ui string must be "id_version". A missing underscore throws.
                    String[] uiInfoStr = productBean.getUiInfo().getUi().split("_");
                    String id = uiInfoStr[0];
                    String version = uiInfoStr[1];
                    TYRCTFileUtil.checkRNsUI(id);
                    // A missing bundle starts a download and returns 0. The click is handled again
                    // after the animation.
                    if (!TYRCTFileUtil.isRNUIExists(id, version, devBean.getAppRnVersion())) {
                        result = 0;
                        panelLoadManager.startLoad(devBean, groupId, id, version);
                    } else {
                        // Stale translations are fetched first and the panel opens only on
                        // success. The model is kept so cancel() can destroy it.
                        if (PanelLauncher.needI18nUpdate(devBean)) {
                            i18nModel = PanelLauncher.fetchI18nModel(activity, devBean.getProductId(), devBean.getI18nTime());
                            i18nModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                                @Override
                                public void onSuccess() {
                                    LoadingDialogUtil.dismissLoading();
                                    PanelLauncher.openRnPanel(activity, devBean, groupId, id, version);
                                }

                                @Override
                                public void onFailure(String s, String s1) {
                                    LoadingDialogUtil.dismissLoading();
                                    ToastUtil.showToast(AppContextHolder.getAppContext(), s1);
                                }
                            });
                            // Returns 0 directly so the caller waits for the i18n listener.
                            return 0;
                        } else {
                            PanelLauncher.openRnPanel(activity, devBean, groupId, id, version);
                            result = 1;
                        }
                    }
                }
            } else if (TextUtils.equals("NA", productBean.getUiInfo().getType())) {
                result = 4;
                ToastUtil.showTip(activity.getBaseContext(), "native panel,version not support.");
            }
        }
        return result;
    }


    @Override
    void cancel() {
        if (i18nModel != null) {
            i18nModel.onDestroy();
        }
        panelLoadManager.stopLoad();
    }

    /**
     * Type 1 downloads match by device id; any other type matches by this handler's group id. A
     * null gid with a non-1 type throws.
     */
    private boolean shouldDeal(String id, Long gid, int type) {
        if (type == 1) {
            return id.equals(device.getDevId());
        }
        return gid.equals(groupId);
    }

    @Override
    int check(DeviceBean data) {
        return check2(data);
    }
}
