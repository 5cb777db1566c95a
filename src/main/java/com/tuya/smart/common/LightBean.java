/*
 * Mutable holder for a light's switch, brightness, temperature and colour that a MeshDpsParser
 * turns into a mesh command via buildLightCommand. Setters store values unchecked, so any range
 * limits are left to the code that builds the command. A fresh bean is off, with zero brightness
 * and temperature and a null colour.
 */
package com.tuya.smart.common;

/**
 * 灯的状态（开关、亮度、色温、颜色），拼灯的 mesh 命令用
 */
public class LightBean {
    private boolean switchOn;
    private int brightness;
    private int temperature;
    private String colour;

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }
}
