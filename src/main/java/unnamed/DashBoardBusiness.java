/*
 * Issues the dashboard's network requests: each method names an API and version, attaches post
 * parameters and hands them to the inherited asynchronous calls. Their listeners receive the
 * parsed result, which is a list of dashboard beans, the sort result as a string, or the weather.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.bean.WeatherBean;

import java.util.ArrayList;

public class DashBoardBusiness extends Business {

    public void fetchDashBoardList(long gid, int limit, JSONObject options, ResultListener<ArrayList<DashBoardBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.location.dashboard.list","1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("options", options);
        // Parses the response array into DashBoardBean items for the listener.
        asyncArrayList(apiParams, DashBoardBean.class, resultListener);
    }

    public void sortDashBoards(JSONArray ids, ResultListener resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.location.dashboard.sort","1.0");
        apiParams.putPostData("ids", ids);
        asyncRequest(apiParams, String.class, resultListener);
    }

    public void fetchWeather(double lon, double lat, ResultListener<WeatherBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.p.weather.city.aggregate", "2.0");
        // Weather needs a logged-in session; the coordinates are sent as decimal strings, so 120.5
        // becomes "120.5".
        apiParams.setSessionRequire(true);
        apiParams.putPostData("lon", lon+"");
        apiParams.putPostData("lat", lat+"");
        asyncRequest(apiParams, WeatherBean.class, resultListener);
    }


    @Override
    public void onDestroy() {
        // Logs, then defers to the base class teardown.
        L.i("DashBoardBusiness","onDestroy");
        super.onDestroy();
    }
}
