/*
 * Loads the list of the user's feedback conversations on request; onDestroy releases it.
 */
package com.tuya.smart.personal.base.model;

/**
 * The user's feedback conversations: 1 failed, 2 loaded (an ArrayList of FeedbackTalkBean).
 */
public interface IFeedbackModel {

    void requestFeedbackTalkList();

    void onDestroy();
}
