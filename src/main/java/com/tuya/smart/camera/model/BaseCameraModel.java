/*
 * Ties a panel model to one device. It looks up the cached DeviceBean for the id and picks the P2P
 * SDK provider from the device's skills. It then creates the camera object through the factory and
 * initialises it. It also listens on the SDK event bus, closing the camera pages when the device
 * is removed and reloading the bean when it is updated. Subclasses share mDeviceBean, sdkProvider,
 * mSyteNoCamera and mHandler, and onDestroy undoes the bus registration made here.
 */
package com.tuya.smart.camera.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;
import com.tuya.smart.camera.camerasdk.SyteNoCameraFactory;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public abstract class BaseCameraModel extends BaseModel implements CameraNotifyEvent,IPanelModel{
    protected DeviceBean mDeviceBean;
    protected CameraSdkProvider sdkProvider;
    protected ISyteNoCamera mSyteNoCamera;
    public BaseCameraModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx,handler);
        mDeviceBean= TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // For an unknown id nothing is registered or created: the camera pages close,
        // mSyteNoCamera stays null and isInitCamera returns false.
        if (mDeviceBean==null){
            CameraConstant.finishCamera();
        } else {
            TuyaSmartSdk.getEventBus().register(this);
            Map<String,Object> objectMap=mDeviceBean.getSkills();
            // Provider choice, worked: no skills or an empty map gives TUTK, p2pType 2 gives TUYA,
            // and p2pType 1 or any other number gives TUTK.
            if (objectMap==null||objectMap.size()==0){
                sdkProvider= CameraSdkProvider.TUTK;
            } else {
                int p2p=(int)objectMap.get(P2PTYPE);
                if (p2p==2){
                    sdkProvider=CameraSdkProvider.TUYA;
                } else {
                    sdkProvider=CameraSdkProvider.TUTK;
                }
            }
            mSyteNoCamera=SyteNoCameraFactory.generateSyteNoCamera(sdkProvider,mDeviceBean);
            // The camera object is initialised with the same id straight after creation, so
            // subclass methods can query it from then on.
            mSyteNoCamera.init(devId);
        }
    }

    /**
     * Re-reads the bean by its current id so that name, online state and product id reflect the
     * latest cached data. The getters below already treat a null bean as null or false.
     */
    protected void reset(){
        if (mDeviceBean!=null) mDeviceBean= TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
    }

    @Override
    public boolean isInitCamera() {
        return mSyteNoCamera!=null;
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean!=null?mDeviceBean.getName():null;
    }

    @Override
    public String getProductId() {
        return mDeviceBean!=null?mDeviceBean.getProductId():null;
    }

    @Override
    public boolean inOnline() {
        return mDeviceBean!=null?mDeviceBean.getIsOnline():false;
    }

    @Override
    public CameraSdkProvider getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public String getDevId() {
        return mDeviceBean!=null?mDeviceBean.getDevId():null;
    }

    @Override
    public String getUUID() {
        return mDeviceBean!=null?mDeviceBean.getUuid():null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // DEVICE_REMOVE closes the camera pages. DEVICE_UPDATE refreshes the bean before telling
        // the handler, so a handler reading the getters sees new values. Other actions are left to
        // subclasses that override and call this first.
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE==event.getAction()){
            CameraConstant.finishCamera();
        }else if (CameraNotifyModel.ACTION.DEVICE_UPDATE==event.getAction()){
            reset();
            mHandler.sendEmptyMessage(MSG_DEVICE_UPDATE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only under the same condition the constructor used to register.
        if (mDeviceBean!=null){
            TuyaSmartSdk.getEventBus().unregister(this);
        }
    }

    @Override
    public boolean isConnect() {
        // Requires the camera object created in the constructor, that is, isInitCamera must be
        // true.
        return mSyteNoCamera.isConnecting();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
