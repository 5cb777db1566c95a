// Stand-in for the Telink mesh library (com.telink.crypto, not served): the maker's GATT profile
// of a mesh node (its service and characteristic UUIDs) and vendor id, only the members the app
// and the mesh node stand-in use.
package com.telink.crypto;

import java.util.UUID;

public class Manufacture {

    public enum UUIDType {
        SERVICE, PAIR, COMMAND, NOTIFY
    }

    private static final Manufacture DEFAULT = new Manufacture();

    private Manufacture() {
    }

    public static Manufacture getDefault() {
        return DEFAULT;
    }

    public UUID getUUID(UUIDType type) {
        switch (type) {
            case SERVICE:
                return UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
            case NOTIFY:
                return UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1911");
            case COMMAND:
                return UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
            default:
                return UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1914");
        }
    }

    public int getVendorId() {
        return 0x0211;
    }
}
