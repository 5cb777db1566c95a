/*
 * Lets a tab page consume the back key; returning false leaves the press to the activity.
 */
package com.tuya.smart.api.tab;

/**
 * A tab page that wants the back key before its activity does; true when it used the press.
 */
public interface BackPressObserver {

    boolean onBackPressed();
}
