/*
 * Contract for a store of device and group datapoint status in the current home. It holds
 * per-device operation beans, a status map, status lookups by key or group and a way to drop
 * status for removed devices.
 */
package com.tuya.smart.homepage.family.model;

import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

import unnamed.OperatorBase;

public interface IDpStatusModel {
  public long getCurrentHomeId();

  public DpOperateBean getDpOperateBean(DeviceOperateBean operateBean, String devId);

  /**
   * FamilyHomeDataManager passes it the ids of home items that no data manager reports any more.
   */
  public void clearDpStatus(List<String> homeDeviceList);

  public Map<String, OperatorBase> getDpStatusMap();

  public int getDeviceDpStatus(String devId, String key, String value);

  public int getGroupDpStatus(String gwId, long groupId, String value);

  public Map<String, DeviceOperateBean> getDeviceOperateMap();

  public DeviceOperateBean getDeviceOperateBean(String devId);

  public GroupBean getGroupBean(long grpId);

}
