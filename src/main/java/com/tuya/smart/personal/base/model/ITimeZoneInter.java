/*
 * Groups the time zone page's view and model. The model loads the zones and sets the user's zone;
 * the view lists the zones and is told when the user's zone has changed.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

/**
 * 时区选择页面的 view 和 model
 */
public interface ITimeZoneInter {

    interface ITimeZoneView {

        void updateItemList(List<TimezoneeBean> timezones);

        /** The user's time zone is now the one with this id. */
        void updateTimeZoneSuccess(String timezoneId);
    }

    interface ITimeZoneModel extends IModel {

        void requestTimeZones();

        List<TimezoneeBean> getTimezones();

        void updateTimezone(String timezoneId);

        String getCurrentTimezoneId();
    }
}
