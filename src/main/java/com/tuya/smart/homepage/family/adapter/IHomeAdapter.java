/*
 * Contract for a room page's adapter: its data list, the presenter it uses and a teardown call.
 */
package com.tuya.smart.homepage.family.adapter;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * The list adapter of one room page of the home tab.
 */
public interface IHomeAdapter<T> {

    void setData(List<T> list);

    void setPresenter(BasePresenter presenter);

    void onDestroy();
}
