package com.tuya.smart.homepage.dashboard.view;

import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.bean.WeatherBean;

import java.util.ArrayList;

/**
 * View contract for the device sort screen, taking sorted data and weather.
 */
public interface IDeviceInfoSortView {
    /**
     * update data.
     *
     * @param dashBoardBeans sort data.
     */
    void updateData(ArrayList<DashBoardBean> dashBoardBeans);

    /**
     * Update weather view.
     *
     * @param weatherBean weather.
     */
    void updateWeatherView(WeatherBean weatherBean);
}
