package com.tuya.smart.scene.base.view;

/**
 * The page that shows the city found at the phone's position.
 */
public interface IPlaceLocationView {
}
