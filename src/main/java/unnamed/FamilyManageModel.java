/*
 * Fetches the user's homes from the home SDK and turns each one into a FamilyBean, with its rooms
 * reduced to TRoomBeans that carry only an id and a name. The query is asynchronous, so
 * loadFamilyList returns at once. The converted list arrives later through resultSuccess with code
 * 1, or the SDK error arrives through resultError.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.ArrayList;
import java.util.List;

public class FamilyManageModel extends BaseModel implements IFamilyManageModel {


    public FamilyManageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }


    /**
     * 获取家庭列表
     */
    @Override
    public void loadFamilyList() {


        // queryHomeList returns before any data exists, and nothing is reported until one of the
        // two callback methods below runs.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {


            @Override
            public void onSuccess(List<HomeBean> homeBeans) {

                Log.i("HHHH", homeBeans.toString());


                List<FamilyBean> familyBeans = new ArrayList<>();
                // Builds one FamilyBean per HomeBean, in the SDK's order; an empty home list still
                // produces an empty list that is sent as success.
                for (HomeBean homeBean : homeBeans) {
                    FamilyBean familyBean = new FamilyBean();
                    familyBean.setFamilyName(homeBean.getName());
                    familyBean.setAddress(homeBean.getGeoName());
                    familyBean.setHomeId(homeBean.getHomeId());
                    familyBean.setLat(homeBean.getLat());
                    familyBean.setLon(homeBean.getLon());

                    List<RoomBean> rooms = homeBean.getRooms();

                    // Only room id and name are copied here; room devices, groups and background
                    // are not carried over.
                    List<TRoomBean> roomNames = new ArrayList<>();
                    // getRooms is iterated without a null check, so every HomeBean must bring a
                    // room list, even if it is empty.
                    for (RoomBean roomsInHomeBean : rooms) {
                        TRoomBean roomInBean = new TRoomBean();
                        roomInBean.setRoomId(roomsInHomeBean.getRoomId());
                        roomInBean.setName(roomsInHomeBean.getName());
                        roomNames.add(roomInBean);
                    }
                    familyBean.setRooms(roomNames);


                    familyBeans.add(familyBean);
                }
                resultSuccess(1, familyBeans);

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The failure goes out as code 3, which the page shows.
                Log.i("HHHH", errorCode);
                resultError(3, errorCode, errorMsg);

            }


        });

    }


    /**
     * Gathers each family's home id, in list order, into a list local to this call; an empty input
     * skips the loop.
     */
    @Override
    public void collectHomeIds(List<FamilyBean> mDataList) {
        if (mDataList.size() > 0) {
            ArrayList<Long> list = new ArrayList<>();
            for (FamilyBean familyBean : mDataList) {
                long homeId = familyBean.getHomeId();
                list.add(homeId);
            }
        }
    }
}
