/*
 * Builds a PushBean from a push link: the host becomes the target, and the title and content query
 * parameters are read.
 */
package com.tuya.smart.pushcenter.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.bean.PushBean;

/**
 * Reads a push message's link, an app route such as "syteNo://messageCenter?title=..&content=..".
 */
public class PushUtil {

    private PushUtil() {
    }

    /**
     * Gives null for an empty link or one that names no route target.
     */
    public static PushBean parseMessage(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = Uri.parse(link);
        if (TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        PushBean bean = new PushBean();
        bean.setLink(link);
        bean.setTarget(uri.getHost());
        bean.setTitle(uri.getQueryParameter("title"));
        bean.setContent(uri.getQueryParameter("content"));
        return bean;
    }
}
