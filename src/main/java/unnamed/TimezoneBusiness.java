/*
 * Fetches the time zone list as a session-bound request, with the API names held in instance
 * fields and the result parsed into TimezoneeBean items.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

public class TimezoneBusiness extends Business {

    //获取时区列表的api
    private final String timezoneListApi = "tuya.m.timezone.list";;
    //更新用户时区的api
    private final String updateTimezoneApi = "tuya.m.user.timezone.update";;


    public void getTimezoneList(ResultListener<ArrayList<TimezoneeBean>> listener){
        ApiParams apiParams = new ApiParams(timezoneListApi, "1.0");
        // This request requires a logged-in session.
        apiParams.setSessionRequire(true);

        asyncArrayList(apiParams, TimezoneeBean.class, listener);
    }
}
