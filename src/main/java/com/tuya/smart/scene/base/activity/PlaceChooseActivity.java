/*
 * Lists cities for a weather condition and hands the picked one on. onCreate wires the location
 * row at the top and the city list to choose, then makes the presenter and asks it for the phone's
 * position. The presenter answers through setLocationCityName and updatePlaceList. choose posts
 * the city through EventSender and closes the page, so the result travels by event, not by
 * activity result.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.PlaceAdapter;
import com.tuya.smart.scene.base.view.IPlaceChooseView;

import java.util.ArrayList;

import unnamed.PlaceChoosePresenter;

/**
 * Chooses the city of a weather condition: the city at the phone's position on top, then the
 * cities of the user's country. A tap reports the city to the condition page and closes this one.
 */
public class PlaceChooseActivity extends BaseActivity implements IPlaceChooseView {

    private PlaceChoosePresenter mPresenter;
    private PlaceAdapter mAdapter;
    private TextView mLocationCity;
    /**
     * The place found at the phone's position; null until setLocationCityName supplies one.
     */
    private PlaceFacadeBean mLocationPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_choose);
        setTitle(R.string.ty_scene_choose_city);
        setDisplayHomeAsUpEnabled();
        mLocationCity = (TextView) findViewById(R.id.tv_show_location);
        mLocationCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any position is known does nothing.
                if (mLocationPlace != null) {
                    choose(mLocationPlace);
                }
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_place);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PlaceAdapter(this);
        mAdapter.setmOnItemClickListener(new PlaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlaceFacadeBean bean) {
                choose(bean);
            }
        });
        list.setAdapter(mAdapter);
        // The presenter is made after the views, since loadLocation may call back into them at
        // once.
        mPresenter = new PlaceChoosePresenter(this, this);
        mPresenter.loadLocation();
    }

    private void choose(PlaceFacadeBean bean) {
        EventSender.placeChoose(bean);
        finishActivity();
    }

    @Override
    public void updatePlaceList(ArrayList<PlaceFacadeBean> list) {
        mAdapter.setData(list);
        // notifyDataSetChanged redraws every row from the new list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean bean) {
        mLocationPlace = bean;
        // A null place clears the text and leaves the location row without effect on tap.
        mLocationCity.setText(bean == null ? "" : bean.getCity());
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
