/*
 * Shows the actions of a scene in a RecyclerView, each row built from a wrapper holding a display
 * bean and an SDK task. On each bind the adapter sorts the task by its action executor into a
 * scene, message or device action. It then folds the task's action display map into a status
 * string and works out whether the device is online. All of this goes, with the scene map, to the
 * view holder, which fills the row in one of three layouts. Row taps and long taps go to the
 * listeners with the bound wrapper.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceOnlineUtil;

public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceTaskAdapter.SceneDeviceTaskViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private OnSceneTaskItemClickListener mItemClickListener;
    private OnSceneTaskItemLongClickListener mOnItemLongClickListener;
    /**
     * The rows shown. setData fills this list in place, so it is never null after construction.
     */
    private List<SceneDeviceTaskWapperBean> mData;
    /**
     * Row kinds chosen on each bind from the task's action executor and passed to the holder's
     * switch.
     */
    private static final int TYPE_DEVICE = 0;
    private static final int TYPE_SCENE = 1;
    private static final int TYPE_MESSAGE = 2;
    /**
     * Scenes keyed by id, used to name and illustrate scene-type rows. The map starts empty, so
     * lookups made before setSceneMap just miss.
     */
    private Map<String, SmartSceneBean> mSceneMap = new HashMap<>();
    /**
     * Rewritten in every branch at the start of each bind, so its earlier value is never read.
     */
    private int mType = TYPE_DEVICE;

    private Context mContext;

    public SceneDeviceTaskAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mData =new ArrayList<>();
    }

    /**
     * The list must be non-null, because it goes straight to addAll. The method does not notify
     * observers, so the caller refreshes the list afterwards.
     */
    public void setData(List<SceneDeviceTaskWapperBean> data) {
        mData.clear();
        mData.addAll(data);
    }

    public void setSceneMap(Map<String, SmartSceneBean> sceneMap) {
        // Keeps the caller's map itself, so later changes to that map show on the next bind.
        mSceneMap = sceneMap;
    }


    public interface OnSceneTaskItemClickListener {
        void onTaskItemClick(SceneDeviceTaskWapperBean bean, int position);
    }

    public interface OnSceneTaskItemLongClickListener {
        void onTaskItemLongClick(SceneDeviceTaskWapperBean bean);
    }

    public void setmItemClickListener(OnSceneTaskItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmOnItemLongClickListener(OnSceneTaskItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public SceneDeviceTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneDeviceTaskViewHolder(mLayoutInflater.inflate(R.layout.scene_recycle_item_device_task, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneDeviceTaskViewHolder holder, final int position) {
        final SceneDeviceTaskWapperBean taskWapperBean = mData.get(position);
        SceneDeviceTaskBean sceneDeviceTaskBean = taskWapperBean.getDeviceTaskBean();
        SceneTask task = taskWapperBean.getTask();
        // Executors starting with "rule" mark a scene action, and the two named push and voice
        // executors mark a message action. Anything else, including an empty executor, is a device
        // action.
        if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
            mType = TYPE_SCENE;
        } else if (TextUtils.equals("appPushTrigger", task.getActionExecutor()) || TextUtils.equals("mobileVoiceSend", task.getActionExecutor())) {
            mType = TYPE_MESSAGE;
        } else {
            mType = TYPE_DEVICE;
        }
        Map<String, List<String>> actionDisplayNew = task.getActionDisplayNew();
        // Each display entry with at least two values sets the status to "first:second", so
        // ["Power","On"] gives "Power:On". When several entries qualify, the one iterated last
        // wins; entries with fewer values leave the status unchanged.
        if (actionDisplayNew != null && actionDisplayNew.size() > 0) {
            for (Map.Entry<String, List<String>> entry : actionDisplayNew.entrySet()) {
                List<String> list = entry.getValue();
                if (null != list && list.size() > 1) {
                    sceneDeviceTaskBean.setStatus(list.get(0) + ":" + list.get(1));
                }
            }
        }
        String devId = sceneDeviceTaskBean.getDevId();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device the SDK does not know counts as online, so no offline label appears for it.
        // Mesh devices use the cloud online check instead of their own flag.
        boolean isOnline = true;
        if (null != dev) {
            if (dev.isBleMesh()) {
                isOnline = DeviceOnlineUtil.isOnlineInCloud(dev);
            } else {
                isOnline = dev.getIsOnline();
            }
        }
        holder.update(sceneDeviceTaskBean, isOnline, mType, mSceneMap, mContext);
        // The listeners are called without a null check, so both must be set before rows are
        // tapped or long-pressed.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index at bind time; it can differ from the current index if the
                // list changes without a rebind.
                mItemClickListener.onTaskItemClick(taskWapperBean, position);
            }
        });


        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemLongClickListener.onTaskItemLongClick(taskWapperBean);
                // Returning false lets the normal click also fire when the press ends.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    public SceneDeviceTaskWapperBean getBean(int positon) {
        // A position at or past the end gives a new empty wrapper instead of throwing; a negative
        // one still throws.
        return mData.size() > positon ? mData.get(positon) : new SceneDeviceTaskWapperBean();
    }

    static class SceneDeviceTaskViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        SimpleDraweeView ivIcon;
        TextView tvTitle, tvSubTitle, tyOutline, tvStatus;
        LinearLayout ll_bottom;

        public SceneDeviceTaskViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tyOutline = (TextView) itemView.findViewById(R.id.ty_outline);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
        }

        /**
         * Fills the row according to type. The device lookup here only chooses the offline text,
         * while the online state itself comes in as isOnline. A type value outside the three kinds
         * leaves the views as they were.
         */
        public void update(SceneDeviceTaskBean bean, boolean isOnline, int type, Map<String, SmartSceneBean> sceneMap, Context mContext) {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
            switch (type) {
                case TYPE_SCENE:
                    // For scene rows the bean's devId is the scene key. A found scene supplies the
                    // title and, when the bean has no icon URL, the background image.
                    SmartSceneBean smartSceneBean = sceneMap.get(bean.getDevId());
                    if (null != smartSceneBean) {
                        tvTitle.setText(smartSceneBean.getName());
                        if (TextUtils.isEmpty(bean.getIconUrl())) {
                            ivIcon.setImageURI(Uri.parse(smartSceneBean.getBackground()));
                        } else {
                            ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
                        }
                    } else {
                        // With no matching scene the bean's own title is used, and the icon is set
                        // only when a URL exists.
                        tvTitle.setText(bean.getTitle());// 异常处理
                        if (!TextUtils.isEmpty(bean.getIconUrl())) {
                            ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
                        }
                    }
                    ll_bottom.setVisibility(View.VISIBLE);
                    tvSubTitle.setText(bean.getSubTitle());
                    tvSubTitle.setVisibility(View.VISIBLE);
                    tvStatus.setText(bean.getStatus());
                    tyOutline.setVisibility(View.GONE);
                    break;
                case TYPE_DEVICE:
                    tvTitle.setText(bean.getTitle());
                    String adressName = bean.getRoomName();
                    if (TextUtils.isEmpty(adressName)) {
                        tvSubTitle.setVisibility(View.GONE);
                    } else {
                        tvSubTitle.setVisibility(View.VISIBLE);
                        tvSubTitle.setText(adressName);
                    }
                    tvStatus.setText(bean.getStatus());
                    if (null != devBean) {
                        String text = "";
                        // Mesh devices get the not-connected-to-gateway text and others the plain
                        // offline text. The label is shown only when isOnline is false.
                        if (devBean.isBleMesh()) {
                            text = mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw);
                        } else {
                            text = mContext.getString(R.string.ty_smart_scene_device_offline);
                        }
                        tyOutline.setText(text);
                    }

                    tyOutline.setVisibility(isOnline ? View.GONE : View.VISIBLE);
                    // The bottom bar holds the room name and the offline label, so it is hidden
                    // only when both are hidden, as for an online device with no room name.
                    if (tyOutline.getVisibility() == View.GONE && tvSubTitle.getVisibility() == View.GONE) {
                        ll_bottom.setVisibility(View.GONE);
                    } else {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(bean.getIconUrl())) {
                        ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
                    }

                    break;
                case TYPE_MESSAGE:
                    int mipmapId = R.drawable.scene_push;
                    ivIcon.setImageResource(mipmapId);
                    ivIcon.setScaleType(ImageView.ScaleType.CENTER);
                    ivIcon.setBackgroundResource(R.drawable.scene_shape_circle_bg);
                    tvTitle.setText(bean.getTitle());
                    tvStatus.setText(bean.getStatus());
                    // The status is red for any text other than the open-message string, and black
                    // only when it matches exactly.
                    if (!TextUtils.equals(mContext.getString(R.string.scene_push_message_open), bean.getStatus())) {
                        tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        tvStatus.setTextColor(mContext.getResources().getColor(R.color.black_22242C));
                    }

                    tvSubTitle.setVisibility(View.GONE);
                    tyOutline.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
