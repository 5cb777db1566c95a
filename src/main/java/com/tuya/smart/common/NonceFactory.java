/*
 * Byte-level helpers for mesh sessions: random nonces, an 8-byte IV built from a MAC or address
 * plus a sequence number, a session key that is checked and derived from the mesh name, password
 * and two random values, and allocation of unused addresses. MAC strings pass through
 * parseMacBytes, which reverses their byte order, before buildIv or bytesToIv lay them into an IV.
 * Both allocators are synchronized on the class and share static cursors. The random helpers
 * lazily create one SecureRandom for the whole class under the same class lock.
 */
package com.tuya.smart.common;

import com.telink.crypto.AES;
import com.tuya.sdk.tuyamesh.bean.TuyaBlueMeshBean;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NonceFactory {


    /**
     * Mesh addresses run from 32769 to 33023 inclusive, which is 255 values; device addresses
     * below use 1 to 255, also 255 values.
     */
    public static final int MESH_ADDRESS_MIN = 32769;
    public static final int MESH_ADDRESS_MAX = 33023;

    public static final int DEVICE_ADDRESS_MIN = 1;
    public static final int DEVICE_ADDRESS_MAX = 255;
    /**
     * Alphabet for randomAsciiBytes: digits 1 to 9 (no 0), both letter cases and 24 symbols.
     * Because '/' appears twice, it is drawn twice as often as any other symbol.
     */
    public static final String CHARSET = "123456789" +
            "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ" +
            "+-*/<>/?!@#$%^&;'[]{}|,.";
    private static SecureRandom secureRandom;

    /**
     * Returns 8 bytes: the first three are copied from the input and the rest stay zero. An input
     * shorter than three bytes throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] bytesToIv(byte[] macAddress) {

        byte[] bytes = new byte[8];
        bytes[0] = macAddress[0];
        bytes[1] = macAddress[1];
        bytes[2] = macAddress[2];
        return bytes;
    }

    /**
     * Copies the address bytes from index 0, then always overwrites index 4 with 0x01 and indexes
     * 5 to 7 with the low 24 bits of sn, least significant first; sn 0x012345 gives 45 23 01.
     * Inputs longer than 8 bytes throw, and a 6-byte MAC keeps only its first four bytes.
     */
    public static byte[] buildIv(byte[] meshAddressBytes, int sn) {

        byte[] ivm = new byte[8];
        System.arraycopy(meshAddressBytes, 0, ivm, 0, meshAddressBytes.length);
        ivm[4] = 0x01;
        ivm[5] = (byte) (sn & 0xFF);
        ivm[6] = (byte) (sn >> 8 & 0xFF);
        ivm[7] = (byte) (sn >> 16 & 0xFF);

        return ivm;
    }

    /**
     * Checks the proof sk and, only if it matches, derives the session key. Returns null on a
     * mismatch or on any exception. meshName and password need at least 16 bytes each, because
     * they are XORed index by index over 16 positions.
     */
    public static byte[] generateSessionKey(byte[] meshName, byte[] password, byte[] randm, byte[] rands, byte[] sk) {
        try {
            byte[] ltkHalf = new byte[16];
            System.arraycopy(rands, 0, ltkHalf, 0, rands.length);
            byte[] ltkCal = new byte[16];
            for (int i = 0; i < ltkCal.length; i++) {
                ltkCal[i] = (byte) (meshName[i] ^ password[i]);
            }

            // The first AES pass uses ltkHalf (rands followed by zeros when rands has 8 bytes) and
            // the name/password XOR. sk0 is rands followed by the result's bytes 8 to 15, after
            // HexUtils.reverse over those indexes, and it must equal sk.
            byte[] encrypted = AES.encrypt(ltkHalf, ltkCal);
            byte[] sk0 = new byte[16];
            System.arraycopy(rands, 0, sk0, 0, rands.length);
            System.arraycopy(encrypted, 8, sk0, 8, 8);
            HexUtils.reverse(sk0, 8, sk0.length - 1);
            boolean isAuthPass = HexUtils.isEqual(sk0, sk);
            if (!isAuthPass) {
                return null;
            }

            // ltkHalf is reused: randm fills bytes 0 to 7 and rands fills bytes 8 to 15, assuming
            // both are 8 bytes. The second AES pass swaps the argument order used in the first
            // pass, and HexUtils.reverse then runs over the whole result.
            System.arraycopy(randm, 0, ltkHalf, 0, randm.length);
            System.arraycopy(rands, 0, ltkHalf, 8, rands.length);
            byte[] sessionKey0 = AES.encrypt(ltkCal, ltkHalf);
            HexUtils.reverse(sessionKey0, 0, sessionKey0.length - 1);
            return sessionKey0;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Splits on ':' and parses each part as hex, keeping the low 8 bits, then reverses the byte
     * order, so "01:02:03:04:05:06" yields 06 05 04 03 02 01. A non-hex part throws
     * NumberFormatException.
     */
    private static byte[] parseMacBytes(String mac) {
        L.d("getMacBytes", mac);
        String[] macArray = mac.split(":");
        byte[] macBytes = new byte[macArray.length];
        for (int i = 0; i < macArray.length; i++) {
            String val = macArray[i];
            int parsedValue = Integer.parseInt(val, 16);
            macBytes[i] = (byte) (parsedValue & 0xFF);
        }
        HexUtils.reverse(macBytes, 0, macBytes.length - 1);

        L.d("getMacBytes", HexUtils.bytesToHexString(macBytes, ":"));

        return macBytes;
    }

    /**
     * With a 6-byte MAC, reversed bytes 4 and 5 are overwritten: "01:02:03:04:05:06" with sn 1
     * gives 06 05 04 03 01 01 00 00.
     */
    public static byte[] macToIvWithSn(String macAddress, int sn) {

        byte[] macAddress0 = parseMacBytes(macAddress);

        return buildIv(macAddress0, sn);

    }

    /**
     * Keeps the first three reversed bytes, which are the string's last three octets in reverse
     * order, followed by five zeros.
     */
    public static byte[] macToIv(String mMac) {
        byte[] macAddress = parseMacBytes(mMac);
        return bytesToIv(macAddress);
    }

    /**
     * The lock guards only the one-time creation of the shared SecureRandom; the bytes are drawn
     * outside it.
     */
    public static byte[] randomBytes(int byteSize) {
        byte[] bytes = new byte[byteSize];
        synchronized (NonceFactory.class){
            if (secureRandom == null){
                secureRandom = new SecureRandom();
            }
        }

        secureRandom.nextBytes(bytes);
        return bytes;
    }

    /**
     * Each byte is an ASCII character picked uniformly by index from CHARSET, so the cast to byte
     * loses nothing. A byteSize of 0 returns an empty array.
     */
    public static byte[] randomAsciiBytes(int byteSize) {
        int charSetLen = CHARSET.length();
        byte[] bytes = new byte[byteSize];
        synchronized (NonceFactory.class){
            if (secureRandom == null){
                secureRandom = new SecureRandom();
            }
        }
        for (int i = 0; i < byteSize; i++) {
            int rand = secureRandom.nextInt(charSetLen);
            bytes[i] = (byte) CHARSET.charAt(rand);
        }
        return bytes;
    }
    /**
     * Returns a mesh address absent from allocAddress, or -1 when none is found. Null or empty
     * input returns MESH_ADDRESS_MIN, and more than 254 entries return -1 at once. The list is
     * sorted in place, so the caller sees its order change.
     */
    public static synchronized int allocateMeshAddress(List<Integer> allocAddress) {

        int allocatedMeshAddress = -1;
        if(allocAddress == null || allocAddress.isEmpty()){
            meshAddressCursor = MESH_ADDRESS_MIN;
            if(meshAddressCursor +1 <= MESH_ADDRESS_MAX){
                allocatedMeshAddress = meshAddressCursor;
                meshAddressCursor ++;
            }

        }else{
            int allocatedCount = allocAddress.size();
            if(allocatedCount > (255 - 1)){
                return allocatedMeshAddress;
            }else{
                // Sorting puts the largest value last. A null or non-Integer element makes the
                // comparator throw.
                Collections.sort(allocAddress,ADDRESS_COMPARATOR);

                // The first choice is one past the current largest: [32769, 32800] gives 32801.
                Integer endElement = allocAddress.get(allocatedCount - 1);
                if(++endElement <= MESH_ADDRESS_MAX){
                    allocatedMeshAddress = endElement;
                }else {
                    // Once the largest value is at MESH_ADDRESS_MAX, the loop looks for the first
                    // gap between neighbours: [32769, 32771, 33023] gives 32770.
                    Integer preElement = null;
                    for (int i = 0; i < allocatedCount; i++) {
                        if(preElement == null){
                            preElement = allocAddress.get(i);
                            continue;
                        }

                        Integer element = allocAddress.get(i);
                        if(preElement + 1 != element && preElement != MESH_ADDRESS_MAX){
                            allocatedMeshAddress = preElement + 1;
                            break;
                        }

                        if(i + 1 < allocatedCount){
                            preElement = element;
                        }else {
                           if(element >=MESH_ADDRESS_MAX){//move the cursor
                               meshAddressCursor = MESH_ADDRESS_MIN;
                               allocatedMeshAddress = meshAddressCursor;
                               meshAddressCursor ++;
                           }else {
                               allocatedMeshAddress = element +1;
                           }

                        }



                    }
                }

            }

        }
        return allocatedMeshAddress;
    }
    /**
     * Same scheme as allocateMeshAddress over 1 to 255, with its own cursor. Empty input gives 1,
     * [1, 2, 3] gives 4, and [1, 2, 255] finds the gap and gives 3.
     */
    public static synchronized int allocateDeviceAddress(List<Integer> allocAddress) {

        int allocatedMeshAddress = -1;
        if(allocAddress == null || allocAddress.isEmpty()){
            deviceAddressCursor = DEVICE_ADDRESS_MIN;
            if(deviceAddressCursor +1 <= DEVICE_ADDRESS_MAX){
                allocatedMeshAddress = deviceAddressCursor;
                deviceAddressCursor ++;
            }

        }else{
            int allocatedCount = allocAddress.size();
            if(allocatedCount > (255 - 1)){
                return allocatedMeshAddress;
            }else{
                Collections.sort(allocAddress,ADDRESS_COMPARATOR);
                Integer endElement = allocAddress.get(allocatedCount - 1);
                if(++endElement <= DEVICE_ADDRESS_MAX){
                    allocatedMeshAddress = endElement;
                }else {
                    Integer preElement = null;
                    for (int i = 0; i < allocatedCount; i++) {
                        if(preElement == null){
                            preElement = allocAddress.get(i);
                            continue;
                        }

                        Integer element = allocAddress.get(i);
                        if(preElement + 1 != element && preElement != DEVICE_ADDRESS_MAX){
                            allocatedMeshAddress = preElement + 1;
                            break;
                        }

                        if(i + 1 < allocatedCount){
                            preElement = element;
                        }else {
                            if(element >= DEVICE_ADDRESS_MAX){//move the cursor
                                deviceAddressCursor = DEVICE_ADDRESS_MIN;
                                allocatedMeshAddress = deviceAddressCursor;
                                deviceAddressCursor ++;
                            }else {
                                allocatedMeshAddress = element +1;
                            }

                        }

                    }
                }

            }

        }
        return allocatedMeshAddress;
    }

    /**
     * These cursors are changed only inside the synchronized allocators, which reset them to the
     * minimum before handing that value out.
     */
    private static int meshAddressCursor = MESH_ADDRESS_MIN;
    private static int deviceAddressCursor = DEVICE_ADDRESS_MIN;

    private static final AddressComparator ADDRESS_COMPARATOR = new AddressComparator();

    /**
     * Copies vendor id, MAC, session key and status from the scan result onto blueMeshBean and
     * returns that same instance. Other fields are left unchanged.
     */
    public static TuyaBlueMeshBean copyScanInfo(TuyaBlueMeshBean blueMeshBean, SearchDeviceBean searchDeviceBean) {
        blueMeshBean.setVendorId(searchDeviceBean.getVendorId());
        blueMeshBean.setMacAdress(searchDeviceBean.getMacAdress());
        blueMeshBean.setSessionKey(searchDeviceBean.getSessionKey());
        blueMeshBean.setStatus(searchDeviceBean.getStatus());
        return blueMeshBean;
    }


    /**
     * Sorts Integer values in ascending numeric order. Because the raw Comparator casts each
     * argument, a non-Integer throws ClassCastException and a null throws NullPointerException on
     * unboxing.
     */
    static class AddressComparator implements Comparator {
        private AddressComparator() {}

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareAddresses((Integer) lhs, (Integer) rhs);
        }

        public int compareAddresses(Integer minuend, Integer subtrahend) {
            return minuend > subtrahend ? 1 : (minuend < subtrahend ? -1 : 0);
        }
    }

}
