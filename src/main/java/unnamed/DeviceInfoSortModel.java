/*
 * Saves a new dashboard order on the server by sending the beans' ids in list order. On success,
 * the same beans are serialized to JSON and reported under code 1500, while a failure reports the
 * server's error under 1501.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.model.IDeviceInfoSortModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoSortModel extends BaseModel implements IDeviceInfoSortModel {

    private DashBoardBusiness business;

    public DeviceInfoSortModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        business = new DashBoardBusiness();
    }

    @Override
    public void sortDevices(final ArrayList<DashBoardBean> beans) {
        List<Long> idList = new ArrayList<>();
        for (DashBoardBean bean : beans) {
            idList.add(bean.getId());
        }
        // Serializing and reparsing turns the id list into the JSON array type the request
        // expects; beans with ids 7, 3, 9 give [7,3,9].
        String ids = JSON.toJSONString(idList);
        JSONArray json = JSONArray.parseArray(ids);
        business.sortDashBoards(json, new Business.ResultListener() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String s) {
                resultError(1501, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String s) {
                // The beans are final so the callback can echo back the order that was sent.
                String result = JSON.toJSONString(beans);
                resultSuccess(1500, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
