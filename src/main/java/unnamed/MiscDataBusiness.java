/*
 * Wraps several remote API calls, each built as an ApiParams with an API name and version and
 * dispatched asynchronously to the caller's ResultListener. Single-object responses go through
 * asyncRequest, and list responses go through asyncArrayList with the element class given for
 * parsing.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.scene.house.bean.MobileTimesCountBean;
import com.tuya.smart.scene.house.bean.SceneThirdInfoBean;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;

public class MiscDataBusiness extends Business {

    public void getVoiceTimesCount(ResultListener<MobileTimesCountBean> listener){
        ApiParams params = new ApiParams("tuya.m.mobile.voice.times.count","1.0");
        // Marks the call as needing a logged-in session; the two weather lookups below do not set
        // this.
        params.setSessionRequire(true);
        asyncRequest(params,MobileTimesCountBean.class,listener);
    }

    public void getLinkageCoverList(ResultListener<ArrayList<String>> listener){
        ApiParams params = new ApiParams("tuya.m.linkage.res.cover.list","1.0");
        params.setSessionRequire(true);
        asyncArrayList(params,String.class,listener);
    }

    public void getCityInfoByPosition(String lon, String lat, final ResultListener<PlaceFacadeBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.p.weather.city.info.position", "1.0");
        // Coordinates are passed as strings in the post data, not parsed or checked here.
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("lat", lat);
        asyncRequest(apiParams, PlaceFacadeBean.class, listener);
    }

    public void getCityInfoList(String countryCode, final ResultListener<ArrayList<PlaceFacadeBean>> listResultListener) {
        ApiParams apiParams = new ApiParams("tuya.p.weather.city.info.list", "1.0");
        apiParams.putPostData("countryCode", countryCode);
        asyncArrayList(apiParams, PlaceFacadeBean.class, listResultListener);
    }

    public void getThirdPartyInfo(ResultListener<ArrayList<SceneThirdInfoBean>> listener){
        // This endpoint is requested at version 2.0, while the others here use 1.0.
        ApiParams params = new ApiParams("tuya.m.third.party.info","2.0");
        params.setSessionRequire(true);
        asyncArrayList(params,SceneThirdInfoBean.class,listener);
    }
}
