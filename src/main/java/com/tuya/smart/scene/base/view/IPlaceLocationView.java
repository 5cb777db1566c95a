package com.tuya.smart.scene.base.view;

/**
 * The page that shows the city found at the phone's position.
 */
public interface IPlaceLocationView {

    /**
     * The place under the map's centre, or why there is none, in the given text colour.
     */
    void updateCityName(String name, int color);
}
