/*
 * Plain holder for one scene tile: an int iconId and a title. They start as 0 and null until set.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A scene as a tile of the home page's scene strip shows it: its small icon and its name.
 */
public class HomeItemSceneUiBean {
    private int iconId;
    private String title;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
