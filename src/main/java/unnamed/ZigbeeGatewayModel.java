/*
 * Drives two independent SDK calls and reports both through the BaseModel handler. searchGateway
 * registers a LAN searcher whose callback filters and records gateways. requestActivatorToken asks
 * for a token for the home that FamilyManager marks as current. gwList and activatorToken keep the
 * results for the getters, and onDestroy unregisters the searcher.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeGWModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Zigbee gateway scan: 105/106 for the pairing token of the current home, 103 for each gateway
 * found on the LAN that is not in the home yet.
 */
public class ZigbeeGatewayModel extends BaseModel implements IDeviceTypeGWModel {

    /**
     * The one live searcher; it is replaced on each search and nulled on destroy.
     */
    private ITuyaGwSearcher gwSearcher;
    private String activatorToken = "";
    /**
     * Every gateway reported so far. It is never cleared, so a repeated search does not report the
     * same gateway again.
     */
    private final List<HgwBean> gwList = new ArrayList<>();

    public ZigbeeGatewayModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public List<HgwBean> getGatewayList() {
        // Returns a copy, so callers cannot change the list that the duplicate check reads.
        return new ArrayList<>(gwList);
    }

    @Override
    public void searchGateway() {
        // Unregisters the previous listener first so the old searcher stops reporting into the
        // list.
        if (gwSearcher != null) {
            gwSearcher.unRegisterGwSearchListener();
        }
        gwSearcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher();
        gwSearcher.registerGwSearchListener(new IGwSearchListener() {
            @Override
            public void onDevFind(HgwBean hgwBean) {
                if (hgwBean == null) {
                    return;
                }
                // The current home is read at each find, so a home switch during a search filters
                // against the new home.
                long homeId = FamilyManager.getInstance().getCurrentHomeId();
                // A gateway already bound in the current home, meaning a device id equal to its
                // gateway id, is not offered.
                for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)) {
                    if (bean.getDevId().equals(hgwBean.getGwId())) {
                        return;
                    }
                }
                for (HgwBean item : gwList) {
                    if (item.getGwId().equals(hgwBean.getGwId())) {
                        return;
                    }
                }
                gwList.add(hgwBean);
                // Reported only after it is stored, so the list already holds it when code 103 is
                // sent.
                resultSuccess(103, hgwBean);
            }
        });
    }

    @Override
    public void requestActivatorToken() {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(FamilyManager.getInstance().getCurrentHomeId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // Stored before reporting, so a handler of 105 can read the token through
                // getActivatorToken.
                activatorToken = token;
                resultSuccess(105, token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // The error code and message go through unchanged, and the stored token is left as
                // it was.
                resultError(106, errorCode, errorMsg);
            }
        });
    }

    @Override
    public String getActivatorToken() {
        return activatorToken;
    }

    @Override
    public void onDestroy() {
        if (gwSearcher != null) {
            // Nulled so that a later searchGateway or onDestroy does not unregister it a second
            // time.
            gwSearcher.unRegisterGwSearchListener();
            gwSearcher = null;
        }
    }
}
