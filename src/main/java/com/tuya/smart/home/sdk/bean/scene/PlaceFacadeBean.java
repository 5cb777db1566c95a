/*
 * Bean for a city: numeric cityId, names at city, area and province level, pinyin, and
 * coordinates. SceneCondition.createWeatherCondition reads only cityId, as the entity id string,
 * and city, as the entity name.
 */
package com.tuya.smart.home.sdk.bean.scene;

/**
 * 一个城市（天气条件的实体）
 */
public class PlaceFacadeBean {
    /**
     * Stays 0 when unset, and createWeatherCondition then uses "0" as the entity id.
     */
    private long cityId;
    private String city;
    private String area;
    private String province;
    private String pinyin;
    /**
     * Coordinates default to 0.0 when unset.
     */
    private double lon;
    private double lat;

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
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
}
