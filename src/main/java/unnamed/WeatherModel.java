/*
 * Fetches weather for a longitude and latitude through DashBoardBusiness and reports the outcome
 * on the presenter's handler with DashBoardPresenter's weather codes. A reply counts as success
 * only when both city and condition are non-empty; otherwise it is reported as FAIL_WEATHER, the
 * same as a network failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.dashboard.bean.WeatherBean;

public class WeatherModel extends BaseModel {

    private DashBoardBusiness api;

    public WeatherModel(Context context, SafeHandler mainHandler) {
        super(context, mainHandler);
        api = new DashBoardBusiness();
    }

    /**
     * 获取天气
     *
     * @param lon 经度
     * @param lat 纬度
     */
    public void loadWeather(double lon, double lat) {
        api.fetchWeather(lon, lat, new Business.ResultListener<WeatherBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, WeatherBean bizResult, String apiName) {
                handleWeatherFailure(businessResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, WeatherBean bizResult, String apiName) {
                handleWeatherSuccess(businessResponse, bizResult, apiName);
            }

            /**
             * 处理失败
             */
            public void handleWeatherFailure(BusinessResponse businessResponse, WeatherBean bizResult, String apiName) {
                // The error code and message from the response are sent along with FAIL_WEATHER.
                resultError(DashBoardPresenter.FAIL_WEATHER, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            /**
             * 处理成功，城市或天气状况为空时按失败处理
             */
            public void handleWeatherSuccess(BusinessResponse businessResponse, WeatherBean bizResult, String apiName) {
                // TextUtils.isEmpty treats null and the empty string alike, so a missing field
                // also fails; the response's error code and message are still forwarded.
                if (TextUtils.isEmpty(bizResult.getCity()) || TextUtils.isEmpty(bizResult.getCondition())) {
                    resultError(DashBoardPresenter.FAIL_WEATHER, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    // The WeatherBean itself is the payload that the presenter later reads from
                    // Result.
                    resultSuccess(DashBoardPresenter.SUCCESS_WEATHER, bizResult);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (api != null) {
            api.onDestroy();
        }
    }
}
