package com.tuya.smart.homepage.dashboard.model;

/**
 * Marker type with no members; it declares no contract for implementers.
 */
public interface IDeviceInfoSortModel {
}
