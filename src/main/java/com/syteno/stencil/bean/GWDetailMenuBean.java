/*
 * Pairs a label with an action string. The action is stored as received and this class does not
 * interpret it.
 */
package com.syteno.stencil.bean;

/**
 * 网页面板右上角菜单的一项：显示的文字和点后交回页面的 action
 */
public class GWDetailMenuBean {

    private String text;
    private String action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
