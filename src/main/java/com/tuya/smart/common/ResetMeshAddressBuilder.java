/*
 * Collects the parameters for ResetMeshAddressAction through chained setters. The action reads the
 * package-private fields directly.
 */
package com.tuya.smart.common;

/**
 * ResetMeshAddressAction 的参数
 */
public class ResetMeshAddressBuilder {
    /**
     * Fields not set stay at Java defaults: 0, or null for sessionKey, macAddress and callback.
     */
    int meshAddress;
    int vendorId;
    byte[] sessionKey;
    String macAddress;
    ResetMeshAddressAction.Callback callback;

    public ResetMeshAddressBuilder setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
        return this;
    }

    public ResetMeshAddressBuilder setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public ResetMeshAddressBuilder setSessionKey(byte[] sessionKey) {
        // Cloning keeps later changes to the caller's array out of the command; a null key throws
        // NullPointerException here.
        this.sessionKey = sessionKey.clone();
        return this;
    }

    public ResetMeshAddressBuilder setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public ResetMeshAddressBuilder setCallback(ResetMeshAddressAction.Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The action keeps this builder, not a copy, so setter calls made before start still take
     * effect.
     */
    public ResetMeshAddressAction build() {
        return new ResetMeshAddressAction(this);
    }
}
