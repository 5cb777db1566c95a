/*
 * Shows a gateway's sub-devices, one row each with the name, the room name looked up by devId, and
 * an online or offline label. setData copies the devices and a devId-to-room-name map but does not
 * redraw, so the caller must call notifyDataSetChanged afterwards. A click reports the row's
 * current position to the listener set by setOnItemClickListener.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sub-devices of a gateway: name, the room each one is in, and whether it is online.
 */
public class SmartGatewayDevAdapter extends RecyclerView.Adapter<SmartGatewayDevAdapter.DevViewHolder> {

    private final Context mContext;
    private final List<DeviceBean> mDevices = new ArrayList<>();
    /**
     * Maps devId to room name. A device with no entry here shows an empty room text.
     */
    private final Map<String, String> mRoomMap = new HashMap<>();
    private onItemClickListener mListener;

    public SmartGatewayDevAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies both; the caller notifies.
     */
    public void setData(List<DeviceBean> devices, Map<String, String> roomMap) {
        mDevices.clear();
        if (devices != null) {
            mDevices.addAll(devices);
        }
        // The map is replaced as a whole, so a device left out of the new map loses its old room
        // text.
        mRoomMap.clear();
        if (roomMap != null) {
            mRoomMap.putAll(roomMap);
        }
    }

    @Override
    public DevViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.config_item_smart_gateway_dev, parent, false);
        return new DevViewHolder(item);
    }

    @Override
    public void onBindViewHolder(final DevViewHolder holder, int position) {
        DeviceBean device = mDevices.get(position);
        holder.name.setText(device.getName());
        // Every field is set on each bind because holders are recycled. A device missing from the
        // map gets an empty room text, not the text of the device the row showed before.
        String room = mRoomMap.get(device.getDevId());
        holder.room.setText(room == null ? "" : room);
        // The label is a string resource chosen by the device's online flag.
        holder.status.setText(device.getIsOnline() ? R.string.online : R.string.offline);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // As in the other adapters, the position is read when the tap happens. It can
                    // be NO_POSITION (-1) while the list is changing.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    static class DevViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView room;
        final TextView status;

        DevViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_dev_name);
            room = (TextView) itemView.findViewById(R.id.tv_dev_room);
            status = (TextView) itemView.findViewById(R.id.tv_dev_status);
        }
    }

    public interface onItemClickListener {
        void onItemClick(View view, int postion);
    }
}
