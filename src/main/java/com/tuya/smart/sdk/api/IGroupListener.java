/*
 * Group callbacks keyed by a long group id: dp strings, info changes and removal.
 */
package com.tuya.smart.sdk.api;

/**
 * 群组的数据点和信息变化
 */
public interface IGroupListener {

    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
