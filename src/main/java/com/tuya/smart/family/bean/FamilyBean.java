/*
 * A serializable value object for one home: its id, name, address, coordinates and rooms. It has
 * only getters and setters and checks nothing, so any field may be unset or null.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A family (home) as the family pages show and pass it between them ("familyBean" extra).
 */
public class FamilyBean implements Serializable {

    private long homeId;
    private String familyName;
    private String address;
    /**
     * Latitude and longitude are plain doubles. IMapModel.updateFamilyLocation takes the whole
     * bean rather than these values alone.
     */
    private double lat;
    private double lon;
    private List<TRoomBean> rooms;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean's rooms.
     */
    public List<TRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<TRoomBean> rooms) {
        this.rooms = rooms;
    }
}
