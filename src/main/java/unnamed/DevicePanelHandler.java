package unnamed;

import android.app.Activity;

import com.tuya.smart.homepage.family.presenter.click.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

/**
 * 外部需要  device.setUi() 数据
 */
public class DevicePanelHandler extends ClickDeal<DeviceBean> {

    /**
     * The load manager needs the device stored by check2; the callbacks must only fire after
     * check2 has run.
     */
    private PanelLoadManager panelLoadManager;
    private Activity activity;
    private long groupId = -1L;
    private DeviceBean device;

    public DevicePanelHandler(Activity activity) {
        this.activity = activity;
        initLoadManager(activity);
    }

    public DevicePanelHandler(Activity activity, long groupId) {
        this(activity);
        this.groupId = groupId;
    }

    private void initLoadManager(Activity activity) {
        this.panelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean canLoad(String id, Long gid, int type) {
                // Downloads for other devices are ignored; only the clicked device's id matches.
                return device.getDevId().equals(id);
            }

            @Override
            public void onAnimationFinished() {
                // Once the load animation ends the click is handled again, and this time the
                // now-present UI is found.
                handleClick(device);
            }

            @Override
            public void onLoadStart(DeviceBean deviceBean, long groupId, String path, String version) {
                PanelLauncher.downloadUi(deviceBean, groupId, path, version);
            }
        }, activity);
    }

    @Override
    int check2(DeviceBean devBean) {
        this.device = devBean;
        String ui = devBean.getUi();
        // Ui must look like "id_version", such as "abc_12". Without an underscore, uiInfo[1]
        // throws.
        String[] uiInfo = ui.split("_");
        String id = uiInfo[0];
        String version = uiInfo[1];
        TYRCTFileUtil.checkTheUi(ui, false);
        int result = 0;
        // A cached H5 page opens now and returns 1. Otherwise the download starts and 0 makes the
        // caller wait.
        if (WebViewUtils.isH5UIExists(ui)) {
            PanelLauncher.openH5Panel(activity, devBean, groupId);
            result = 1;
        } else {
            panelLoadManager.startLoad(devBean, groupId, id, version);
        }
        return result;
    }

    @Override
    void cancel() {
        panelLoadManager.stopLoad();
    }


    @Override
    int check(DeviceBean data) {
        return check2(data);
    }
}
