/*
 * Performs the asynchronous calls behind the name-editing screens: adding a room to a home,
 * fetching recommended room names, updating a home's name and location, and renaming a room. Each
 * call reports back through the handler given to BaseModel, using resultSuccess or resultError
 * with a numeric code. The codes are 1 for an added room, 2 for recommended names, 3 for an
 * updated family and 6 for a renamed room. Failures use 5 for adding, 4 for the family update, and
 * 7 for both the recommend and room-rename calls. RoomListBusiness serves the recommend request
 * and is released in onDestroy.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FamilyRoomNameModel extends BaseModel implements IUpdateNameModel {
    private RoomListBusiness model;

    public FamilyRoomNameModel(Context context, SafeHandler handler) {
        super(context, handler);
        model = new RoomListBusiness();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }

    @Override
    public void addRoom(long homeId, final String roomName) {
        TuyaHomeSdk.newHomeInstance(homeId).addRoom(roomName, new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean roomBean) {
                // The SDK's RoomBean is copied into a TRoomBean with only its name and id, so
                // receivers of code 1 see just these two fields.
                TRoomBean trBean = new TRoomBean();
                trBean.setName(roomBean.getName());
                trBean.setRoomId(roomBean.getRoomId());
                resultSuccess(1, trBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(5, errorCode, errorMsg);
            }
        });


    }

    @Override
    public void loadRecommendRooms() {
        model.getRecommendRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomCheckBean> data, String errorMessage) {
                // The error code and message come from bizResponse; the errorMessage argument is
                // not used.
                resultError(7, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomCheckBean> data, String errorMessage) {
                // Only the names are kept, so code 2 delivers a List<String>. An empty server list
                // yields an empty list.
                List<String> rooms = new ArrayList<>();
                for (RoomCheckBean bean : data) {
                    rooms.add(bean.name);
                }
                resultSuccess(2, rooms);
            }
        });
    }

    @Override
    public void updateFamily(FamilyBean familyBean) {
        // Name, longitude, latitude and address are all taken from the bean and sent in one
        // update.
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(), familyBean.getLon(), familyBean.getLat(),
                familyBean.getAddress(), new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        // A bare Object is sent as the success payload, so code 3 carries no data.
                        resultSuccess(3, new Object());
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        resultError(4, errorCode, error);
                    }
                });

    }

    @Override
    public void updateRoom(long roomId, String newName) {
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(newName, new IResultCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(6, null);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(7, errorCode, errorMsg);
            }
        });
    }
}
