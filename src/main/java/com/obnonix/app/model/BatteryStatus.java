/*
 * Battery state with four boxed fields, so each getter returns null until it is set. Reading a
 * null Boolean or Integer into a primitive throws NullPointerException, so callers must check
 * before unboxing.
 */
package com.obnonix.app.model;

public class BatteryStatus {
    Boolean BatteryPresent;
    /**
     * Stored exactly as given; nothing here limits it to 0 through 100.
     */
    Integer BatteryChargeLevelPercentage;
    Boolean BatteryChargingState;
    String BatteryChargingSource;

    public Boolean getBatteryPresent() {
        return BatteryPresent;
    }

    public void setBatteryPresent(Boolean batteryPresent) {
        BatteryPresent = batteryPresent;
    }

    public Integer getBatteryChargeLevelPercentage() {
        return BatteryChargeLevelPercentage;
    }

    public void setBatteryChargeLevelPercentage(Integer batteryChargeLevelPercentage) {
        BatteryChargeLevelPercentage = batteryChargeLevelPercentage;
    }

    public Boolean getBatteryChargingState() {
        return BatteryChargingState;
    }

    public void setBatteryChargingState(Boolean batteryChargingState) {
        BatteryChargingState = batteryChargingState;
    }

    public String getBatteryChargingSource() {
        return BatteryChargingSource;
    }

    public void setBatteryChargingSource(String batteryChargingSource) {
        BatteryChargingSource = batteryChargingSource;
    }
}
