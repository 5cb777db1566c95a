/*
 * Callback with parameterless success and error notifications for a configuration result.
 */
package com.tuya.smart.common;

public interface ConfigResultListener {
    void onSuccess();

    void onError();
}
