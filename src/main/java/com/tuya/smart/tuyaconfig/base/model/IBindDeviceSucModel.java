/*
 * requestRoomList returns nothing, so the rooms reach the caller by some route other than a return
 * value.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Loads the rooms of the current home for the page after pairing.
 */
public interface IBindDeviceSucModel extends IModel {
    void requestRoomList();
}
