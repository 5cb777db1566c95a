/*
 * Holds the scanned text and the source that asked for the scan, both fixed at construction, so a
 * receiver can tell its own scan from others'.
 */
package com.syteno.stencil.event.type;

/**
 * 扫码结果，source 为发起扫码的来源
 */
public class ScanEventModel {

    private final String result;
    private final String source;

    public ScanEventModel(String result, String source) {
        this.result = result;
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }
}
