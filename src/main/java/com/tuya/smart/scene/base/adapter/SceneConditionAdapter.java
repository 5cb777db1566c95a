/*
 * Shows a list of scene trigger conditions in a RecyclerView, one row per wrapper bean that pairs
 * a display bean with the SDK condition. setData refills the adapter's own list, and
 * onBindViewHolder hands each wrapper to the view holder. The holder picks the icon, title,
 * subtitle and time text from the display bean, the condition's entity type and whether the SDK
 * knows the device id. Taps and long taps on a row go, with that row's wrapper, to whichever
 * listeners are set; with no listener set they do nothing.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountUtil;
import unnamed.DensityUtil3;

public class SceneConditionAdapter extends RecyclerView.Adapter<SceneConditionAdapter.SceneDeviceConditionViewHolder> {
    private final Context mContext;
    private OnSceneConditionItemClickListener mItemClickListener;
    private OnSceneConditionItemLongClickListener mOnItemLongClickListener;
    /**
     * The adapter's own list of rows. setData refills it instead of replacing the reference, so
     * after construction it is never null.
     */
    private List<SceneDeviceConditionWapperBean> mSceneConditionBeen = null;

    public SceneConditionAdapter(Context context) {
        mContext = context;
        mSceneConditionBeen = new ArrayList<>();
    }

    @Override
    public SceneDeviceConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.scene_recycle_itemdevice_condition, parent, false);
        return new SceneDeviceConditionViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SceneDeviceConditionViewHolder holder, final int position) {
        // The wrapper is captured at bind time, so a later click reports the bean this row held
        // when it was last bound, not a new lookup by position.
        final SceneDeviceConditionWapperBean sceneConditionBean = mSceneConditionBeen.get(position);
        holder.update(sceneConditionBean);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListener) {
                    mItemClickListener.onConditionItemClick(sceneConditionBean);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mOnItemLongClickListener) {
                    mOnItemLongClickListener.onConditionItemLongClick(sceneConditionBean);
                }
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // normal click when the finger lifts, and both listeners can fire for one gesture.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSceneConditionBeen.size();
    }


    public interface OnSceneConditionItemClickListener {
        /**
         * 点击事件
         */
        void onConditionItemClick(SceneDeviceConditionWapperBean sceneConditionBean);
    }

    /**
     * Item长按监听
     */
    public interface OnSceneConditionItemLongClickListener {
        /**
         * 长按事件
         */
        void onConditionItemLongClick(SceneDeviceConditionWapperBean sceneConditionBean);
    }

    public void setmItemClickListener(OnSceneConditionItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmOnItemLongClickListener(OnSceneConditionItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Copies the given items into the existing list, and null just empties it. It does not notify
     * observers, so the caller refreshes the RecyclerView afterwards.
     */
    public void setData(List<SceneDeviceConditionWapperBean> sceneConditionBean) {

        mSceneConditionBeen.clear();
        if (null != sceneConditionBean) {
            mSceneConditionBeen.addAll(sceneConditionBean);
        }

    }

    public SceneDeviceConditionWapperBean getConditionBean(int positon) {
        // Out-of-range positions get a new empty wrapper instead of an exception: with three rows,
        // position 2 returns the stored bean and position 3 a blank one. A negative position still
        // reaches get and throws.
        return mSceneConditionBeen.size() > positon ? mSceneConditionBeen.get(positon) : new SceneDeviceConditionWapperBean();
    }

    /**
     * Holds a row's views, looked up once per inflated row, and fills them from one wrapper in
     * update.
     */
    static class SceneDeviceConditionViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivIcon;
        TextView tvTitle, tvSubTitle, tvTime, tvStatus;
        View contentView;

        SceneDeviceConditionViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
        }

        /**
         * Both the display bean and the condition must be non-null, because their getters are
         * called without checks.
         */
        public void update(SceneDeviceConditionWapperBean wapperBean) {
            SceneDeviceConditionBean bean = wapperBean.getDeviceTaskBean();
            SceneCondition conditionBean = wapperBean.getConditionReqBean();
            DeviceBean deviceBeanBean = null;
            boolean isDevice = false;
            // The device icon is used only when the id resolves to a device the SDK knows; an
            // unknown or empty id leaves isDevice false.
            if (!TextUtils.isEmpty(bean.getDevId())) {
                deviceBeanBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
                if (deviceBeanBean != null) {
                    isDevice = true;
                }
            }
            // Entity type 6 always shows the timer drawable, whatever the icon URL or device.
            if (conditionBean.getEntityType() == 6) {
                ivIcon.setImageResource(R.drawable.scene_timer);//定时器图标
            } else {
                // For other types a known device overrides any icon URL. Otherwise the URL is
                // loaded, and with no URL the default condition drawable is used.
                if (!TextUtils.isEmpty(bean.getIconUrl())) {
                    if (isDevice) {
                        ivIcon.setImageResource(R.drawable.scene_control_device);
                    } else {
                        ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
                    }
                } else {
                    int mipmapId = R.drawable.scene_condition_default;
                    ivIcon.setImageResource(isDevice ? R.drawable.scene_control_device : mipmapId);
                }
            }
            tvTitle.setText(bean.getTitle());
            String subTitle = bean.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                tvSubTitle.setVisibility(View.VISIBLE);
                // 180dp is the default cap; only entity type 6 can lower it to 150dp on a small
                // screen.
                tvSubTitle.setMaxWidth(DensityUtil3.dp2px(TuyaSdk.getApplication().getApplicationContext(), 180));
                if (conditionBean.getEntityType() == 6) {

                    if (AccountUtil.isSmallScreen(TuyaSdk.getApplication().getApplicationContext())) {
                        tvSubTitle.setMaxWidth(DensityUtil3.dp2px(TuyaSdk.getApplication().getApplicationContext(), 150));
                    } else {
                        tvSubTitle.setMaxWidth(DensityUtil3.dp2px(TuyaSdk.getApplication().getApplicationContext(), 180));
                    }

                    // The subtitle is split on underscores into text and time: "Mon_08:00" shows
                    // "Mon" with "08:00" in tvTime. Parts past the second are dropped. Because
                    // split discards trailing empty strings, "Mon_" has one part, so it is shown
                    // whole with the time hidden.
                    String[] subTitles = subTitle.split("_");
                    if (subTitles.length > 1) {
                        tvSubTitle.setText(subTitles[0]);
                        tvTime.setText(subTitles[1]);
                        tvTime.setVisibility(View.VISIBLE);
                    } else {
                        tvSubTitle.setText(subTitle);
                        tvTime.setVisibility(View.GONE);
                    }
                } else {
                    tvSubTitle.setText(subTitle);
                    tvTime.setVisibility(View.GONE);
                }

            } else {
                // With no subtitle both lower texts are hidden, so a recycled row does not keep an
                // earlier row's time.
                tvSubTitle.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
            }
            // The status text is never shown for conditions.
            tvStatus.setVisibility(View.GONE);
        }
    }
}
