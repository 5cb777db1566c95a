package com.syteno.stencil.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * The list of one room's devices: the room adapters hand it the filtered beans and the presenter
 * its rows report to.
 */
public abstract class BaseDeviceListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void setPresenter(BasePresenter presenter);

    public abstract void setData(List<T> list);

    public abstract DiffUtil.DiffResult calcDiffResult(List<T> oldList, List<T> newList);
}
