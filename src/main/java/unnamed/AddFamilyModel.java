/*
 * Model layer for the create-family flow. It fetches the server's default room list through a
 * RoomListBusiness instance and creates a home through the home SDK. Each outcome goes to the
 * BaseModel result methods under a numeric code: 1 rooms loaded, 2 room load failed, 3 family
 * created, 4 creation failed. A loading dialog covers the creation call, and a successful creation
 * is also sent out as a family-created event. onDestroy releases the room business object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyModel extends BaseModel implements IAddFamilyModel {

    /**
     * Created once per model and torn down only in onDestroy.
     */
    private final RoomListBusiness roomBusiness;

    public AddFamilyModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        roomBusiness = new RoomListBusiness();
    }

    @Override
    public void onDestroy() {
        roomBusiness.onDestroy();
    }

    @Override
    public void loadDefaultRooms() {
        roomBusiness.getDefaultRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomCheckBean> o, String s) {
                // Failures use the fixed code "1001" with the message from the network layer, not
                // a server code, and reach the presenter as result 2.
                resultError(2, "1001", s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomCheckBean> o, String s) {
                // The parsed list is passed on as result 1 without any null or empty check.
                resultSuccess(1, o);
            }
        });
    }

    @Override
    public void createFamily(String name, double longitude, double latitude, String address, List<String> roomNameList) {

        // Shown before the request and dismissed in both callbacks, so every outcome closes it.
        LoadingDialogUtil.showLoading(mContext, R.string.loading);

        TuyaHomeSdk.getHomeManagerInstance().createHome(name, longitude, latitude,
                address, roomNameList, new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        LoadingDialogUtil.dismissLoading();

                        // Copies the SDK home into the family module's own bean; the home's geo
                        // name becomes the address.
                        FamilyBean newFamilyBean = new FamilyBean();
                        newFamilyBean.setHomeId(bean.getHomeId());
                        newFamilyBean.setAddress(bean.getGeoName());
                        newFamilyBean.setFamilyName(bean.getName());
                        newFamilyBean.setLon(bean.getLon());
                        newFamilyBean.setLat(bean.getLat());

                        List<RoomBean> rooms = bean.getRooms();
                        // With no room list from the SDK, setRooms is never called and the bean's
                        // rooms stay unset; e.g. two returned rooms give two TRoomBeans carrying
                        // each name and room id.
                        if (rooms != null) {
                            List<TRoomBean> roomNames = new ArrayList<>();
                            for (RoomBean roomsInHomeBean : rooms) {
                                TRoomBean roomBean = new TRoomBean();
                                roomBean.setName(roomsInHomeBean.getName());
                                roomBean.setRoomId(roomsInHomeBean.getRoomId());
                                roomNames.add(roomBean);
                            }

                            newFamilyBean.setRooms(roomNames);
                        }

                        resultSuccess(3, newFamilyBean); //返回新建的家庭对象

                        //通知主页home已经被创建
                        FamilyActionEvents familyActionBusiness = new FamilyActionEvents();
                        // Sent after result 3, so the caller has the new family first; the event
                        // goes out through the URL router as a homeAction.
                        familyActionBusiness.onFamilyCreated(mContext);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LoadingDialogUtil.dismissLoading();
                        // The SDK error code and message are forwarded unchanged as result 4.
                        resultError(4, errorCode, errorMessage);
                    }
                });
    }
}
