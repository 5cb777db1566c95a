/*
 * Shows the outcome of writing scene tasks to devices: successful tasks first, then failed ones.
 * Each row shows the device's room, its name, "first:second" pairs taken from its action display
 * map, a success or failure icon, and a status message. updateData replaces every collection at
 * once and then refreshes the view. During binding, failMap decides whether a row has failed and
 * mErrorCode, keyed by entity id, chooses the failure message. The device and room are looked up
 * through TuyaHomeSdk each time a row is bound.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneUtils;

/**
 *   zigbee 联动设备列表 adapter
 */
public class SceneZigbeeAdapter extends RecyclerView.Adapter<SceneZigbeeAdapter.SceneZigbeeViewHolder> {
    private static final String TAG = "SceneZigbeeAdapter";
    private LayoutInflater mLayoutInflater;
    /**
     * Keyed by the task object, so a bound task counts as failed only if it matches a key under
     * SceneTask's equals and hashCode.
     */
    private Map<SceneTask, Boolean> failMap;
    /**
     * Keyed by entity id rather than by task, so failed tasks on the same device show the same
     * message.
     */
    private Map<String, Integer> mErrorCode;
    private List<SceneTask> failTasks;

    private List<SceneTask> mData;

    public SceneZigbeeAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        failTasks = new ArrayList<>();
        failMap = new HashMap<>();
        mErrorCode = new HashMap<>();
    }

    /**
     * Success tasks come first, then failed ones, in the order given. A null list or map throws
     * from addAll or putAll after the old data has already been cleared.
     */
    public void updateData(List<SceneTask> suc, List<SceneTask> fail, Map<String, Integer> errorCode) {
        mData.clear();
        failTasks.clear();
        failMap.clear();
        mErrorCode.clear();
        mData.addAll(suc);
        mData.addAll(fail);
        failTasks.addAll(fail);
        mErrorCode.putAll(errorCode);
        for (SceneTask task : failTasks) {
            failMap.put(task, true);
        }
        super.notifyDataSetChanged();
    }


    @Override
    public SceneZigbeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneZigbeeViewHolder(mLayoutInflater.inflate(R.layout.scene_recycle_item_zigbee_validated, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneZigbeeViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SceneZigbeeViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDevIcon;
        TextView tvDevName;
        ProgressBar pbLoading;
        TextView tvStatus;

        public SceneZigbeeViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = itemView.findViewById(R.id.iv_dev_icon);
            tvDevName = itemView.findViewById(R.id.tv_dev_name);
            pbLoading = itemView.findViewById(R.id.pb_scene_execute);
            tvStatus = itemView.findViewById(R.id.tv_scene_status);
        }

        public void update(SceneTask wrapper) {
            StringBuilder showText = new StringBuilder();
            // When the device is not found, an empty list is passed to the room query, and the
            // null or empty check below then skips the room name.
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
            List<DeviceBean> deviceBeans = new ArrayList<>();
            if (dev!= null) {
                deviceBeans.add(dev);
            }
            List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).queryRoomInfoByDevice(deviceBeans);
            if (roomBeans != null && !roomBeans.isEmpty()) {
                RoomBean roomBean = roomBeans.get(0);
                // Only the first returned room is used.
                showText.append(roomBean.getName()).append(" ");
            }

            Map<String, List<String>> actionDisplayNew = wrapper.getActionDisplayNew();
            showText.append(wrapper.getEntityName()).append(" ");
            if (actionDisplayNew != null && !actionDisplayNew.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : actionDisplayNew.entrySet()) {
                    List<String> actionString = entry.getValue();
                    // 找到第一个参数显示
                    if (!actionString.isEmpty() && actionString.size() > 1) {
                        showText.append(actionString.get(0)).append(":").append(actionString.get(1));
                    }
                }
            }
            tvDevName.setText(showText.toString());

            // Tasks missing from the map, which includes every success task, are treated as not
            // failed.
            Boolean isFail = failMap.get(wrapper);
            if (isFail == null) {
                isFail = false;
            }

            // The loading bar is always hidden and the status is always shown here.
            pbLoading.setVisibility(View.GONE);
            ivDevIcon.setImageResource(!isFail ? R.drawable.scene_validate_suc : R.drawable.scene_validate_fail);
            tvStatus.setVisibility(View.VISIBLE);
            if (isFail) {
                Integer integer = mErrorCode.get(wrapper.getEntityId());
                if (integer != null) {
                    // Codes 1 to 6 each select their own message; any other code, or a missing
                    // code, sets no text here.
                    switch (integer) {
                        case 2:
                            tvStatus.setText(R.string.scene_device_time_out);
                            break;
                        case 6:
                            tvStatus.setText(R.string.scene_device_gw_time_out);
                            break;
                        case 3:
                            tvStatus.setText(R.string.scene_device_over_area);
                            break;
                        case 1:
                            tvStatus.setText(R.string.scene_device_over_number);
                            break;
                        case 5:
                            tvStatus.setText(R.string.scene_device_other_error);
                            break;
                        case 4:
                            tvStatus.setText(R.string.scene_device_write_error);
                            break;
                    }
                }
            } else {
                tvStatus.setText(R.string.scene_device_add_success);
            }
        }
    }
}
