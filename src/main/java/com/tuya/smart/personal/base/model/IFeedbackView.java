/*
 * Receives the user's feedback conversations, one FeedbackTalkBean each, to list.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * The page of the user's feedback conversations.
 */
public interface IFeedbackView {

    void updateData(ArrayList<FeedbackTalkBean> talks);
}
