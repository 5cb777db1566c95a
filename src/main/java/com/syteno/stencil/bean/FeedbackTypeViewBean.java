/*
 * One row of a mixed list, where type decides whether hdType and hdId mean anything. Title rows
 * leave them at their defaults: 0 and null.
 */
package com.syteno.stencil.bean;

/**
 * A row of the feedback type list: type 1 is something feedback can be about (hdType, hdId), any
 * other type a section title.
 */
public class FeedbackTypeViewBean {

    /**
     * Only the value 1 marks a subject row, so 0, 2 or any other value counts as a section title.
     */
    private int type;
    private String title;
    private String hdId;
    private int hdType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
}
