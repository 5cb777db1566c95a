/*
 * An immutable event carrying one device id, set once in the constructor.
 */
package unnamed;

/**
 * A gateway was bound: the pages that listen open its gateway page.
 */
public class ZigbeeGatewayJumpEventModel {
    private final String devId;

    public ZigbeeGatewayJumpEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
