/*
 * Posts the scanned gateways as one ZigbeeGwListEvent on the SDK event bus. The list is copied
 * first, so later changes the caller makes do not reach subscribers.
 */
package unnamed;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the gateways a scan found to whichever page lists them (ZigbeeGwListEvent on the SDK bus).
 */
public final class GatewayRouter {

    private GatewayRouter() {
    }

    public static void handleGateways(List<HgwBean> gateways) {
        TuyaSdk.getEventBus().post(new ZigbeeGwListEvent(new ArrayList<>(gateways)));
    }
}
