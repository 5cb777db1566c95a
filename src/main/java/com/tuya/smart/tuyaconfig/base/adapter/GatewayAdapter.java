/*
 * Lists gateways in a RecyclerView, one row per HgwBean showing its gateway id and an activate
 * button. updateData swaps in a copy of the given list and redraws every row. A listener set
 * through setOnActivateListener hears which row's button was tapped.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gateways found on the LAN, one row each with its id and a button to connect it.
 */
public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.GatewayViewHolder> {

    public interface OnItemActivateClickListener {
        void onActivateClick(View view, int postion);
    }

    protected final Context context;
    protected List<HgwBean> list = new ArrayList<>();
    /**
     * Null until setOnActivateListener is called; taps are ignored while it is null.
     */
    private OnItemActivateClickListener onActivateListener;

    public GatewayAdapter(Context context) {
        this.context = context;
    }

    public void setOnActivateListener(OnItemActivateClickListener listener) {
        onActivateListener = listener;
    }

    public void updateData(List<HgwBean> gateways) {
        // The copy keeps later changes to the caller's list out of the adapter until the next
        // updateData; a null list throws here.
        list = new ArrayList<>(gateways);
        notifyDataSetChanged();
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GatewayViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_gateway, parent, false));
    }

    @Override
    public void onBindViewHolder(final GatewayViewHolder holder, final int position) {
        holder.mNameTv.setText(list.get(position).getGwId());
        // A fresh listener is set on every bind, so a recycled holder's button always reports its
        // current row.
        holder.mActivateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActivateListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after rows move; during an update it can be
                    // RecyclerView.NO_POSITION (-1), which is passed on unchanged.
                    onActivateListener.onActivateClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class GatewayViewHolder extends RecyclerView.ViewHolder {
        public final TextView mNameTv;
        public final TextView mActivateBtn;

        public GatewayViewHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_gateway_name);
            mActivateBtn = (TextView) itemView.findViewById(R.id.tv_gateway_activate);
        }
    }
}
