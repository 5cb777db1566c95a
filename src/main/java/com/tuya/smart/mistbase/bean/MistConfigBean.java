package com.tuya.smart.mistbase.bean;

/**
 * The Mist style config (assets/mist_style1_config.json): which style the app's pages take and the
 * template pages of its flows.
 */
public class MistConfigBean {
    private String styleName;
    private HomePageBean home;
    private PageBean foundPassword;
    private PageBean phoneBind;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public HomePageBean getHome() {
        return home;
    }

    public void setHome(HomePageBean home) {
        this.home = home;
    }

    public PageBean getFoundPassword() {
        return foundPassword;
    }

    public void setFoundPassword(PageBean foundPassword) {
        this.foundPassword = foundPassword;
    }

    public PageBean getPhoneBind() {
        return phoneBind;
    }

    public void setPhoneBind(PageBean phoneBind) {
        this.phoneBind = phoneBind;
    }
}
