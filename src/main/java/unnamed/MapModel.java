/*
 * Saves a home's location by passing the FamilyBean's name, longitude, latitude and address to the
 * SDK's updateHome in a single call that takes all four. The result arrives asynchronously: code 1
 * with a new empty Object on success, or code 2 with the SDK's error code and message on failure.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class MapModel extends BaseModel implements IMapModel {


    public MapModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateFamilyLocation(FamilyBean familyBean) {


        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(), familyBean.getLon(), familyBean.getLat(), familyBean.getAddress(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(2, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1, new Object());
            }
        });


    }
}
