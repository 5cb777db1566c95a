/*
 * Keeps the user's unit as its sign under "temp_unit" in the app-wide preferences and converts
 * Celsius text for display. Every read goes through getTempUnitSign, so an unset or empty value
 * means Celsius everywhere.
 */
package com.syteno.stencil.utils;

/**
 * The user's temperature unit, "℃" or "℉".
 */
public class TemperatureUtils {

    public static void setTempUnit(String unit) {
        PreferencesGlobalUtil.set("temp_unit", unit);
    }

    /**
     * The unit's sign; "℃" until the user picks one.
     */
    public static String getTempUnitSign() {
        String unit = PreferencesGlobalUtil.getString("temp_unit");
        return unit == null || unit.isEmpty() ? "\u2103" : unit;
    }

    public static boolean isFahrenheit() {
        return "\u2109".equals(getTempUnitSign());
    }

    /**
     * A Celsius temperature text in the user's unit.
     */
    public static String getLocalTemp(String celsius) {
        if (!isFahrenheit()) {
            return celsius;
        }
        try {
            // F = C × 9/5 + 32, rounded: "25" gives 77, and "21.5" gives 70.7, which rounds to
            // "71". Text that is not a number comes back as given.
            return String.valueOf(Math.round(Double.parseDouble(celsius) * 9 / 5 + 32));
        } catch (NumberFormatException e) {
            return celsius;
        }
    }

    public static final String TEMPER_CELSIUS = "\u2103";
    public static final String TEMPER_FAHRENHEIT = "\u2109";

    /**
     * The user's unit: TEMPER_CELSIUS or TEMPER_FAHRENHEIT.
     */
    public static String getTempUnit() {
        // Any stored value other than ℉ yields TEMPER_CELSIUS, while getTempUnitSign returns it as
        // stored.
        return isFahrenheit() ? TEMPER_FAHRENHEIT : TEMPER_CELSIUS;
    }
}
