/*
 * Outcome callbacks for saving the family address from the map page.
 */
package com.tuya.smart.family.view;

public interface IMapView {

    void saveAddressSuc();

    void saveAddressFail(String error, String errorCode);
}
