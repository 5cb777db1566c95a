/*
 * Holds the relation id and the receiver's name that come back from creating a share.
 */
package com.tuya.sdk.personal.bean;

/**
 * 新建分享的结果
 */
public class AddShareInfoBean {
    /**
     * Defaults to 0 when the result leaves it out.
     */
    private long relationId;
    private String receiverName;

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
