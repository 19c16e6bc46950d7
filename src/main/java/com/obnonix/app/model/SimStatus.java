/*
 * Wraps one SIM status string, set by the constructor and replaceable later; MiFiModel starts it
 * as "None".
 */
package com.obnonix.app.model;

public class SimStatus {
    private String CurrentSimStatus;

    public SimStatus(String currentSimStatus) {
        CurrentSimStatus = currentSimStatus;
    }

    public String getCurrentSimStatus() {
        return CurrentSimStatus;
    }

    public void setCurrentSimStatus(String currentSimStatus) {
        CurrentSimStatus = currentSimStatus;
    }
}
