package com.tuya.smart.mesh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view of the mesh module that another page shows (the mesh search header); null when the phone
 * can't search.
 */
public interface IBlueMeshViewManager {

    View createView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot);

    void release();
}
