/*
 * Fetches the country list from the cloud API and passes it to an IGetCountryListCallback, turning
 * the Business result listener into the callback's onError or onSuccess.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.syteno.stencil.bean.CountryBean;

import java.util.ArrayList;

/**
 * 国家列表，名称为请求语言下的名称
 */
public class CountryListLoader extends Business {

    /**
     * @param countryCode 当前选中的国家，列表会把它排在最前
     */
    public void loadCountries(String countryCode, final IGetCountryListCallback callback) {
        ApiParams apiParams = new ApiParams("tuya.m.country.list", "1.0");
        // No session is required, so the list can load before the user signs in.
        apiParams.setSessionRequire(false);
        apiParams.putPostData("countryCode", countryCode);
        asyncArrayList(apiParams, CountryBean.class, new ResultListener<ArrayList<CountryBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CountryBean> countryBeans, String apiName) {
                // The error code and message come straight from the response.
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CountryBean> countryBeans, String apiName) {
                // A null list is replaced by an empty one, so the callback never receives null.
                callback.onSuccess(countryBeans == null ? new ArrayList<CountryBean>() : countryBeans);
            }
        });
    }
}
