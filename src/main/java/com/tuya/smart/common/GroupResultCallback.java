/*
 * Receives the response for one group, keyed by that group's id.
 */
package com.tuya.smart.common;

import com.tuya.smart.interior.device.bean.GroupRespBean;

public interface GroupResultCallback {
    void onGroupResult(String groupId, GroupRespBean response);
}
