/*
 * Builds the four feedback requests of the cloud API and runs them asynchronously through
 * Business. Each method makes an ApiParams with the API name and version "1.0", marks it as
 * needing the user's session, adds its post fields, and hands it to Business. The list calls use
 * asyncArrayList, which parses the reply into a list of the given bean class. Adding a message
 * uses asyncRequest for a single bean. Nothing is stored here: results reach callers only through
 * the ResultListener they pass.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

/**
 * 用户反馈接口
 */
public class FeedbackBusiness extends Business {

    /**
     * 反馈会话列表
     */
    public void getTalkList(ResultListener<ArrayList<FeedbackTalkBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.feedback.talk.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, FeedbackTalkBean.class, listener);
    }

    /**
     * 一个会话的反馈消息
     */
    public void getMsgList(String hdId, int hdType, ResultListener<ArrayList<FeedbackMsgBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.feedback.msg.list", "1.0");
        apiParams.setSessionRequire(true);
        // hdId and hdType together pick the conversation. addMsg sends the same two fields, so
        // both calls need matching values to act on one conversation.
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        asyncArrayList(apiParams, FeedbackMsgBean.class, listener);
    }

    /**
     * 添加反馈
     */
    public void addMsg(String message, String contact, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.feedback.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("message", message);
        apiParams.putPostData("contact", contact);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        asyncRequest(apiParams, FeedbackMsgBean.class, listener);
    }

    /**
     * 可反馈的类别（应用和用户的设备）
     */
    public void getTypeList(ResultListener<ArrayList<FeedbackTypeViewBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.feedback.type.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, FeedbackTypeViewBean.class, listener);
    }
}
