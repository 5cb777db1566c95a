/*
 * Event describing the outcome of configuring a device: its id, UUID, a success or fail status and
 * a message. fromStatusCode converts the integer codes that callers use.
 */
package unnamed;

public class ConfigProcessEventModel {

    public static ConfigStatus fromStatusCode(int code){
        // Only 1 maps to SUCCESS; 0, 2, negatives and any other code map to FAIL.
        return code == ConfigStatus.SUCCESS.getCode() ? ConfigStatus.SUCCESS : ConfigStatus.FAIL;
    }

    public enum ConfigStatus{
        SUCCESS(1),
        FAIL(2);

        int code;

        ConfigStatus(int code){
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private ConfigStatus configStatus;
    private String msg;
    private String uuid;
    private String devId;

    public ConfigProcessEventModel(String devId, String uuid, ConfigStatus status, String msg){
        this.configStatus = status;
        this.msg = msg;
        this.uuid = uuid;
        this.devId = devId;
    }

    public ConfigStatus getConfigStatus() {
        return configStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDevId() {
        return devId;
    }

    @Override
    public String toString() {
        // The message appears in the string even though it has no getter.
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + configStatus +
                ", mMsg='" + msg + '\'' +
                ", mUUID='" + uuid + '\'' +
                ", mDevId='" + devId + '\'' +
                '}';
    }
}
