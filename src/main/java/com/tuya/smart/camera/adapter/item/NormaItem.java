/*
 * An immutable settings row: id, title, sub title and the row's place in its group, all set once
 * by the constructor.
 */
package com.tuya.smart.camera.adapter.item;

/**
 * A settings row with a title and a value, placed at the top, middle or bottom of its group.
 */
public class NormaItem implements IDisplayableItem {

    /**
     * The row's place in its group: first, inner or last.
     */
    public enum LOCATE {
        TOP, MIDDLE, BOTTOM
    }

    private final String id;
    private final String title;
    private final String subTitle;
    private final LOCATE locate;

    public NormaItem(String id, String title, String subTitle, LOCATE locate) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.locate = locate;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }
}
