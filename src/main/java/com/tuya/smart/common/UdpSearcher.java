/*
 * Finds devices on the LAN after AP setup by registering itself as a search callback with the
 * HardwareService2 gateway manager between startConfig and stopConfig. The started flag makes
 * repeated start or stop calls no-ops and makes late callbacks be ignored. Found gateways that are
 * not yet active and run in AP mode are activated once per gwId. The first time one of those comes
 * online, the token is logged and the gwId is passed to the inherited listener.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.sdk.config.enums.GwModeEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.HgwActiveState;

/**
 * AP 配网后在局域网里找设备：设备连上路由器后以 AP 模式广播自己（UDP），这里激活没激活的，
 * 它上线（TCP 连上）后把 gwId 报给 GwIdListener，每个设备一次。token 在 startConfig 前交给它。
 */
public class UdpSearcher extends EzConfigPresenter implements GwSearchCallback {

    private static final String TAG = "ApConfigUDP";

    /**
     * May be null when the service is not registered; the searcher then neither registers nor
     * activates anything.
     */
    private HardwareService2 hgwService = ServiceLocator.getService(HardwareService2.class);
    /**
     * gwIds holds gateways this searcher asked to activate, and reported holds those already
     * passed to the listener; both are emptied on every start.
     */
    private final Set<String> gwIds = new HashSet<>();
    private final Set<String> reported = new HashSet<>();
    private ActiveTokenBean tokenBean;
    private volatile boolean started;

    public UdpSearcher(ApConfigBuilder builder) {
        super(builder.getContext());
    }

    public void setTokenBean(ActiveTokenBean tokenBean) {
        this.tokenBean = tokenBean;
    }

    @Override
    public void startConfig() {
        if (started) {
            return;
        }
        started = true;
        gwIds.clear();
        reported.clear();
        if (hgwService != null) {
            hgwService.getHgwManager().addSearchCallback(this);
        }
    }

    @Override
    public void stopConfig() {
        if (!started) {
            return;
        }
        started = false;
        if (hgwService != null) {
            hgwService.getHgwManager().removeSearchCallback(this);
        }
    }

    @Override
    public void onDestroy() {
        stopConfig();
        super.onDestroy();
    }

    @Override
    public void onGwListFound(List<HgwBean> list) {
        if (!started) {
            return;
        }
        for (HgwBean hgwBean : list) {
            // gwIds.add returns false for a gwId already seen, so repeated broadcasts from one
            // device trigger only one activation.
            if (hgwBean.getActive() == HgwActiveState.UNACTIVE.getCode() && hgwBean.getMode() == GwModeEnum.AP.getType()
                    && gwIds.add(hgwBean.getGwId())) {
                L.d(TAG, "found " + hgwBean.getGwId());
                if (hgwService != null) {
                    hgwService.getHgwManager().activateHgw(hgwBean);
                }
            }
        }
    }

    @Override
    public void onGwStatusChanged(HgwBean gw, boolean online) {
        // Ignores offline events, gateways this searcher did not activate, and any gateway already
        // reported, so each gwId reaches the listener at most once per start.
        if (!started || !online || !gwIds.contains(gw.getGwId()) || !reported.add(gw.getGwId())) {
            return;
        }
        L.logServer("wifi_config_ap", LogDataHelper.buildLog("udp_search", tokenBean == null ? null : tokenBean.getToken()));
        // An empty gwId is not passed on, but it still counts as reported.
        if (listener != null && !TextUtils.isEmpty(gw.getGwId())) {
            listener.onGwId(gw.getGwId());
        }
    }
}
