/*
 * Shows the messages of one feedback conversation and lets the user add another. The presenter
 * reads the conversation from the launching intent in loadData, which runs once in onCreate, and
 * fills the list through updateData with each message's content. The add button goes through
 * gotoAddFeedback. The answer of that page comes back in onActivityResult and is handed to
 * onFeedbackResult, and the presenter is released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IFeedbackListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.FeedbackMsgBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedbackListPresenter;

/**
 * One feedback conversation (hdId, hdType of the launching intent): its messages and a button to
 * add one.
 */
public class FeedbackListActivity extends BaseActivity implements IFeedbackListView {
    private static final String TAG = "FeedbackListActivity";
    /**
     * Request code under which this page's results reach the presenter; onActivityResult compares
     * against it.
     */
    private static final int REQUEST_ADD_FEEDBACK = 20001;

    private FeedbackListPresenter mPresenter;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback_list);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        ListView list = (ListView) findViewById(R.id.list_feedback_msg);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        mPresenter = new FeedbackListPresenter(this, this);
        findViewById(R.id.btn_feedback_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoAddFeedback();
            }
        });
        mPresenter.loadData();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<FeedbackMsgBean> messages) {
        mAdapter.clear();
        for (FeedbackMsgBean message : messages) {
            mAdapter.add(message.getContent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the add page answers RESULT_OK; the presenter knows its answer by the request's code
        if (resultCode == RESULT_OK && data != null) {
            // A result for request 20001 passes 20001 as the second argument; any other request
            // passes resultCode, which here is always RESULT_OK (-1), since only OK results with
            // data reach this line.
            mPresenter.onFeedbackResult(data, requestCode == REQUEST_ADD_FEEDBACK ? REQUEST_ADD_FEEDBACK : resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
