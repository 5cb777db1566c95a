/*
 * Holds one city entry: cityId, the names of city, area and province, a full address, the
 * coordinates as lon and lat, and the choose flag. Values are stored as received. Nothing builds
 * address from the parts or checks the coordinates.
 */
package com.syteno.stencil.bean;

/**
 * 场景天气条件中的一个城市（云端城市列表的一项），choose 表示当前选中
 */
public class PlaceFacadeBean {
    private long cityId;
    private String city;
    private String area;
    private String province;
    private String address;
    /**
     * Longitude comes before latitude in both the fields and the accessors. LocationBean declares
     * them the other way round, so pass them by name, not by position.
     */
    private double lon;
    private double lat;
    /**
     * Nothing in this class keeps choose unique across a list of cities.
     */
    private boolean choose;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
