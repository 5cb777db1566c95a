/*
 * A single callback used by the message rows' attachment lists; the bean says which attachment was
 * tapped.
 */
package com.tuya.smart.personal.base.delegate;

import com.tuya.smart.personal.base.bean.MessageMediaBean;

/**
 * A tap on a message's picture or video; id is the message's.
 */
public interface OnMediaClickListener {

    void onMediaClick(String id, MessageMediaBean messageMediaBean);
}
