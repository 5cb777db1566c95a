/*
 * Pages through the message centre. Repeated calls to requestMessages load the first page and then
 * each next one. getMessages and getMoreMessages give the results to the page, and deleteMessages
 * removes messages by id.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.item.IDisplayableItem;

import java.util.List;

/**
 * The message centre's data: its results reach the presenter's handler as 1 (list failed), 2 (list
 * loaded), 3 (delete failed), 4 (deleted) and 5 (next page loaded, with the total count).
 */
public interface IMessageModel {

    /** The first page, or the next one once a page is loaded. */
    void requestMessages();

    List<IDisplayableItem> getMessages();

    /** The page the last load of more brought. */
    List<IDisplayableItem> getMoreMessages();

    void deleteMessages(List<String> ids);

    void onDestroy();
}
