/*
 * A summary row for a conversation list. hdType and hdId name the subject, title labels it, and
 * content and ctime hold the latest message. The bean only stores values.
 */
package com.syteno.stencil.bean;

/**
 * One feedback conversation: what it is about (hdType 1 the app, 2 a device whose id is hdId) and
 * its latest message.
 */
public class FeedbackTalkBean {

    private String hdId;
    /**
     * Together with hdId, this pair identifies the subject of the conversation. Any value is
     * stored as is.
     */
    private int hdType;
    private String title;
    private String content;
    private long ctime;

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
