/*
 * Shows the cover image strings from updateData, or an error string from getBgFail.
 */
package com.tuya.smart.scene.house.view;

import java.util.List;

/**
 * The list of cover images of a scene.
 */
public interface ICoverSettingView {
    void updateData(List<String> backgrounds);

    void getBgFail(String error);
}
