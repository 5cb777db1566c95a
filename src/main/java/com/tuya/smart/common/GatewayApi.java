/*
 * Contract for managing gateways. It initializes and releases with a Context, keeps HgwBean
 * records looked up by id, and pairs, searches, adds and removes devices. It sends commands,
 * messages or raw frames. Sending takes a DeviceCommand or DeviceMessage built by the caller, and
 * results come back through IResultCallback.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface GatewayApi {
    void initialize(Context ctx);
    
    HgwBean getGateway(String id);
    
    void addGateway(HgwBean gateway);
    
    void releaseResources(Context ctx);
    
    void startPairing(PairingRequest request);
    
    void addSubDevice(LifecycleAware device);
    
    void searchDevices(SearchRequest2 request);
    
    void removeDevice(RemoveRequest request);
    
    void removeSubDevice(LifecycleAware device);
    
    void sendCommand(DeviceCommand command, IResultCallback callback);
    
    void sendMessage(DeviceMessage message, IResultCallback callback);
    
    void disconnectGateway(String gatewayId);
    
    void sendRawData(String deviceId, int frameType, byte[] rawData, IResultCallback callback);
    
    List<HgwBean> getGateways();
}
