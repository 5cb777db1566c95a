package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.ITuyaGroup;

/**
 * newBlueMeshGroupInstance(groupId) 交出的 mesh 群组：云端登记的群组，改名、解散、成员和数据点同 ITuyaGroup
 */
public interface ITuyaBlueMeshGroup extends ITuyaGroup {
}
