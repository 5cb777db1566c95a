// Stand-in for a Bluetooth mesh node (a bulb or plug on the home's mesh, not a library): a BLE
// peripheral in range (BleAir) that advertises its mesh name, MAC, vendor id, node address, product
// id and version in the layout the app's scan parser reads, takes the mesh login on its pair
// characteristic (the credentials must match its mesh name and password, the session key comes out
// of the same Telink AES steps as the app's), and once logged in notifies its data points, encrypted
// with the session key, whenever notifications are switched on or a dp changes. A logged-in phone can
// give it a new node address or set its dps (encrypted command frames) and move it to another mesh (new name,
// password and long-term key on the pair characteristic, encrypted with the session key); a factory
// new node is in the mesh "out_of_mesh" with password "123456". The nodes of one mesh (same name and password) in
// range relay to each other: a command the phone writes reaches every node it is addressed to (a node address,
// 0xFFFF or a group address the node is in; 0xD7 puts a node in a group 0x8001..0x8008 or takes it out), and a
// node's report reaches the phone through the node it is connected to. A node that leaves the range drops
// the phone's link, and the phone hears it. For tests.
package com.tuya.smart.stub.device;

import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class MeshNode implements BlePeripheral {

    private static final byte OPCODE_DP_REPORT = (byte) 0xEB;
    private static final byte OPCODE_GROUP_EDIT = (byte) 0xD7;
    private static final int DP_BOOL = 1;
    private static final int DP_VALUE = 2;

    private final String mac;
    private final int vendorId;
    private final String productId;
    private final String version;
    private final Map<Integer, Object> dps = new TreeMap<>();
    private final java.util.Set<Integer> groups = new java.util.TreeSet<>();
    private final SecureRandom random = new SecureRandom();

    private volatile String meshName;
    private volatile String password;
    private volatile int address;

    private Link link;
    private byte[] pairResponse;
    private byte[] sessionKey;
    private int sequence;
    private int loginAttempts;

    /**
     * @param version two characters, e.g. "22" for 2.2
     */
    public MeshNode(String mac, String meshName, String password, int address, int vendorId, String productId,
                    String version) {
        this.mac = mac;
        this.meshName = meshName;
        this.password = password;
        this.address = address;
        this.vendorId = vendorId;
        this.productId = productId;
        this.version = version;
    }

    public String getMeshName() {
        return meshName;
    }

    public int getMeshAddress() {
        return address;
    }

    public synchronized Object getDp(int dpId) {
        return dps.get(dpId);
    }

    /**
     * A dp changes on the node (a button pressed on the bulb); a logged-in phone hears it.
     */
    public synchronized void setDp(int dpId, Object value) {
        dps.put(dpId, value);
        report();
    }

    /** The group addresses the node is in. */
    public synchronized java.util.Set<Integer> getGroups() {
        return new java.util.TreeSet<>(groups);
    }

    public synchronized boolean isLoggedIn() {
        return sessionKey != null;
    }

    /**
     * The node is in the mesh group of this address (as the group command leaves it).
     */
    public synchronized void addGroup(int groupAddress) {
        groups.add(groupAddress);
    }

    /** How often a phone tried to log in, with the right credentials or not. */
    public synchronized int getLoginAttempts() {
        return loginAttempts;
    }

    @Override
    public String getAddress() {
        return mac;
    }

    @Override
    public String getName() {
        return meshName;
    }

    @Override
    public int getRssi() {
        // Signal strength is fixed at -50 here, whereas a real peripheral's RSSI changes with
        // distance and interference.
        return -50;
    }

    @Override
    public synchronized byte[] getScanRecord() {
        byte[] name = meshName.getBytes(StandardCharsets.UTF_8);
        byte[] macBytes = macBytes();
        int i0 = 5 + name.length;
        byte[] record = new byte[i0 + 29];
        record[0] = 0x02;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length + 1);
        record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        // manufacturer data: two MAC bytes, then the maker's header, the whole MAC and the node's info
        record[i0] = 3;
        record[i0 + 1] = (byte) 0xFF;
        record[i0 + 2] = macBytes[4];
        record[i0 + 3] = macBytes[5];
        record[i0 + 4] = 24;
        record[i0 + 5] = (byte) 0xFF;
        record[i0 + 6] = (byte) (Manufacture.getDefault().getVendorId() & 0xFF);
        record[i0 + 7] = (byte) (Manufacture.getDefault().getVendorId() >> 8);
        System.arraycopy(macBytes, 0, record, i0 + 8, 6);
        record[i0 + 14] = (byte) (vendorId >> 8);
        record[i0 + 15] = (byte) vendorId;
        record[i0 + 16] = 1;
        record[i0 + 17] = (byte) address;
        byte[] product = productId.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(product, 0, record, i0 + 19, Math.min(8, product.length));
        record[i0 + 27] = (byte) version.charAt(0);
        record[i0 + 28] = (byte) version.charAt(1);
        return record;
    }

    @Override
    public synchronized List<UUID> connect(Link link) {
        this.link = link;
        sessionKey = null;
        pairResponse = null;
        return Collections.singletonList(Manufacture.getDefault().getUUID(Manufacture.UUIDType.SERVICE));
    }

    @Override
    public synchronized void disconnect() {
        Link old = link;
        link = null;
        sessionKey = null;
        if (old != null) {
            old.disconnected();
        }
    }

    @Override
    public synchronized byte[] read(UUID service, UUID character) {
        if (character.equals(uuid(Manufacture.UUIDType.PAIR))) {
            return pairResponse;
        }
        return null;
    }

    @Override
    public synchronized boolean write(UUID service, UUID character, byte[] value) {
        if (character.equals(uuid(Manufacture.UUIDType.PAIR))) {
            if (value.length == 17 && value[0] == 0x0C) {
                login(value);
            } else if (value.length == 17 && value[0] >= 0x04 && value[0] <= 0x06) {
                return setMesh(value[0], value);
            }
            return true;
        }
        if (character.equals(uuid(Manufacture.UUIDType.NOTIFY))) {
            // the phone's probe after it switched notifications on: the node tells its state, and so do
            // the other nodes of its mesh
            report();
            for (MeshNode peer : peers()) {
                peer.relayReport();
            }
            return true;
        }
        if (character.equals(uuid(Manufacture.UUIDType.COMMAND))) {
            return command(value);
        }
        return false;
    }

    private byte[] newName;
    private byte[] newPassword;

    /**
     * 0x04 name, 0x05 password, 0x06 long-term key: the node takes the new mesh once all three came,
     * and answers 0x07 on its pair characteristic.
     */
    private boolean setMesh(byte step, byte[] value) {
        if (sessionKey == null) {
            return false;
        }
        byte[] encrypted = new byte[16];
        System.arraycopy(value, 1, encrypted, 0, 16);
        byte[] plain = AES.decrypt(sessionKey, encrypted);
        if (step == 0x04) {
            newName = plain;
        } else if (step == 0x05) {
            newPassword = plain;
        } else if (newName != null && newPassword != null) {
            meshName = text(newName);
            password = text(newPassword);
            newName = null;
            newPassword = null;
            pairResponse = new byte[]{0x07};
        }
        return true;
    }

    /**
     * A command frame from the logged-in phone: the first 7 bytes in the clear, the rest under the
     * session key with the nonce of the node's MAC and the frame's sequence number. 0xE0 sets the
     * node address; a frame that does not decrypt to this node's vendor is refused.
     */
    private boolean command(byte[] value) {
        if (sessionKey == null || value.length < 12) {
            return false;
        }
        byte[] macBytes = macBytes();
        byte[] nonce = new byte[]{macBytes[5], macBytes[4], macBytes[3], macBytes[2], 0x01, value[0], value[1], value[2]};
        byte[] frame = AES.decrypt(sessionKey, nonce, value);
        int vendor = ((frame[8] & 0xFF) << 8) | (frame[9] & 0xFF);
        if (vendor != vendorId) {
            return false;
        }
        if (frame[7] == (byte) 0xE0) {
            address = (frame[10] & 0xFF) | ((frame[11] & 0xFF) << 8);
        } else if (frame[7] == OPCODE_DP_REPORT || frame[7] == OPCODE_GROUP_EDIT) {
            meshPacket(frame);
            for (MeshNode peer : peers()) {
                peer.meshPacket(frame);
            }
        } else {
            return onCommand(frame[7], dst(frame), java.util.Arrays.copyOfRange(frame, 10, 20));
        }
        return true;
    }

    private static int dst(byte[] frame) {
        return (frame[3] & 0xFF) | ((frame[4] & 0xFF) << 8);
    }

    /**
     * A command frame of another opcode for the node (dst is the address it was sent to, params the
     * 10 parameter bytes); false refuses the write. A plain node ignores it.
     */
    protected boolean onCommand(byte opcode, int dst, byte[] params) {
        return true;
    }

    /**
     * Notifies the logged-in phone a frame of the opcode with the 10 parameter bytes, from this node.
     */
    protected synchronized void answer(byte opcode, byte[] params) {
        notifyFrame(address, opcode, params);
    }

    /**
     * The other nodes of this node's mesh in range.
     */
    private List<MeshNode> peers() {
        List<MeshNode> peers = new java.util.ArrayList<>();
        // Relaying is a direct, synchronous call to every in-range node with the same name and
        // password, so it is immediate and never lost, unlike relaying over the radio in a real
        // mesh.
        for (BlePeripheral peripheral : BleAir.inRange()) {
            if (peripheral != this && peripheral instanceof MeshNode && ((MeshNode) peripheral).inMesh(meshName, password)) {
                peers.add((MeshNode) peripheral);
            }
        }
        return peers;
    }

    private synchronized boolean inMesh(String name, String pass) {
        return meshName.equals(name) && password.equals(pass);
    }

    /**
     * A command of the mesh (decrypted): dps for a node (its address, 0xFFFF for all, or a group it is in),
     * which it takes and reports, or a group change for this node.
     */
    private synchronized void meshPacket(byte[] frame) {
        int dst = (frame[3] & 0xFF) | ((frame[4] & 0xFF) << 8);
        if (frame[7] == OPCODE_DP_REPORT && (dst == address || dst == 0xFFFF || groups.contains(dst))) {
            for (int i = 10; i + 5 <= 20 && frame[i] != 0; i += 5) {
                int dpId = frame[i] & 0xFF;
                if (frame[i + 1] == DP_BOOL) {
                    dps.put(dpId, frame[i + 3] == 1);
                } else if (frame[i + 1] == DP_VALUE) {
                    dps.put(dpId, ((frame[i + 3] & 0xFF) << 8) | (frame[i + 4] & 0xFF));
                }
            }
            report();
        } else if (frame[7] == OPCODE_GROUP_EDIT && dst == address) {
            int group = (frame[11] & 0xFF) | ((frame[12] & 0xFF) << 8);
            if (frame[10] == 1) {
                groups.add(group);
            } else {
                groups.remove(group);
            }
        }
    }

    private synchronized void relayReport() {
        report();
    }

    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    private void login(byte[] request) {
        loginAttempts++;
        byte[] randm = new byte[8];
        System.arraycopy(request, 1, randm, 0, 8);
        byte[] nameXorPassword = xor(key(meshName), key(password));
        byte[] expected = AES.encrypt(pad16(randm), nameXorPassword);
        for (int i = 0; i < 8; i++) {
            if (expected[8 + i] != request[9 + i]) {
                // wrong mesh name or password
                pairResponse = new byte[]{0x0E};
                sessionKey = null;
                return;
            }
        }
        byte[] rands = new byte[8];
        random.nextBytes(rands);
        byte[] check = AES.encrypt(pad16(rands), nameXorPassword);
        byte[] sk = new byte[16];
        System.arraycopy(rands, 0, sk, 0, 8);
        for (int i = 0; i < 8; i++) {
            sk[8 + i] = check[15 - i];
        }
        pairResponse = new byte[17];
        pairResponse[0] = 0x0D;
        System.arraycopy(sk, 0, pairResponse, 1, 16);
        byte[] both = new byte[16];
        System.arraycopy(randm, 0, both, 0, 8);
        System.arraycopy(rands, 0, both, 8, 8);
        byte[] key = AES.encrypt(nameXorPassword, both);
        sessionKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            sessionKey[i] = key[15 - i];
        }
    }

    /**
     * Notifies the node's dps (two to a packet) to the logged-in phone.
     */
    private void report() {
        MeshNode through = this;
        if (link == null || sessionKey == null) {
            // through the node of the mesh that the phone is connected to, if any
            through = null;
            for (MeshNode peer : peers()) {
                if (peer.isLoggedIn()) {
                    through = peer;
                }
            }
            if (through == null) {
                return;
            }
        }
        byte[] params = new byte[10];
        int i = 0;
        for (Map.Entry<Integer, Object> dp : dps.entrySet()) {
            if (i + 5 > params.length) {
                through.notifyFrame(address, OPCODE_DP_REPORT, params);
                params = new byte[10];
                i = 0;
            }
            params[i++] = (byte) (int) dp.getKey();
            if (dp.getValue() instanceof Boolean) {
                params[i++] = DP_BOOL;
                params[i++] = 1;
                params[i++] = (byte) (Boolean.TRUE.equals(dp.getValue()) ? 1 : 0);
                params[i++] = 0;
            } else {
                int value = ((Number) dp.getValue()).intValue();
                params[i++] = DP_VALUE;
                params[i++] = 2;
                params[i++] = (byte) (value >> 8);
                params[i++] = (byte) value;
            }
        }
        through.notifyFrame(address, OPCODE_DP_REPORT, params);
    }

    /**
     * Notifies a frame of the opcode from the node at address (this one or a peer's) to the phone connected to this node.
     */
    private synchronized void notifyFrame(int address, byte opcode, byte[] params) {
        if (link == null || sessionKey == null) {
            return;
        }
        byte[] frame = new byte[20];
        sequence++;
        frame[0] = (byte) sequence;
        frame[1] = (byte) (sequence >> 8);
        frame[2] = (byte) (sequence >> 16);
        frame[3] = (byte) address;
        frame[4] = (byte) (address >> 8);
        frame[7] = opcode;
        frame[8] = (byte) (Manufacture.getDefault().getVendorId() >> 8);
        frame[9] = (byte) Manufacture.getDefault().getVendorId();
        System.arraycopy(params, 0, frame, 10, 10);
        byte[] macBytes = macBytes();
        byte[] nonce = new byte[8];
        nonce[0] = macBytes[5];
        nonce[1] = macBytes[4];
        nonce[2] = macBytes[3];
        System.arraycopy(frame, 0, nonce, 3, 5);
        link.notify(uuid(Manufacture.UUIDType.SERVICE), uuid(Manufacture.UUIDType.NOTIFY),
                AES.encrypt(sessionKey, nonce, frame));
    }

    private byte[] macBytes() {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    private static UUID uuid(Manufacture.UUIDType type) {
        return Manufacture.getDefault().getUUID(type);
    }

    private static byte[] key(String text) {
        byte[] out = new byte[16];
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, out, 0, Math.min(16, bytes.length));
        return out;
    }

    private static byte[] pad16(byte[] eight) {
        byte[] out = new byte[16];
        System.arraycopy(eight, 0, out, 0, eight.length);
        return out;
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }
}
