/*
 * Plain bean for one cloud notice, with getters and setters only. id is a long, matching the
 * notice id extra that UserTipsActivity reads with getLongExtra.
 */
package com.tuya.smart.homepage.bean;

/**
 * A cloud notice for the user: title, content address and button text.
 */
public class NoticeMsgBean {
    private long id;
    private String title;
    private String content;
    private String buttonText;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
