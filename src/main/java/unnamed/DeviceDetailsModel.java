/*
 * Loads the dashboard list for a home and reports it to the base model's handler. A success
 * carries the raw result under code 101, and a failure carries the server's error code and message
 * under 201. Each success also stores the raw result as a global preference, overwriting the
 * previous copy.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.model.IGetDeviceDetailsModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;

public class DeviceDetailsModel extends BaseModel implements IGetDeviceDetailsModel {

    /**
     * Owns its own request object, which is torn down in onDestroy.
     */
    private DashBoardBusiness business;

    public DeviceDetailsModel(Context context, SafeHandler handler) {
        super(context, handler);
        business = new DashBoardBusiness();
    }

    @Override
    public void onDeviceDetailsLoaded(long gid, int limit, JSONObject options) {
        business.fetchDashBoardList(gid, limit, options, new Business.ResultListener<ArrayList<DashBoardBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DashBoardBean> dashBoardBeen, String errorMessage) {
                resultError(201, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DashBoardBean> dashBoardBeen, String errorMessage) {
                // The raw response result is passed on, not the parsed bean list the listener also
                // receives.
                resultSuccess(101, bizResponse.getResult());
                PreferencesGlobalUtil.set("dashboardcache", bizResponse.getResult());
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
