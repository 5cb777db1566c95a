/*
 * Extends GatewayAdapter so the activate button reads connected or connect. The label depends on
 * whether the gateway's id is among the current home's devices. Row taps reach the
 * onZigbeeItemClickListener only for connected gateways.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.syteno.stencil.manager.FamilyManager;

import java.util.List;

public class ZigbeeGatewayAdapter extends GatewayAdapter {

    onZigbeeItemClickListener mOnZigbeeItemClickListener;

    public interface onZigbeeItemClickListener {
        void onItemClick(View v, int position);
    }

    public ZigbeeGatewayAdapter(Context context) {
        super(context);
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final GatewayViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        HgwBean hgwBean = list.get(position);
        // The connection state is computed once per bind and captured by the click handler. A
        // gateway that connects later still ignores taps until its row is bound again.
        final boolean b = isConnected(hgwBean.getGwId());
        if (b) {
            holder.mActivateBtn.setText(R.string.ty_connected);
        } else {
            holder.mActivateBtn.setText(R.string.ty_connect);
        }

        // The handler is attached only when a listener was already set at bind time. Rows bound
        // earlier get one only after they are rebound.
        if (mOnZigbeeItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (b) {
                        mOnZigbeeItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Scans the current home's device list in order and stops at the first device whose id equals
     * devId. For example, devId "a" against devices [x, a] returns true on the second element, and
     * an empty list returns false.
     */
    private boolean isConnected(String devId) {
        boolean b = false;
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean bean : list) {
            if (bean.getDevId().equals(devId)) {
                b = true;
                break;
            }
        }
        return b;
    }

    public void setOnItemClickListener(onZigbeeItemClickListener listener) {
        mOnZigbeeItemClickListener = listener;
    }

}
