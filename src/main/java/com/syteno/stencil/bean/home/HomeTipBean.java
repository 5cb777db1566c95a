/*
 * Holds two finished texts and an int image id. The code that builds it chooses the greeting and
 * the picture, and this class only stores them.
 */
package com.syteno.stencil.bean.home;

/**
 * The greeting over the home dashboard: time, greeting and a day or night picture.
 */
public class HomeTipBean {
    private String timeText;
    private String greetText;
    /**
     * Stays 0 until setImageId is called.
     */
    private int imageId;

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getGreetText() {
        return greetText;
    }

    public void setGreetText(String greetText) {
        this.greetText = greetText;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
