/*
 * Lists the feedback subjects ChooseFeedbackTypePresenter loads as plain text rows in a ListView.
 * Selection goes back to the presenter by position. The adapter exists before loading starts, so
 * updateData can always fill it. Each FeedbackTypeViewBean adds one row with its title, section
 * titles included, so positions match the order of the presenter's list.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

import unnamed.ChooseFeedbackTypePresenter;

/**
 * What a new feedback is about: the app or one of the user's devices, under section titles.
 */
public class ChooseFeedbackTypeActivity extends BaseActivity implements IChooseFeedbackTypeView {
    /**
     * Reported as the page name.
     */
    private static final String TAG = "ChooseFeedbackTypeActivity";

    private ChooseFeedbackTypePresenter mPresenter;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_choose_feedback_type);
        initToolbar();
        setTitle(R.string.personal_feedback_choose_type);
        setDisplayHomeAsUpEnabled();
        mPresenter = new ChooseFeedbackTypePresenter(this, this);
        ListView list = (ListView) findViewById(R.id.list_feedback_type);
        // Starts empty; updateData fills it.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the index in the list last given to updateData, because
                // each bean adds exactly one row in order.
                mPresenter.onFeedbackTypeSelected(position);
            }
        });
        // Loaded last, once the adapter and click handler are in place.
        mPresenter.loadFeedbackTypes();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(ArrayList<FeedbackTypeViewBean> types) {
        // Cleared first, so a repeated load replaces the rows rather than appending.
        mAdapter.clear();
        for (FeedbackTypeViewBean type : types) {
            // Each bean adds one row holding its title.
            mAdapter.add(type.getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released with the page.
        mPresenter.onDestroy();
    }
}
