/*
 * Plain holder of a paired device's name, id, icon URL and node id that travels between pages as a
 * Parcelable; only name and id have getters, and only the name can change.
 */
package com.tuya.smart.bluemesh.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device added by mesh pairing as the pairing pages list it (passed between them in bundles).
 */
public class MeshUiBean implements Parcelable {

    private String deviceName;
    private String deviceId;
    private String iconUrl;
    private String nodeId;

    public MeshUiBean(String deviceName, String deviceId, String iconUrl, String nodeId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.iconUrl = iconUrl;
        this.nodeId = nodeId;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing one order
     * without the other would shift the fields.
     */
    protected MeshUiBean(Parcel in) {
        deviceName = in.readString();
        deviceId = in.readString();
        iconUrl = in.readString();
        nodeId = in.readString();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceId);
        dest.writeString(iconUrl);
        dest.writeString(nodeId);
    }

    /**
     * CREATOR is what Parcel and Intent extras use to rebuild the bean, for example in
     * getParcelableArrayListExtra.
     */
    public static final Creator<MeshUiBean> CREATOR = new Creator<MeshUiBean>() {
        @Override
        public MeshUiBean createFromParcel(Parcel in) {
            return new MeshUiBean(in);
        }

        @Override
        public MeshUiBean[] newArray(int size) {
            return new MeshUiBean[size];
        }
    };
}
