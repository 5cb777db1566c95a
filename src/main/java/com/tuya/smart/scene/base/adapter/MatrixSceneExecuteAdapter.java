/*
 * Shows the progress of a scene run, one row per task, and sends EntityToggle events on the SDK
 * event bus. Callers supply rows through updateData and scene names through setSceneMap, and each
 * bind chooses how to show a row from the task's action executor. Scene enable, disable or trigger
 * rows show a name, an action label and a done icon, and they post an event. Device rows list the
 * dp actions and choose a status from the device's online state, its schema, its current dps and
 * the task's success and timeout flags. exeSmartScene posts one event for each entry a caller has
 * placed in the map returned by getExeSmartSceneMap.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceOnlineUtil;
import unnamed.EntityToggle;

public class MatrixSceneExecuteAdapter extends RecyclerView.Adapter<MatrixSceneExecuteAdapter.SceneExecuteViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private List<SceneTaskWrapper> mData;
    private Context mContext;
    /**
     * Scene beans keyed by entity id. Only setSceneMap fills this map, and binding scene rows
     * reads it.
     */
    private Map<String, SmartSceneBean> mSceneMap = new HashMap<>();
    /**
     * Pending scene toggles keyed by entity id, where the value is true for enable. updateData
     * clears this map, and getExeSmartSceneMap hands out this same map for callers to fill.
     */
    private Map<String,Boolean> mExeSmartSceneMap = new HashMap<>();

    public MatrixSceneExecuteAdapter(Context paramContext){
        mLayoutInflater = LayoutInflater.from(paramContext);
        mData = new ArrayList<>();
        mContext = paramContext;
    }

    /**
     * Copies paramList into the adapter's own list and drops any pending toggles, so toggles
     * collected for an earlier task list are not posted later.
     */
    public void updateData(List<SceneTaskWrapper> paramList){
        mData.clear();
        mData.addAll(paramList);
        mExeSmartSceneMap.clear();
    }

    /**
     * 为每个待执行的智能场景发送开关事件
     */
    public void exeSmartScene(){
        // Posts one event per entry, in HashMap iteration order, which is unspecified.
        if(!mExeSmartSceneMap.isEmpty()){
            for (Map.Entry<String,Boolean> entry: mExeSmartSceneMap.entrySet()){
                TuyaSdk.getEventBus().post(new EntityToggle(entry.getKey(),entry.getValue()));
            }
        }
    }

    public Map<String ,Boolean> getExeSmartSceneMap(){
        return mExeSmartSceneMap;
    }

    /**
     * Copies the entries, so later changes to paramMap do not reach the adapter.
     */
    public void setSceneMap(Map<String, SmartSceneBean> paramMap){
        mSceneMap.clear();
        mSceneMap.putAll(paramMap);
    }

    @Override
    public SceneExecuteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SceneExecuteViewHolder holder =
                new SceneExecuteViewHolder(mLayoutInflater.inflate(R.layout.scene_recycle_item_matrix_excute, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SceneExecuteViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class SceneExecuteViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView ivDevIcon;
        TextView tvDevName;
        TextView tvTaskOperate;
        ProgressBar pbLoading;
        TextView tvStatus;

        public SceneExecuteViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_dev_icon);
            tvDevName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            tvTaskOperate = (TextView) itemView.findViewById(R.id.tv_task_describe);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_scene_execute);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_scene_status);
        }

        /**
         * Checks the scene executors first and treats any other executor as a device action. The
         * whole method is timed, and the time is logged at the end.
         */
        public void update(SceneTaskWrapper paramBean){
            long startTime = System.currentTimeMillis();
            String iconUrl = paramBean.getDevIconUrl();
            // Without an icon URL the image view is left as it was.
            if(!TextUtils.isEmpty(iconUrl)){
                ivDevIcon.setImageURI(Uri.parse(iconUrl));
            }

            //如果是开关智能，勾选情况
            if(TextUtils.equals(paramBean.getActionExecutor(), "ruleEnable")
                    ||TextUtils.equals(paramBean.getActionExecutor(), "ruleDisable")){
                // Scene rows take their name from mSceneMap by entity id. The spinner is hidden
                // and the done icon is shown right away, without checking any result.
                if(mSceneMap != null){
                    SmartSceneBean sceneBean = mSceneMap.get(paramBean.getEntityId());
                    if(sceneBean != null){
                        tvDevName.setText(sceneBean.getName());
                    }
                    pbLoading.setVisibility(View.GONE);
                    tvTaskOperate.setText(TextUtils.equals(paramBean.getActionExecutor(), "ruleEnable")
                            ? mContext.getString(R.string.ty_touch)
                            : mContext.getString(R.string.ty_disable));
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("");
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            mContext.getResources().getDrawable(R.drawable.scene_execute_ok),null);
                    // The event carries true for ruleEnable and false for ruleDisable. It is
                    // posted on every bind of the row, so a rebind after scrolling posts it again.
                    TuyaSdk.getEventBus().post(new EntityToggle(paramBean.getEntityId(), TextUtils.equals(paramBean.getActionExecutor(),
                            "ruleEnable")));
                }

            }else if(TextUtils.equals(paramBean.getActionExecutor(), "ruleTrigger")){
                //执行情况打印
                if(mSceneMap != null){
                    // Shown the same way as an enable or disable row, but with the execute label.
                    SmartSceneBean sceneBean = mSceneMap.get(paramBean.getEntityId());
                    if(sceneBean != null){
                        tvDevName.setText(sceneBean.getName());
                    }
                    pbLoading.setVisibility(View.GONE);
                    tvTaskOperate.setText(mContext.getString(R.string.ty_exe));
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("");
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            mContext.getResources().getDrawable(R.drawable.scene_execute_ok),null);
                    // The executor here is ruleTrigger, so the event carries true: the triggered
                    // scene ran and stays enabled.
                    TuyaSdk.getEventBus().post(new EntityToggle(paramBean.getEntityId(), TextUtils.equals(paramBean.getActionExecutor(),
                            "ruleTrigger")));
                }

            }else {
                //执行情况打印
                tvDevName.setText(paramBean.getEntityName());

                // Builds a name:value pair from each entry whose list holds at least two strings,
                // joined by slashes. Example: [Switch, On] and [Mode, Cool] give
                // Switch:On/Mode:Cool/, and the trailing slash is cut off below.
                StringBuilder operateDetail = new StringBuilder();

                Map<String, List<String>> actionDisplayNew = paramBean.getActionDisplayNew();
                if(actionDisplayNew != null && actionDisplayNew.size() > 0){
                    for (Map.Entry<String, List<String>> entry : actionDisplayNew.entrySet()) {
                        List<String> mappings = entry.getValue();
                        if(mappings != null && mappings.size() > 1){
                            operateDetail.append(mappings.get(0)).append(":").append(mappings.get(1)).append("/");
                        }
                    }
                    // Skipped when no entry had two strings, which also avoids calling substring
                    // with an end index of -1.
                    if(!TextUtils.isEmpty(operateDetail)){
                        tvTaskOperate.setText(operateDetail.substring(0,operateDetail.length() - 1));
                    }
                }else {
                    tvTaskOperate.setText("");
                }

                // Device rows look the device up in the SDK's cached data by entity id. A missing
                // device gets the device-not-found text.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(paramBean.getEntityId());
                if(deviceBean != null){
                    boolean isOnLine = deviceBean.getIsOnline();
                    // For BLE mesh devices, the cloud online state from DeviceOnlineUtil replaces
                    // the device's own online flag.
                    if (deviceBean.isBleMesh()) {
                        isOnLine = DeviceOnlineUtil.isOnlineInCloud(deviceBean);
                    }
                    if(isOnLine){
                        // Set to true when any dp in the product schema has the WR mode; such a
                        // device is then shown as done without its dps being compared.
                        boolean isExistRaw = false;
                        if(deviceBean.getProductBean() != null){
                            Map<String, SchemaBean> schemaMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
                            if(schemaMap != null && !schemaMap.isEmpty()){
                                for (Map.Entry<String,SchemaBean> entry : schemaMap.entrySet()){
                                    SchemaBean bean = entry.getValue();
                                    if(bean.getMode().equals(ModeEnum.WR.getType())){
                                        isExistRaw = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // With no executor entries the loop never runs and this stays false. A dp
                        // missing on the device, or a null expected value, ends the loop with
                        // false.
                        boolean dpStatusSame = false;
                        Map<String, Object> executorProperty = paramBean.getExecutorProperty();
                        // The check passes only if every dp already matches the device state.
                        // This throws if the executor property is null.
                        for (Map.Entry<String, Object> entry : executorProperty.entrySet()) {
                            Object dpData = entry.getValue();
                            Object deviceDps = deviceBean.getDps().get(entry.getKey());
                            if(deviceDps != null && dpData != null && dpData.equals(deviceDps)){
                                dpStatusSame = true;
                            }else {
                                dpStatusSame = false;
                                break;
                            }
                        }
                        // Status order: capability 8192, a WR-mode dp or matching dps show done.
                        // Failing those, the success flag shows done. Failing that, a timeout
                        // shows the no-response text with the warning icon. Otherwise the spinner
                        // is shown and the status is hidden.
                        if((deviceBean.getProductBean() != null && deviceBean.getProductBean().getCapability() == 8192) || isExistRaw
                                ||dpStatusSame){
                            pbLoading.setVisibility(View.GONE);
                            tvStatus.setVisibility(View.VISIBLE);
                            tvStatus.setText("");
                            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                    mContext.getResources().getDrawable(R.drawable.scene_execute_ok),null);
                        }else if(paramBean.isExecuteSuccess()){
                            pbLoading.setVisibility(View.GONE);
                            tvStatus.setVisibility(View.VISIBLE);
                            tvStatus.setText("");
                            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                    mContext.getResources().getDrawable(R.drawable.scene_execute_ok),null);
                        }else if(paramBean.isTimeOut()){
                            pbLoading.setVisibility(View.GONE);
                            tvStatus.setVisibility(View.VISIBLE);
                            tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_no_respond));
                            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                    mContext.getResources().getDrawable(R.drawable.scene_execute_ill),null);
                        }
                        else{
                            tvStatus.setVisibility(View.INVISIBLE);
                            pbLoading.setVisibility(View.VISIBLE);
                        }

                    }else {
                        // Offline device: mesh devices get the not-connected-to-gateway text and
                        // others get the offline text, both with the warning icon.
                        pbLoading.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        if(deviceBean.isBleMesh()){
                            tvStatus.setText(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                        }else {
                            tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_offline));
                        }
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                mContext.getResources().getDrawable(R.drawable.scene_execute_ill),null);
                    }
                }else {
                    pbLoading.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(mContext.getString(R.string.ty_smart_scene_device_null));
                }
            }

            long endTime = System.currentTimeMillis();

            // Logs the entity id, the name and the bind time in milliseconds.
            Log.i("UPDATE_SS",paramBean.getEntityId()+"--"+paramBean.getEntityName()+"："+String.valueOf(endTime - startTime));
        }

    }
}
