/*
 * Issues cloud requests for the personal centre: the paged message list, the app's common
 * configuration and the third-party integrations. Each method fills ApiParams with an API name and
 * version and hands it to the inherited async helpers, which deliver parsed beans to the listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.MessageListBean;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;

import java.util.ArrayList;

/**
 * 个人中心业务处理
 */
public class PersonalBusiness extends Business {

    /**
     * 消息中心列表接口
     *
     * @param offset      分页查询起始的偏移量
     * @param limit       分页大小限制
     * @param startTime   开始时间
     * @param endTime     结束时间
     */
    public void getMessageList(int offset, int limit, long startTime,
                               long endTime, ResultListener<MessageListBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.msg.list", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        // The time window is sent only when both bounds are positive. For example, startTime 0
        // with endTime 1700 omits both, and only offset and limit are posted.
        if (startTime > 0 && endTime > 0) {
            apiParams.putPostData("startTime", startTime);
            apiParams.putPostData("endTime", endTime);
        }

        asyncRequest(apiParams, MessageListBean.class, listener);
    }

    /**
     * 个人信息通用配置
     */
    public void getCommonConfig(ResultListener<CommonConfigBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.app.build.common.get", "1.0");
        // Marked as not needing a session, unlike the other two requests here.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, CommonConfigBean.class, listener);
    }

    /**
     * 三方集成列表
     */
    public void getThirdIntegrations(ResultListener<ArrayList<ThirdIntegrationBean>> listener){
        ApiParams apiParams = new ApiParams("tuya.m.third.party.info", "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

}
