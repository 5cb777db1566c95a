/*
 * Feeds a RecyclerView with sub-device types, one text row per type showing its name. updateData
 * replaces the whole list and redraws it, and a tap reports the row's current position to the
 * listener set through setOnItemClickListener, so the listener must read the type from its own
 * copy of the same list.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The types of sub-device a gateway takes.
 */
public class GatewayChildAdapter extends RecyclerView.Adapter<GatewayChildAdapter.TypeViewHolder> {

    private final Context mContext;
    /**
     * This is the adapter's own copy, so later changes to the caller's list reach the rows only
     * when updateData runs again.
     */
    private final List<DeviceTypeBean> mTypes = new ArrayList<>();
    private OnItemClickListener mListener;

    public GatewayChildAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A null list empties the adapter instead of failing, and notifyDataSetChanged redraws every
     * row because no finer change is tracked.
     */
    public void updateData(List<DeviceTypeBean> types) {
        mTypes.clear();
        if (types != null) {
            mTypes.addAll(types);
        }
        notifyDataSetChanged();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_device_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, int position) {
        holder.name.setText(mTypes.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time, not at bind time, so a row that has
                    // moved since binding reports where it is now. It can be NO_POSITION (-1)
                    // while the list is changing.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TypeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_device_type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
