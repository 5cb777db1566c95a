/*
 * Pairs one page of messages with the overall total. A caller can compare how many messages it has
 * gathered with totalCount to tell whether more pages remain.
 */
package com.tuya.smart.personal.base.bean;

import java.util.List;

/**
 * Result of "tuya.m.msg.list" (PersonalBusiness.getMessageList): one page of the messages, newest
 * first, and how many there are in all.
 */
public class MessageListBean {

    private int totalCount;
    /**
     * Stays null until set. The setter keeps the list reference it is given rather than building
     * its own.
     */
    private List<MessageBean> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MessageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageBean> datas) {
        this.datas = datas;
    }
}
