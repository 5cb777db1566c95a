/*
 * Wraps two notice requests: one fetches the pushed notice list parsed into a NoticeMsgBean, and
 * one marks a notice as read by its id.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.NoticeMsgBean;

public class NoticeBusiness extends Business {

    /**
     * 获取推送消息列表
     */
    public void fetchNotices(ResultListener<NoticeMsgBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.notice.new.get", "1.0");
        asyncRequest(apiParams, NoticeMsgBean.class, listener);
    }

    /**
     * 推送消息列表，已读操作
     */
    public void confirmNotice(long id) {
        ApiParams apiParams = new ApiParams("tuya.m.notice.user.confirm", "1.0");
        apiParams.putPostData("noticeId", id);
        // Sent without a listener, so the outcome is not reported back.
        asyncRequest(apiParams);
    }

}
