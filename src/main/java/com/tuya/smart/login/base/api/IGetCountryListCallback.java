/*
 * Delivers the loaded country list, or an error code with its message.
 */
package com.tuya.smart.login.base.api;

import com.syteno.stencil.bean.CountryBean;

import java.util.ArrayList;

public interface IGetCountryListCallback {

    void onSuccess(ArrayList<CountryBean> countryBeans);

    void onError(String code, String error);
}
