/*
 * Describes one attachment. Its kind and content address are fixed when it is constructed, while
 * the still frame can be added later.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A picture or video attached to a message; a video may have a still frame to show.
 */
public class MessageMediaBean {

    private MediaType type;
    private String contentUrl;
    /**
     * Null unless setFrameUrl is called.
     */
    private String frameUrl;

    /**
     * Leaves type and contentUrl null. They have no setters, so only the other constructor or
     * field-level filling sets them.
     */
    public MessageMediaBean() {
    }

    public MessageMediaBean(MediaType type, String contentUrl) {
        this.type = type;
        this.contentUrl = contentUrl;
    }

    public MediaType getType() {
        return type;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }
}
