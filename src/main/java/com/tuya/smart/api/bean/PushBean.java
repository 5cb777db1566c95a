/*
 * Holds one push message: the raw link plus the target, title and content taken from it. No
 * parsing happens here; all four are plain strings set on their own, so nothing keeps them
 * consistent with the link.
 */
package com.tuya.smart.api.bean;

/**
 * One push message, parsed from its link "scheme://target?title=..&content=..": the route target
 * it opens and the message's title and content.
 */
public class PushBean {

    private String link;
    private String target;
    private String title;
    private String content;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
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
}
