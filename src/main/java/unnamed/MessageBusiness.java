/*
 * Sends the ids to the "tuya.m.msg.remove" API in one session request and passes its boolean
 * result to the listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.List;

/**
 * 消息中心的删除接口（列表见 PersonalBusiness.getMessageList）
 */
public class MessageBusiness extends Business {

    /**
     * 批量删除消息
     *
     * @param ids 消息 id
     */
    public void deleteMessages(List<String> ids, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.msg.remove", "1.0");
        apiParams.setSessionRequire(true);
        // The ids travel as one comma-joined field: ["a", "b"] becomes "a,b".
        apiParams.putPostData("ids", android.text.TextUtils.join(",", ids));
        asyncRequestBoolean(apiParams, listener);
    }
}
