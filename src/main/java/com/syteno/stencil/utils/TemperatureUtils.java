package com.syteno.stencil.utils;

/**
 * The user's temperature unit, "℃" or "℉".
 */
public class TemperatureUtils {

    public static void setTempUnit(String unit) {
        PreferencesGlobalUtil.set("temp_unit", unit);
    }
}
