/*
 * Lets the add-device page get an optional header view, inflated with the page's inflater and
 * parent, and release it afterwards.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The mesh search header on the add-device page; createView gives null when there is none.
 */
public interface IMeshHeadView {

    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot);

    void release();
}
