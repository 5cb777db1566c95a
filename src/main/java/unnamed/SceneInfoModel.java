/*
 * Queries two server values for the scene screens through one request helper: a voice times count,
 * and whether a phone call service is offered. Results go to the presenter as what codes: 5002 or
 * 5003 for the count, 5004 for availability, and 5005 for the service's URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.house.bean.MobileTimesCountBean;
import com.tuya.smart.scene.house.bean.SceneThirdInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SceneInfoModel extends BaseModel {
   private MiscDataBusiness business = new MiscDataBusiness();

    public SceneInfoModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public void loadTimesCount() {
        business.getVoiceTimesCount(new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse response, MobileTimesCountBean data, String API) {
                // A failed count request is the only case in this class reported as an error.
                resultError(5003,response.getErrorCode(),response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, MobileTimesCountBean data, String API) {
                resultSuccess(5002,data);
            }
        });
    }

    @Override
    public void onDestroy() {
      business.onDestroy();
    }

    /**
     * 判断是否能添加电话服务
     */
    public void loadPhoneServiceInfo() {
        business.getThirdPartyInfo(new Business.ResultListener<ArrayList<SceneThirdInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SceneThirdInfoBean> data, String API) {
                // A failed lookup is reported as a normal result saying the service is
                // unavailable, not as an error.
                resultSuccess(5004, false);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SceneThirdInfoBean> data, String API) {
                List<SceneThirdInfoBean> mRefreshDataList = new ArrayList<>();
                if (data != null) {
                    mRefreshDataList.addAll(data);
                }
                boolean isFunded = false;
                // Stops at the first entry whose name key matches, and sends its URL as 5005
                // before 5004 true, so listeners get the URL first. With no match, null data
                // included, only 5004 false is sent.
                for (SceneThirdInfoBean infoBean : mRefreshDataList) {

                    if (TextUtils.equals(infoBean.getNameKey(), "personal_push_call_service")) {
                        isFunded = true;
                        resultSuccess(5005, infoBean.getUrl());
                        break;
                    }
                }
                resultSuccess(5004, isFunded);

            }
        });


    }

}
