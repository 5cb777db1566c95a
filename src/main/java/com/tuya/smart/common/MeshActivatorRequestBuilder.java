/*
 * Collects the settings of one mesh activation command through setters that each return the
 * builder, so calls can be chained. build() then passes the builder itself to the MeshCommand
 * constructor. Unset numeric and boolean fields keep Java defaults of 0 and false.
 */
package com.tuya.smart.common;

public class MeshActivatorRequestBuilder {
    private String macAddress;
    private byte[] sessionKey;
    private ActivatorListener.CommandAction commandAction;

    private boolean noResponse;

    private int meshAddress;

    private int vendorId;

    private String ssid;
    private String password;
    private String token;

    public String getMacAddress() {
        return macAddress;
    }

    public MeshActivatorRequestBuilder setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    /**
     * Returns a fresh copy, so callers cannot change the stored key. Calling this before a key is
     * set throws NullPointerException.
     */
    public byte[] getSessionKey() {
        return sessionKey.clone();
    }

    /**
     * Stores a copy, so later changes to the caller's array never reach the builder. A null
     * argument throws NullPointerException.
     */
    public MeshActivatorRequestBuilder setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey.clone();
        return this;
    }

    public ActivatorListener.CommandAction getCommandAction() {
        return commandAction;
    }

    public MeshActivatorRequestBuilder setCommandAction(ActivatorListener.CommandAction commandAction) {
        this.commandAction = commandAction;
        return this;
    }

    public boolean isNoResponse() {
        return noResponse;
    }

    public MeshActivatorRequestBuilder setNoResponse(boolean noResponse) {
        this.noResponse = noResponse;
        return this;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public MeshActivatorRequestBuilder setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
        return this;
    }

    /**
     * The builder object itself, not a snapshot, is what MeshCommand receives.
     */
    public MeshCommand build() {
        return new MeshCommand(this);
    }

    public int getVendorId() {
        return vendorId;
    }

    public MeshActivatorRequestBuilder setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public MeshActivatorRequestBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    /**
     * Never returns null: an unset or null password reads as an empty string, while ssid and token
     * can still return null.
     */
    public String getPassword() {
        return password == null ? "" : password;
    }

    public MeshActivatorRequestBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getToken() {
        return token;
    }

    public MeshActivatorRequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }
}
