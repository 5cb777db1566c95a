/*
 * Queries the shares this account gave and the shares it received, and removes either kind by
 * share id.
 */
package com.tuya.smart.personal.base.model.share;

/**
 * The device share model: its results reach the presenter's handler as messages.
 */
public interface ISharedModel {

    void queryShareList();

    void queryReceivedShareList();

    void removeShare(String shareId);

    void removeReceivedShare(String shareId);
}
