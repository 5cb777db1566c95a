/*
 * Turns a BLE advertisement into a SearchDeviceBean by walking the raw scan record with a running
 * index. It reads a length-prefixed mesh name at offset 3, a length-prefixed field, a 6-byte
 * field, vendor id, status, mesh address, an 8-byte product id and a two-character version. The
 * bean's MAC is the BluetoothDevice address; the two MAC fields read from the record are only
 * logged. A short or malformed record ends in null, either through an explicit length check or
 * through the caught exception.
 */
package com.tuya.smart.common;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

public class ScanRecordParser {
    private static final String TAG = "ble_search";

    /*mesh name 最大长度 16*/
    private static final int MESH_NAME_MAX_LEN = 16;
    private static final int MAC_LEN = 6;
    private static final int PRODUCT_ID_LEN = 8;
    /**
     * Index of the mesh name's length byte. The name data starts two bytes later, after that
     * advertising structure's length and type bytes.
     */
    private static final int NAME_LEN_INDEX = 3;

    /**
     * Reads the address and name from bluetoothDevice, so it must be non-null here.
     */
    public static SearchDeviceBean parse(BluetoothDevice bluetoothDevice, byte[] scanRecord, int rssi) {
        return parseRecord(bluetoothDevice, scanRecord, bluetoothDevice.getAddress(), bluetoothDevice.getName(), rssi);
    }

    private static SearchDeviceBean parseRecord(BluetoothDevice bluetoothDevice, byte[] scanRecord, String address, String devName, int rssi) {
        L.d(TAG, devName + "-->   address:" + address + "   " + HexUtils.bytesToHexString(scanRecord, ":"));
        // A null record is rejected early only when the device name equals the out-of-mesh name.
        if(TextUtils.equals(devName, MeshConstants2.OUT_OF_MESH_NAME)){
            if (scanRecord == null) return null;
            L.d(TAG, address + " length: " + scanRecord.length);
        }
        int index = 0;
        SearchDeviceBean searchDeviceBean = null;
        try {
            // The length byte also counts the type byte, so subtracting 1 gives the name size. For
            // example, 0x07 means a 6-byte name at indexes 5 to 10, and index becomes 11, the next
            // structure's length byte. Sizes above 16 or below 0 return null.
            int meshNameSize = (scanRecord[NAME_LEN_INDEX] & 0xFF) - 1;
            if (meshNameSize > MESH_NAME_MAX_LEN || meshNameSize < 0) {
                L.d(TAG, "meshNameLen :" + meshNameSize + "  outof " + MESH_NAME_MAX_LEN);
                return null;
            }
            index += meshNameSize + 1 + 1 + 3;


            // The array is a fixed 16 bytes, so shorter names are zero-padded before conversion.
            byte[] meshNameBytes = new byte[MESH_NAME_MAX_LEN];
            System.arraycopy(scanRecord, NAME_LEN_INDEX + 2, meshNameBytes, 0, meshNameSize);
            L.e(TAG, "meshName:" + TextBytesUtils.bytesToString(meshNameBytes) + "  deviceName:" + devName);


            // The same length-minus-type rule applies here; a length byte of 0 or 1 means no data
            // and returns null.
            int macPreLen = (scanRecord[index] & 0xFF) - 1;
            if (macPreLen <= 0) {
                L.d(TAG, "mac length is " + macPreLen);
                return null;
            }
            index += 2;
            byte[] macSuffixByte = new byte[macPreLen];
            System.arraycopy(scanRecord, index, macSuffixByte, 0, macPreLen);
            L.d(TAG, "macSuffix -->" + HexUtils.bytesToHexString(macSuffixByte, ":"));
            int k = 1;
            // Skips the field just read plus four more bytes. Continuing the example with a length
            // byte of 0x07, macPreLen is 6, the data sits at 13 to 18, and index moves to 23.
            index += macPreLen + k + 1 + 2;

            byte[] macPrefixByte = new byte[MAC_LEN];
            System.arraycopy(scanRecord, index, macPrefixByte, 0, MAC_LEN);
            L.d(TAG, "macPrefix -->" + HexUtils.bytesToHexString(macPrefixByte, ":"));
            // index now sits two past the 6-byte field, so the vendor id is read big-endian from
            // the two bytes right after it.
            index += 6 + 2;


            int vendorId = (scanRecord[index - 1] & 0xFF) + ((scanRecord[index - 2] << 8));
            L.d(TAG, "vendorId -->" + ByteUtils.intToHex(vendorId));
            index += 1;

            int status = (scanRecord[index - 1] & 0xFF);
            index += 1;
            // Because & binds looser than +, the whole sum is masked to 8 bits and the shifted
            // status byte drops out. The mesh address is therefore just the byte after status,
            // from 0 to 255.
            int meshAdress = (scanRecord[index - 1] & 0xFF) + ((scanRecord[index - 2] << 8)) & 0xFF;
            index += 1;

            byte[] products = new byte[PRODUCT_ID_LEN];
            System.arraycopy(scanRecord, index, products, 0, PRODUCT_ID_LEN);
            L.d(TAG, "productId -->" + ByteUtils.byteToAsciiString(products) + "  " + HexUtils.bytesToHexString(products, ":"));
            index += PRODUCT_ID_LEN;
            //version
            byte[] staticInfo = new byte[3];
            System.arraycopy(scanRecord, index, staticInfo, 0, 2);
            L.d(TAG, "version -->" + HexUtils.bytesToHexString(staticInfo, ":"));
            index += 2;

            StringBuffer sbu = new StringBuffer();

            // The version text is the two bytes as characters around a dot: 0x31 0x32 gives "1.2".
            sbu.append(new char[]{(char) scanRecord[index - 2], '.', (char) scanRecord[index - 1]});

            String staticCode = sbu.toString();
            searchDeviceBean = new SearchDeviceBean();

            searchDeviceBean.setMeshName(TextBytesUtils.bytesToString(meshNameBytes));
            searchDeviceBean.setRssi(rssi);

            if (bluetoothDevice != null) {
                searchDeviceBean.setDevice(bluetoothDevice);
            }

            searchDeviceBean.setScanRecord(scanRecord);

            searchDeviceBean.setMacAdress(address);

            L.d(TAG, "searchDeviceBean:" + searchDeviceBean.getMacAdress());

            searchDeviceBean.setVendorId(vendorId);
            searchDeviceBean.setMeshAddress(meshAdress);
            searchDeviceBean.setStatus(status);

            searchDeviceBean.setVersion(staticCode);
            //set productID
            searchDeviceBean.setProductId(products);
        } catch (Exception e) {
            // An out-of-bounds read from a short record lands here, so the method returns null
            // rather than a partly filled bean.
            e.printStackTrace();
            searchDeviceBean = null;
        }

        return searchDeviceBean;
    }

}
