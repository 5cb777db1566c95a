/*
 * Shows the user's feedback conversations and a button to start a new one. The presenter owns the
 * data: loadFeedbackList runs on every onResume, which also covers the first showing after
 * onCreate, and answers through updateData. Taps pass only the row position to the presenter, so
 * its list must stay in the same order as the adapter's rows. The add button hands over to
 * gotoChooseType, and the presenter is released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IFeedbackView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.FeedbackTalkBean;

import java.util.ArrayList;

import unnamed.FeedbackPresenter;

/**
 * Help and feedback: the user's feedback conversations (a tap opens one) and a button to write a
 * new feedback.
 */
public class FeedbackActivity extends BaseActivity implements IFeedbackView {
    private static final String TAG = "FeedbackActivity";

    private FeedbackPresenter mPresenter;
    private ArrayAdapter<String> mAdapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        mPresenter = new FeedbackPresenter(this, this);
        mEmptyView = findViewById(R.id.tv_feedback_empty);
        ListView list = (ListView) findViewById(R.id.list_feedback);
        // simple_list_item_2 with text1 as the target fills only the first line of each row with
        // the adapter's string; the second line stays empty.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.openFeedbackDetail(position);
            }
        });
        findViewById(R.id.btn_feedback_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoChooseType();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from writing a feedback
        mPresenter.loadFeedbackList();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(ArrayList<FeedbackTalkBean> talks) {
        mAdapter.clear();
        for (FeedbackTalkBean talk : talks) {
            // ArrayAdapter.add notifies the list by default, so no separate notifyDataSetChanged
            // call is made here.
            mAdapter.add(talk.getTitle() + ": " + talk.getContent());
        }
        // The empty hint shows only when the presenter sent no conversations, and each reload sets
        // it again from the new list.
        mEmptyView.setVisibility(talks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
