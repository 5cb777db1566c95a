/*
 * mMessages holds every loaded item in server order. It sets the offset of the next page, is
 * pruned by deleteMessages and is copied out by getMessages. Results reach the presenter through
 * resultSuccess and resultError codes: 1 for a failed load, 3 for a failed delete, and 4 for a
 * delete, carrying the server's boolean. toItems and addMedia split each MessageBean's attachment
 * strings into media beans.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.bean.MessageBean;
import com.tuya.smart.personal.base.bean.MessageListBean;
import com.tuya.smart.personal.base.bean.MessageMediaBean;
import com.tuya.smart.personal.base.item.IDisplayableItem;
import com.tuya.smart.personal.base.model.IMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's messages, loaded a page at a time from "tuya.m.msg.list": the first request
 * loads the first page (2), each later one the page after those loaded (5, with the total count).
 * A message with attachments becomes a MediaDisplayableItem.
 */
public class MessageModel extends BaseModel implements IMessageModel {

    private static final int PAGE_SIZE = 20;

    private final PersonalBusiness mBusiness = new PersonalBusiness();
    private final MessageBusiness mMessageBusiness = new MessageBusiness();
    private final List<IDisplayableItem> mMessages = new ArrayList<>();
    private List<IDisplayableItem> mMoreMessages = new ArrayList<>();
    /**
     * Set only by the first successful load; a failed first load leaves it false, so the next
     * request asks for the first page again.
     */
    private boolean mLoaded;

    public MessageModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestMessages() {
        // Captured when the request is sent, so the answer is handled in the mode it was asked in.
        final boolean more = mLoaded;
        // The offset is the count held now: 40 loaded and 3 deleted gives offset 37.
        mBusiness.getMessageList(more ? mMessages.size() : 0, PAGE_SIZE, 0, 0, new Business.ResultListener<MessageListBean>() {
            @Override
            public void onFailure(BusinessResponse response, MessageListBean bean, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, MessageListBean bean, String apiName) {
                // A null data list becomes an empty page.
                List<IDisplayableItem> page = toItems(bean.getDatas());
                if (more) {
                    // mMoreMessages is replaced by just this page, while mMessages keeps growing.
                    mMoreMessages = page;
                    mMessages.addAll(page);
                    resultSuccess(5, bean.getTotalCount());
                } else {
                    mLoaded = true;
                    // Cleared so that a first-page load replaces the list instead of appending to
                    // it.
                    mMessages.clear();
                    mMessages.addAll(page);
                    resultSuccess(2, bean.getTotalCount());
                }
            }
        });
    }

    private static List<IDisplayableItem> toItems(List<MessageBean> beans) {
        List<IDisplayableItem> items = new ArrayList<>();
        if (beans == null) {
            return items;
        }
        for (MessageBean bean : beans) {
            List<MessageMediaBean> media = new ArrayList<>();
            // Pictures come before videos in the media list.
            addMedia(media, MediaType.PIC, bean.getAttachPics());
            addMedia(media, MediaType.VIDEO, bean.getAttachVideos());
            BaseDisplayableItem item;
            // Only a message with at least one non-blank URL becomes a MediaDisplayableItem; the
            // others become plain items.
            if (media.isEmpty()) {
                item = new BaseDisplayableItem();
            } else {
                item = new MediaDisplayableItem();
                ((MediaDisplayableItem) item).setMediaList(media);
            }
            item.setId(bean.getId());
            item.setMessage(bean.getMsgContent());
            item.setTime(bean.getDateTime());
            item.setIconUrl(bean.getIcon());
            item.setActionUrl(bean.getActionURL());
            items.add(item);
        }
        return items;
    }

    private static void addMedia(List<MessageMediaBean> media, MediaType type, String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        // Blank pieces are dropped and the rest are trimmed: " a.jpg, ,b.jpg" gives a.jpg and
        // b.jpg.
        for (String url : urls.split(",")) {
            if (!TextUtils.isEmpty(url.trim())) {
                media.add(new MessageMediaBean(type, url.trim()));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getMessages() {
        // A copy, so callers cannot change the model's list.
        return new ArrayList<>(mMessages);
    }

    @Override
    public List<IDisplayableItem> getMoreMessages() {
        // Unlike getMessages, this returns the model's own reference to the last page.
        return mMoreMessages;
    }

    @Override
    public void deleteMessages(final List<String> ids) {
        mMessageBusiness.deleteMessages(ids, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                resultError(3, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // Runs backwards so that a removal does not shift the items still to be checked.
                // Ids not held are ignored, and mMoreMessages is not pruned.
                for (int i = mMessages.size() - 1; i >= 0; i--) {
                    if (ids.contains(mMessages.get(i).getId())) {
                        mMessages.remove(i);
                    }
                }
                resultSuccess(4, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases both business objects.
        mBusiness.onDestroy();
        mMessageBusiness.onDestroy();
    }
}
