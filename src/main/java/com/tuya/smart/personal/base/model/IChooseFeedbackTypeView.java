/*
 * Receives the loaded feedback types, one FeedbackTypeViewBean per entry, for the user to pick
 * from.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

/**
 * The page where the user picks what a feedback is about.
 */
public interface IChooseFeedbackTypeView {

    void updateData(ArrayList<FeedbackTypeViewBean> types);
}
