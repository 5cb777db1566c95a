/*
 * A plain holder filled through its setters; the personal center template reads each row's icon,
 * title, position and red dot from it.
 */
package com.tuya.smart.personal.mist.bean;

/**
 * One menu row of the personal center template; the template reads it through its getters and
 * the public isRedDot field.
 */
public class PersonItem {

    /** Mist image name of the row's icon. */
    private String image;
    /**
     * Android resource id of the row's icon, kept next to the Mist image name.
     */
    private int imageResId;
    private String title;
    /** Index of the entry in the presenter's full menu list. */
    private int position;
    /**
     * True marks the row with a red dot.
     */
    public boolean isRedDot;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
