/*
 * Holds one message as received: a numeric id, the text, the contact the user left, a sender type
 * and ctime. Fields are set through setters or a JSON parser, with no checks.
 */
package com.syteno.stencil.bean;

/**
 * A message of a feedback conversation; type 0 is the user's, 1 a reply.
 */
public class FeedbackMsgBean {

    private long id;
    private String content;
    private String contact;
    /**
     * Values other than 0 or 1 are stored unchanged, because this class does not map them.
     */
    private int type;
    /**
     * Creation time as a long. Its unit comes from the sender of the data, not from this class.
     */
    private long ctime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
