// Stand-in for the Telink mesh library (com.telink.crypto, not served): the mesh command opcodes,
// only those the app reads. 0xEB is the vendor opcode whose parameters carry data points; 0xD7 puts a node in a
// group address or takes it out.
package com.telink.crypto;

public enum Opcode {
    BLE_GATT_OP_CTRL_EB((byte) 0xEB),
    BLE_GATT_OP_CTRL_D7((byte) 0xD7);

    private final byte value;

    Opcode(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
