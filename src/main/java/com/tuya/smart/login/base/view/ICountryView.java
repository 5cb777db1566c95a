/*
 * The country list page as its presenter drives it: shows the countries, then closes.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.CountryData;

import java.util.List;

/**
 * The country list page (CountryListPresenter).
 */
public interface ICountryView {

    void updateView(List<CountryData> countries);

    void finishActivity();
}
