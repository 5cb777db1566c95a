/*
 * Holds one uuid read from a scanned code, fixed at construction and unchecked.
 */
package com.syteno.stencil.event.type;

/**
 * 扫码得到的配网 uuid
 */
public class ScanGpsConfigEventModel {

    private final String uuid;

    public ScanGpsConfigEventModel(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
