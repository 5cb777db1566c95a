/*
 * Plain bean for the family's weather: city, condition, temperature and two icon addresses,
 * iconUrl and inIconUrl. All fields are strings, and nothing is parsed or checked.
 */
package com.tuya.smart.homepage.dashboard.bean;

/**
 * The weather at the family's location.
 */
public class WeatherBean {
    private String city;
    private String condition;
    private String temp;
    private String iconUrl;
    private String inIconUrl;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getInIconUrl() {
        return inIconUrl;
    }

    public void setInIconUrl(String inIconUrl) {
        this.inIconUrl = inIconUrl;
    }
}
