package com.tuya.smart.mesh;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

/**
 * The mesh module's "more" actions as BlueMeshBusiness reaches them: the more-page presenters of
 * mesh devices and groups (returned untyped, BlueMeshBusiness casts them), adding a device to a
 * mesh and asking a mesh device for dps.
 */
public interface IBlueMeshMoreManager extends BlueMeshService.MeshMoreManager {

    Object createMorePresenter(Context context, Intent activityData, IPanelMoreView view);

    Object createMoreAltPresenter(Context context, Intent activityData, IPanelMoreView view);

    void addMeshDevice(String meshId, String devId, IResultCallback callback);

    void updateMeshDps(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback);
}
