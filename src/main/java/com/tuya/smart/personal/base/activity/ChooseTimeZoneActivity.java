/*
 * Shows the cloud's time zones in a plain list and lets the user pick one. The presenter loads the
 * zones and calls updateItemList, which keeps the beans in mShown in the same order as the
 * adapter's strings. That shared order is what lets a tapped position map straight to a zone id
 * for setTimeZone. When the presenter reports success through updateTimeZoneSuccess, the page
 * closes with RESULT_OK, and the presenter is released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimeZonePresenter;

/**
 * Lists the cloud's time zones ("name (offset)"); a tap makes it the user's and, once the cloud
 * took it, answers the caller with RESULT_OK.
 */
public class ChooseTimeZoneActivity extends BaseActivity implements ITimeZoneInter.ITimeZoneView {

    private TimeZonePresenter mPresenter;
    private ArrayAdapter<String> mAdapter;
    /**
     * Holds the beans behind the adapter's rows, index for index; the click handler relies on this
     * to turn a row position into a zone id.
     */
    private final List<TimezoneeBean> mShown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.personal_choose_time_zone);
        setDisplayHomeAsUpEnabled();
        ListView list = new ListView(this);
        list.setId(R.id.personal_time_zone_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.setTimeZone(mShown.get(position).getId());
            }
        });
        setContentView(list);
        // Created after the list is set up but before the request, because the reply lands in
        // updateItemList; the click listener reads the field only when a row is tapped.
        mPresenter = new TimeZonePresenter(this, this);
        mPresenter.requestTimeZones();
    }

    @Override
    public void updateItemList(List<TimezoneeBean> timezones) {
        mShown.clear();
        mShown.addAll(timezones);
        mAdapter.clear();
        for (TimezoneeBean timezone : timezones) {
            // A zone named Berlin with offset +01:00 becomes the row "Berlin (+01:00)".
            mAdapter.add(timezone.getName() + " (" + timezone.getOffsetTime() + ")");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateTimeZoneSuccess(String timezoneId) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
