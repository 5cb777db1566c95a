/*
 * Model for the add-family page: it loads room names to offer, then creates a family with a name,
 * a location and the chosen room names.
 */
package com.tuya.smart.family.model;

import java.util.List;

public interface IAddFamilyModel {

    void loadDefaultRooms();

    void createFamily(String name, double longitude, double latitude, String address, List<String> roomNameList);
}
