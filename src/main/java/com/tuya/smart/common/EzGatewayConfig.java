/*
 * Watches gateway search results and online events during a configuration run, activating
 * qualifying gateways and reporting their ids. startConfig registers with both hardware services,
 * onGwListFound activates and records ids, and onGwStatusChanged reports recorded ones. onDestroy
 * is required to unregister.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.config.enums.GwModeEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.HgwActiveState;

public class EzGatewayConfig extends EzConfigPresenter implements GwSearchCallback, LifecycleAware {


    private List<String> gwIds;

    private DevicePlugin hardwareService = ServiceLocator.getService(DevicePlugin.class);
    private HardwareService2 hgwService = ServiceLocator.getService(HardwareService2.class);
    /**
     * Set by startConfig and cleared by stopConfig; both callbacks return early while it is false.
     */
    private volatile boolean initialized;

    private String token;

    public EzGatewayConfig(Context mContext, String token) {
        super(mContext);
        this.token = token;
        initSdk();
    }

    private void initSdk() {
        HardwareConfigManager.noOp();
    }


    @Override
    public void startConfig() {
        // A repeat startConfig before stopConfig returns here without registering again.
        if (!initialized) {
            initialized = true;
        } else {
            return;
        }
        // gwIds stays null until the first start; stopConfig skips the clear when it was never
        // started.
        gwIds = new ArrayList<>();
        if (hgwService != null) {
            hgwService.getHgwManager().addSearchCallback(this);
        }
        if (hardwareService != null) {
            hardwareService.getHardwareManager().registerTuyaHardwareOnlineStatusListener(this);
        }
    }


    @Override
    public void stopConfig() {
        if (initialized) {
            initialized = false;
        } else {
            return;
        }
        // Listeners stay registered until onDestroy; only the ids are dropped.
        gwIds.clear();
    }

    @Override
    public void onDestroy() {
        stopConfig();
        if (hardwareService != null) {
            hardwareService.getHardwareManager().unRegisterTuyaHardwareOnlineStatusListener(this);
        }
        if (hgwService != null) {
            hgwService.getHgwManager().removeSearchCallback(this);
        }
        super.onDestroy();
    }


    @Override
    public void onGwListFound(List<HgwBean> list) {
        if (!initialized)
            return;
        for (HgwBean hgwBean : list) {
            // Qualifies only gateways that are unactive and in EC mode; the id is recorded even if
            // hgwService is null.
            if (hgwBean.getActive() == HgwActiveState.UNACTIVE.getCode() && hgwBean.getMode() == GwModeEnum.EC.getType()) {
                if (hgwService != null) {
                    hgwService.getHgwManager().activateHgw(hgwBean);
                }
                gwIds.add(hgwBean.getGwId());
            }
        }
    }

    @Override
    public void onGwStatusChanged(HgwBean gw, boolean online) {
        if (!initialized) {
            return;
        }
        if (gwIds.contains(gw.gwId)) {
            L.logServer("wifi_config_ez", LogDataHelper.buildLog("udp_search", token));
            // The log entry is written for every recorded gateway, but the listener gets the id
            // only when the version is null or empty.
            if (listener != null && TextUtils.isEmpty(gw.getVersion()))
                listener.onGwId(gw.getGwId());
        }
    }
}
