/*
 * Callbacks that UpdateNameActivity implements: room added or renamed, suggested names, other
 * names handed back, failures and keyboard display.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IUpdateNameView {

    void saveSuc(TRoomBean room);

    void updateRoomNames(List<String> names);

    void updateSuc();

    void updateFail(String error);

    void updateRoomSuc();

    void saveOtherSuc();

    void showKeyBord();
}
