/*
 * Fetches the list of scene cover images for the presenter. A success sends the string list under
 * what code 1, and a failure sends the server's error code and message under what code 2.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.house.model.ICoverSettingModel;

import java.util.ArrayList;

/**
 * 设置智能场景封面图片
 */
public class CoverSettingModelImpl extends BaseModel implements ICoverSettingModel {

    /**
     * One request helper serves this model; onDestroy releases it, so requests are meant to start
     * only before destroy.
     */
    private final MiscDataBusiness business = new MiscDataBusiness();

    public CoverSettingModelImpl(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    /**
     * 获取封面图片列表
     */
    @Override
    public void loadCoverList() {
        business.getLinkageCoverList(new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<String> data, String API) {
                resultError(2, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<String> data, String API) {
                resultSuccess(1, data);
            }
        });

    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

}
