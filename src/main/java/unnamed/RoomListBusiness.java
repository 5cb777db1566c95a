/*
 * Network requests for room name lists: both methods call a session-bound API at version 1.0 and
 * parse the response into a list of RoomCheckBean, which is delivered asynchronously to the
 * listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.ArrayList;

public class RoomListBusiness extends Business {
    //获取默认房间列表
    public void getDefaultRoomList(ResultListener<ArrayList<RoomCheckBean>> listResultListener) {
        // The two methods differ only in the API name, default versus recommended rooms.
        ApiParams apiParams = new ApiParams("tuya.m.room.default.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, RoomCheckBean.class, listResultListener);
    }

    //获取推荐房间列表
    public void getRecommendRoomList(ResultListener<ArrayList<RoomCheckBean>> listResultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.room.recommend.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, RoomCheckBean.class, listResultListener);
    }
}
