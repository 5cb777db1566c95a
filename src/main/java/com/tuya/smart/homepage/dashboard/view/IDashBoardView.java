package com.tuya.smart.homepage.dashboard.view;

import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.bean.WeatherBean;
import com.syteno.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

/**
 * View contract for the dashboard screen: weather, home tip, device list and loading state.
 */
public interface IDashBoardView {
    /** The weather could not be loaded; by default the shown weather stays as it is. */
    default void showWeatherError() {
        showWeather(null);
    }

    /**
     * Show weather.
     *
     * @param bean weather.
     */
    void showWeather(WeatherBean bean);

    /**
     * Show home tip.
     *
     * @param bean bean.
     */
    void showHomeTip(HomeTipBean bean);

    /**
     * Show devices.
     *
     * @param list device data.
     */
    void showDashBoardList(ArrayList<DashBoardBean> list);

    /**
     * Show loading.
     */
    void showLoading();

    /**
     * Hide loading.
     */
    void hideLoading();
}
