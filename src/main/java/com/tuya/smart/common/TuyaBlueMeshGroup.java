package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;

/**
 * newBlueMeshGroupInstance 的实现：mesh 群组和其它群组一样登记在云端（TuyaGroupImpl2）
 */
public class TuyaBlueMeshGroup extends TuyaGroupImpl2 implements ITuyaBlueMeshGroup {

    public TuyaBlueMeshGroup(long groupId) {
        super(groupId);
    }
}
