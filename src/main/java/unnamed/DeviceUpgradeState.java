/*
 * Mutable holder for an upgrade state: a type string plus a DeviceStep that pairs a device id with
 * its step string, set only through the constructor.
 */
package unnamed;

public class DeviceUpgradeState {
    private String type;
    private DeviceStep step;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStep(DeviceStep step) {
        this.step = step;
    }

    public DeviceStep getStep() {
        return step;
    }

    public static class DeviceStep {
        private String devId;
        private  String step;

        public DeviceStep(String devId, String step) {
            this.devId = devId;
            this.step = step;
        }
    }
}
