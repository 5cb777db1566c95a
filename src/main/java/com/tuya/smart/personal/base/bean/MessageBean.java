/*
 * Plain data holder for one message. Every field is read and written through an unchecked getter
 * and setter pair, so values come back exactly as they were set. The attachment strings stay raw
 * here, and splitting them into single URLs is left to callers.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A message of "tuya.m.msg.list". msgType: 0 system, 1 device, 2 family member. attachPics and
 * attachVideos hold URLs separated by commas.
 */
public class MessageBean {

    private String id;
    private String dateTime;
    private String icon;
    /**
     * A primitive int, so a message that never had this set reads as 0, the same value as a system
     * message.
     */
    private int msgType;
    private String msgContent;
    private String actionURL;
    /**
     * Kept as one comma-joined string. For example, two pictures arrive as one string with a comma
     * between the two URLs.
     */
    private String attachPics;
    private String attachVideos;
    /**
     * Defaults to false, so a fresh message starts unticked.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String attachVideos) {
        this.attachVideos = attachVideos;
    }

    /** Ticked in the list's select mode; not part of the message. */
    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
