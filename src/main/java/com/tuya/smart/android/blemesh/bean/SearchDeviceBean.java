/*
 * Holds one mesh device found by a Bluetooth scan and can be parceled. writeToParcel and the
 * Parcel constructor move the eleven fields in the same fixed order, and CREATOR rebuilds the bean
 * from that stream, so a new field has to be added at the same place in both methods.
 */
package com.tuya.smart.android.blemesh.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 蓝牙扫描到的一个 mesh 设备：广播里的 mesh 名、厂商 id、状态、节点地址、产品 id 和版本，登录后的 sessionKey
 * （配网页之间放在 Bundle 里传）
 */
public class SearchDeviceBean implements Parcelable {
    /**
     * Spelled macAdress in the field and its accessors; renaming it changes the getter and setter
     * names that callers use.
     */
    private String macAdress;
    private String meshName;
    /**
     * Signal strength from the scan, as a plain int.
     */
    private int rssi;
    private BluetoothDevice device;
    /**
     * The raw advertising bytes the other fields were parsed from.
     */
    private byte[] scanRecord;
    private int vendorId;
    private int meshAddress;
    private int status;
    private String version;
    private byte[] productId;
    /**
     * Null until set; byte arrays go through writeByteArray and createByteArray, so a null array
     * comes back as null.
     */
    private byte[] sessionKey;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getProductId() {
        return productId;
    }

    public void setProductId(byte[] productId) {
        this.productId = productId;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public SearchDeviceBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: two strings, an int, the
     * BluetoothDevice, a byte array, three ints, a string, then two byte arrays; a mismatch would
     * shift every later value.
     */
    protected SearchDeviceBean(Parcel in) {
        macAdress = in.readString();
        meshName = in.readString();
        rssi = in.readInt();
        // Uses BluetoothDevice's own class loader so the parceled device can be recreated.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = in.createByteArray();
        vendorId = in.readInt();
        meshAddress = in.readInt();
        status = in.readInt();
        version = in.readString();
        productId = in.createByteArray();
        sessionKey = in.createByteArray();
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macAdress);
        dest.writeString(meshName);
        dest.writeInt(rssi);
        // device may be null; writeParcelable writes a null marker that readParcelable turns back
        // into null.
        dest.writeParcelable(device, flags);
        dest.writeByteArray(scanRecord);
        dest.writeInt(vendorId);
        dest.writeInt(meshAddress);
        dest.writeInt(status);
        dest.writeString(version);
        dest.writeByteArray(productId);
        dest.writeByteArray(sessionKey);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild beans, and arrays of them, from a Parcel.
     */
    public static final Creator<SearchDeviceBean> CREATOR = new Creator<SearchDeviceBean>() {
        @Override
        public SearchDeviceBean createFromParcel(Parcel in) {
            return new SearchDeviceBean(in);
        }

        @Override
        public SearchDeviceBean[] newArray(int size) {
            // Returns an array of nulls of the given size for Parcel to fill.
            return new SearchDeviceBean[size];
        }
    };
}
