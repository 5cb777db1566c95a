package com.tuya.smart.mesh;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

/**
 * The mesh module's "more" actions as BlueMeshBusiness reaches them: the more-page presenters of
 * mesh groups and devices (returned untyped, BlueMeshBusiness casts them; the view is the page's
 * IPanelMoreView), taking a device out of its mesh and asking a mesh device for a dp.
 */
public interface IBlueMeshMoreManager extends BlueMeshService.MeshMoreManager {

    Object createMorePanel(Context context, Intent activityData, Object view);

    Object createMoreViewPresenter(Context context, Intent activityData, Object view);

    void removeSubDevice(String meshId, String devId, IResultCallback callback);

    void publishDps(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback);
}
