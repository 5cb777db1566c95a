/*
 * Parses a raw BLE advertisement into a SearchDeviceBean by reading fields at fixed and
 * length-prefixed offsets: a mesh name of up to 16 bytes, a MAC suffix, a 6-byte MAC prefix, a
 * vendor id, status, mesh address, an 8-byte product id and a two-character version. It returns
 * null for an out_of_mesh device with a null record, when the name length is outside 0..16, when
 * the MAC length is not positive, or when any read throws, because exceptions are caught.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

public class ScanRecordParser {
    public static SearchDeviceBean parseScanRecord(BluetoothDevice device, final byte[] scanRecord, final String macadress, String devName, int rssi) {
        L.d("ble_search", devName + "-->   address:" + macadress + "   " + ByteHexUtils.toHexString(scanRecord, ":"));
        SearchDeviceBean searchDeviceBean = null;
        if (TextUtils.equals(devName, "out_of_mesh")&&null == scanRecord) {
            return null;
        } else {

            if(TextUtils.equals(devName, "out_of_mesh")){
                L.d("ble_search", macadress + " length: " + scanRecord.length);
            }
            try {
                // Byte 3 counts the byte at index 4 plus the name bytes, which start at index 5.
                // For example, 0x09 gives 8 name bytes at indexes 5 to 12.
                int length = (scanRecord[3] & 0xff) - 1;
                int tempPosition;
                if (length <= 16 && length >= 0) {
                    // The buffer is always 16 bytes, so a shorter name leaves trailing zero bytes.
                    byte[] meshName = new byte[16];
                    System.arraycopy(scanRecord, 5, meshName, 0, length);
                    L.e("ble_search", "meshName:" + ByteStringUtils.toTrimmedString(meshName)+ "  deviceName:" +devName);

                    // The MAC length byte directly follows the name, at 13 for an 8-byte name, and
                    // the suffix starts two bytes after it.
                    tempPosition = 4 + length + 1;
                    int macLength = (scanRecord[tempPosition] & 0xff) - 1;
                    if (macLength <= 0) {
                        L.d("ble_search", "mac length is " + macLength);
                    } else {
                        byte[] macSuffix = new byte[macLength];
                        System.arraycopy(scanRecord, tempPosition + 2, macSuffix, 0, macLength);
                        L.d("ble_search", "macSuffix -->" + ByteHexUtils.toHexString(macSuffix, ":"));

                        // Steps past the length byte, one more byte and the suffix. With
                        // tempPosition 13 and a 2-byte suffix this gives 17, then 21 after the
                        // 4-byte skip.
                        tempPosition = tempPosition + macLength + 1 + 1;
                        //跳过4字节头
                        tempPosition+=4;
                        //获取mesh设备mac前缀
                        byte[] macPrefix = new byte[6];
                        System.arraycopy(scanRecord, tempPosition, macPrefix, 0, 6);
                        L.d("ble_search", "macPrefix -->" + ByteHexUtils.toHexString(macPrefix, ":"));

                        tempPosition+=6;
                        //获取厂商id
                        int vendorId = (scanRecord[tempPosition++] << 8) + (scanRecord[tempPosition++] & 0xff);
                        L.d("ble_search", "vendorId -->" + VendorProductFormatter.format(vendorId));

                        int status = scanRecord[tempPosition++] & 0xff;
                        // The high byte is masked before shifting, so meshAddress combines the
                        // low and high bytes.
                        int meshAddress = (scanRecord[tempPosition++] & 0xff) + ((scanRecord[tempPosition++] & 0xff) << 8);
                        byte[] product = new byte[8];
                        System.arraycopy(scanRecord, tempPosition, product, 0, 8);
                        L.d("ble_search", "productId -->" + VendorProductFormatter.format(product) + "  " + ByteHexUtils.toHexString(product, ":"));
                        tempPosition += 8;
                        byte[] version = new byte[3];
                        System.arraycopy(scanRecord, tempPosition, version, 0, 2);

                        L.d("ble_search", "version -->" + ByteHexUtils.toHexString(version, ":"));
                        StringBuffer versionStringBuffer = new StringBuffer();
                        char[] vArray = new char[3];
                        // The two version bytes are cast directly to chars around a dot, so bytes
                        // 0x31 and 0x32 give "1.2".
                        vArray[0] = (char) scanRecord[tempPosition++];
                        vArray[1] = '.';
                        vArray[2] = (char) scanRecord[tempPosition++];
                        versionStringBuffer.append(vArray);
                        String versionString = versionStringBuffer.toString();
                        searchDeviceBean = new SearchDeviceBean();
                        searchDeviceBean.setMeshName(ByteStringUtils.toTrimmedString(meshName));
                        searchDeviceBean.setRssi(rssi);
                        if (device != null) {
                            searchDeviceBean.setDevice(device);
                        }
                        // The bean keeps the whole record and the caller's MAC string; the parsed
                        // suffix and prefix are only logged.
                        searchDeviceBean.setScanRecord(scanRecord);
                        searchDeviceBean.setMacAdress(macadress);
                        L.d("ble_search","searchDeviceBean:"+searchDeviceBean.getMacAdress());
                        searchDeviceBean.setVendorId(vendorId);
                        searchDeviceBean.setMeshAddress(meshAddress);
                        searchDeviceBean.setStatus(status);
                        searchDeviceBean.setVersion(versionString);
                        searchDeviceBean.setProductId(product);
                    }
                } else {
                    L.d("ble_search", "meshNameLen :" + length + "  outof 16");
                }
            } catch (Exception e) {
                // Any exception, such as an index past the end of the record, is printed, and the
                // bean stays null because it is created only after all reads.
                e.printStackTrace();
            }

            return searchDeviceBean;
        }
    }

}
