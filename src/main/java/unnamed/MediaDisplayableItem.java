/*
 * Displayable item that also carries a list of MessageMediaBean entries; the list is stored as
 * given, with no null check.
 */
package unnamed;

import com.tuya.smart.personal.base.bean.MessageMediaBean;

import java.util.List;

public class MediaDisplayableItem extends BaseDisplayableItem {

    List<MessageMediaBean> mediaList;

    public List<MessageMediaBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MessageMediaBean> mediaList) {
        this.mediaList = mediaList;
    }

}
