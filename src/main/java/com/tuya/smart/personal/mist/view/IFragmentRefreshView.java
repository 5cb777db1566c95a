/*
 * Lets a presenter have its page draw the Mist template again.
 */
package com.tuya.smart.personal.mist.view;

/**
 * A page showing a Mist template that its presenter can ask to render the template again.
 */
public interface IFragmentRefreshView {

    void refreshMist();
}
