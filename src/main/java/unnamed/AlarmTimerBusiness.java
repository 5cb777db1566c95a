/*
 * Builds the cloud's timer requests, all of which need a session: list, add, update, status change
 * and removal. owner() fills in whom the timer belongs to, and timer() fills in its time, loops
 * and dps. Add sends both of these, update sends only the timer and its id, and status change and
 * removal send only the id.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * The timer calls of the cloud: a timer belongs to a device (devId) or a group (groupId, when
 * devId is null), under a category (a panel's task name; empty lists all of them), and is changed
 * and removed by its id.
 */
public class AlarmTimerBusiness extends Business {

    public void getTimers(String devId, long groupId, String category, Business.ResultListener<ArrayList<AlarmTimerBean>> listener) {
        ApiParams params = owner(new ApiParams("tuya.m.timer.list", "1.0"), devId, groupId);
        params.putPostData("category", category);
        // The reply is parsed as a list of AlarmTimerBean for the listener.
        asyncArrayList(params, AlarmTimerBean.class, listener);
    }

    /**
     * The result is the new timer's id.
     */
    public void addTimer(String devId, long groupId, String category, AlarmTimerBean timer, Business.ResultListener<Integer> listener) {
        ApiParams params = timer(owner(new ApiParams("tuya.m.timer.add", "1.0"), devId, groupId), timer);
        params.putPostData("category", category == null ? "" : category);
        asyncRequest(params, Integer.class, listener);
    }

    public void updateTimer(AlarmTimerBean timer, Business.ResultListener<Boolean> listener) {
        ApiParams params = timer(new ApiParams("tuya.m.timer.update", "1.0"), timer);
        params.putPostData("timerId", timer.getTimerId());
        // asyncRequestBoolean hands the listener the reply as a Boolean.
        asyncRequestBoolean(params, listener);
    }

    public void updateTimerStatus(String timerId, int status, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.status.update", "1.0");
        params.putPostData("timerId", timerId);
        params.putPostData("status", status);
        // Unlike the owner-based calls, status change and removal set the session flag themselves.
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    public void removeTimer(String timerId, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.remove", "1.0");
        params.putPostData("timerId", timerId);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    private static ApiParams owner(ApiParams params, String devId, long groupId) {
        // A non-null devId takes precedence. The group id is posted only when devId is null, even
        // if that id is zero or negative.
        if (devId != null) {
            params.putPostData("devId", devId);
        } else {
            params.putPostData("groupId", groupId);
        }
        params.setSessionRequire(true);
        return params;
    }

    private static ApiParams timer(ApiParams params, AlarmTimerBean timer) {
        params.putPostData("time", timer.getTime());
        params.putPostData("loops", timer.getLoops());
        // The value is parsed and posted as a JSON object, so it must hold object text, for
        // example {"1":"on"}. Text that is not JSON makes parseObject throw before any request is
        // sent.
        params.putPostData("dps", JSON.parseObject(timer.getValue()));
        params.setSessionRequire(true);
        return params;
    }
}
