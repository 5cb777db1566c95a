/*
 * Callback surface that AddMeshDeviceActivity implements for the presenter: mesh creation outcome,
 * list and tip updates, pages, message-tip dialogs, and ending the flow with a result.
 */
package com.tuya.smart.bluemesh.view;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * The mesh pairing page as MeshViewPresenter drives it.
 */
public interface IAddMeshDeviceView {

    /**
     * False means there is no mesh to pair into, so the page shows failure instead of pairing.
     */
    void createMeshResult(boolean success);

    /**
     * The devices added so far (null keeps the shown list) and the progress tip.
     */
    void updateView(ArrayList<MeshUiBean> devices, String tip);

    void setRename(boolean rename);

    /**
     * The found devices are all handled; the ones that joined the mesh.
     */
    void localConfigFinish(ArrayList<DeviceBean> addedDevices);

    /**
     * success picks the activity result code.
     */
    void finishActivity(Intent data, boolean success);

    void addFragmentWithDefaultAnimation(Fragment fragment);

    void showBgViewWithoutAnimation();

    void showMessageTip(MessageTipRequestEventModel event);

    void hideMessageTip();

    void cancelConfigFlow(int backMode);

    void showSuccess(ArrayList<MeshUiBean> devices);
}
