/*
 * Loads the time zone list through TimezoneBusiness and caches it, and changes the user's time
 * zone through the SDK user instance. Each outcome goes to the handler as a code: 1 and 2 for list
 * failure and success, 3 and 4 for update failure and success. The messages carry no data, so
 * receivers read getTimezones or getCurrentTimezoneId after a success code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {
    private final String logTag = "TimeZoneModel";
    /**
     * Replaced as a whole by each successful request; empty until then.
     */
    private List<TimezoneeBean> timezones = new ArrayList<>();
    /**
     * Set only after a successful update; never loaded from the server or the user record here.
     */
    private String currentTimezoneId = "";
    TimezoneBusiness timeZoneBusiness;

    public TimeZoneModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        timeZoneBusiness = new TimezoneBusiness();
    }

    @Override
    public void requestTimeZones() {
        timeZoneBusiness.getTimezoneList(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TimezoneeBean> arrayList, String apiName) {
                handleError(bizResponse, arrayList, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TimezoneeBean> arrayList, String apiName) {
                handleResult(bizResponse, arrayList, apiName);
            }

            public void handleError(BusinessResponse businessResponse, ArrayList<TimezoneeBean> arrayList, String apiName) {
                resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            public void handleResult(BusinessResponse businessResponse, ArrayList<TimezoneeBean> arrayList, String apiName) {
                timezones = arrayList;
                // The list is stored before code 2 is sent, so a receiver that calls getTimezones
                // then already sees it.
                resultSuccess(2, null);
            }
        });
    }

    @Override
    public List<TimezoneeBean> getTimezones() {
        // Returns a new empty list if the server handed back a null list.
        return timezones != null ? timezones : new ArrayList<>();
    }

    @Override
    public void updateTimezone(final String timezoneId) {
        // An empty or null id sends no request and no message.
        if (!TextUtils.isEmpty(timezoneId)) {
            TuyaHomeSdk.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(3, code, error);
                }

                @Override
                public void onSuccess() {
                    // The local copies change only after the server accepts the update, so they
                    // stay in step with it.
                    saveTimezoneId(timezoneId);
                    TuyaHomeSdk.getUserInstance().getUser().setTimezoneId(timezoneId);
                    resultSuccess(4, null);
                }
            });
        }
    }

    private void saveTimezoneId(String timezoneId) {
        this.currentTimezoneId = timezoneId;
    }

    @Override
    public String getCurrentTimezoneId() {
        return currentTimezoneId;
    }

    @Override
    public void onDestroy() {
        timeZoneBusiness.onDestroy();
    }
}
