/*
 * An event wrapping the list it is given; the list is kept and returned as is, not copied.
 */
package unnamed;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

/**
 * The Zigbee gateways a LAN scan found, for the gateway list page.
 */
public class ZigbeeGwListEvent {

    private final List<HgwBean> gwList;

    public ZigbeeGwListEvent(List<HgwBean> gwList) {
        this.gwList = gwList;
    }

    public List<HgwBean> getGwList() {
        return gwList;
    }
}
