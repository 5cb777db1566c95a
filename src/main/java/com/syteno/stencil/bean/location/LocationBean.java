/*
 * Stores one location result: the country's code, name and phone code, the coordinates, the
 * address, the city's code and name, and lang. countryCode, countryName, phoneCode and lang have
 * no setters in this class, so ordinary code can only read them. The other fields can also be set.
 */
package com.syteno.stencil.bean.location;

/**
 * 一次定位的结果
 */
public class LocationBean {

    private String countryCode;
    private String countryName;
    private String phoneCode;
    /**
     * Latitude is declared before longitude here, the reverse of PlaceFacadeBean, so copy values
     * between the two by name, not by position.
     */
    private double lat;
    private double lon;
    private String address;
    private String cityCode;
    private String cityName;
    /** the language the country's names are in */
    private String lang;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLang() {
        return lang;
    }
}
