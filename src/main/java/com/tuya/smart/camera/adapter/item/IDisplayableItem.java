/*
 * What a settings list needs from a row; callers treat a null sub title as absent.
 */
package com.tuya.smart.camera.adapter.item;

/**
 * A row of a camera settings list.
 */
public interface IDisplayableItem {
    String getId();

    String getTitle();

    String getSubTitle();
}
