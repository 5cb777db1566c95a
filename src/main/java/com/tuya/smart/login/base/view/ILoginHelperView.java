package com.tuya.smart.login.base.view;

import android.content.Intent;

/**
 * A login page controller that wants the results of the pages it opened; the hosting activity
 * passes them on.
 */
public interface ILoginHelperView {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
