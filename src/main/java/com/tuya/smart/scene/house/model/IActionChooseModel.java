/*
 * Starts loading choosable devices by type, or the Zigbee sub-devices of one gateway id.
 */
package com.tuya.smart.scene.house.model;

/**
 * The home's devices that may be used in a scene.
 */
public interface IActionChooseModel {
    void loadDevices(int type);

    void loadZigbeeSubDevices(String gatewayId);
}
