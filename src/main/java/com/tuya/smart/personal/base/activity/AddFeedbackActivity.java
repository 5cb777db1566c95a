/*
 * Collects a feedback text and an optional contact, and hands submission to AddFeedbackPresenter.
 * The presenter reads the fields back through the IAddFeedbackView getters. The page itself only
 * wires the submit button and releases the presenter on destroy.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IAddFeedbackView;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.AddFeedbackPresenter;

/**
 * Writes a feedback (about what the launching intent's hdId and hdType say) with an optional
 * contact.
 */
public class AddFeedbackActivity extends BaseActivity implements IAddFeedbackView {
    /**
     * Reported as the page name.
     */
    private static final String TAG = "AddFeedbackActivity";

    private AddFeedbackPresenter mPresenter;
    private EditText mMessage;
    private EditText mContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_add_feedback);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        // Created before the button is wired, so a tap always finds it.
        mPresenter = new AddFeedbackPresenter(this, this);
        mMessage = (EditText) findViewById(R.id.et_feedback_message);
        mContact = (EditText) findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter pulls the text through the getters below.
                mPresenter.submitFeedback();
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public String getFeedbackMessage() {
        // Trimmed, so text of only spaces counts as empty.
        return mMessage.getText().toString().trim();
    }

    @Override
    public String getFeedbackContact() {
        // Trimmed the same way; an empty contact is allowed.
        return mContact.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released when the page goes away.
        mPresenter.onDestroy();
    }
}
