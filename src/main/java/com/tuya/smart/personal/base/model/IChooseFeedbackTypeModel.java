/*
 * Loads the feedback types on request; onDestroy releases it along with its page.
 */
package com.tuya.smart.personal.base.model;

/**
 * What a feedback can be about: 1 failed, 2 loaded (an ArrayList of FeedbackTypeViewBean).
 */
public interface IChooseFeedbackTypeModel {

    void requestFeedbackTypes();

    void onDestroy();
}
