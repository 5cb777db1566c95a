/*
 * Receives the PlaceChooseEventModel EventSender.placeChoose posts with the chosen place.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PlaceChooseEventModel;

/**
 * 城市选择结果的订阅接口
 */
public interface PlaceChooseEvent {

    void onEvent(PlaceChooseEventModel event);
}
