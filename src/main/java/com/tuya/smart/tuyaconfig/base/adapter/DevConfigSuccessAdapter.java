/*
 * Binds each successfully configured device to a row showing its icon, its name and a rename
 * control. A tap on rename hands the row's name TextView and that device's bean to an
 * OnItemRenameOnClickLisenter. The caller can then rename the device and update the text in place.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.global.FrescoManager;

import java.util.List;

public class DevConfigSuccessAdapter extends RecyclerView.Adapter<DevConfigSuccessAdapter.DevConfigSuccessViewHolder> {

    private final Context mContext;
    private OnItemRenameOnClickLisenter mOnItemClickListener;

    public void setmOnItemClickListener(OnItemRenameOnClickLisenter mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The list passed to the constructor is stored directly. setData and getData both work on that
     * same list, so the caller's list changes with them.
     */
    private final List<DevConfigFacadeBean> mFacadeBeans;

    public DevConfigSuccessAdapter(Context context, List<DevConfigFacadeBean> personBeanList) {
        mContext = context;
        mFacadeBeans = personBeanList;
    }

    @Override
    public DevConfigSuccessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.config_recycler_dev_add_success, parent, false);
        return new DevConfigSuccessViewHolder(itemLayout);
    }


    @Override
    public void onBindViewHolder(final DevConfigSuccessViewHolder holder, int position) {

        // Fresco loads the icon from the bean's URL into the row's image view.
        final DevConfigFacadeBean devConfigFacadeBean = mFacadeBeans.get(position);
        FrescoManager.getInstance().load(devConfigFacadeBean.getIconUrl(), holder.mDevIcon);
        holder.deviceName.setText(devConfigFacadeBean.getName());
        holder.mRenameDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after binding
                // is still used.
                mOnItemClickListener.onItemRename(holder.deviceName,devConfigFacadeBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFacadeBeans.size();
    }

    /**
     * A null argument just empties the list. The adapter is not notified here, so the caller must
     * call a notify method for the rows to change.
     */
    public void setData(List<DevConfigFacadeBean> data) {
        mFacadeBeans.clear();
        if (data != null) {
            mFacadeBeans.addAll(data);
        }
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    public List<DevConfigFacadeBean> getData() {
        return mFacadeBeans;
    }

    /**
     * Looks up the three row views once per inflated row so that rebinding does not search the
     * layout again.
     */
    static class DevConfigSuccessViewHolder extends RecyclerView.ViewHolder {
        final TextView deviceName;
        final ImageView mDevIcon;
        final TextView mRenameDev;

        DevConfigSuccessViewHolder(View itemView) {
            super(itemView);
            deviceName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            mDevIcon = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            mRenameDev = (TextView) itemView.findViewById(R.id.tv_rename_dev);
        }
    }

    public interface OnItemRenameOnClickLisenter {
        void onItemRename(TextView TextView,DevConfigFacadeBean devConfigFacadeBean);
    }

}
