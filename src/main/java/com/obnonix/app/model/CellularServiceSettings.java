/*
 * Four on or off switches for cellular service, stored as primitive booleans. A newly created
 * object therefore reports every switch as false until its setter runs, and it cannot show that a
 * value was never supplied.
 */
package com.obnonix.app.model;

public class CellularServiceSettings {
    boolean CellularDataEnabled;
    boolean AutoConnectEnabled;
    boolean DomesticRoamingEnabled;
    boolean InternationalRoamingEnabled;

    public boolean isCellularDataEnabled() {
        return CellularDataEnabled;
    }

    public void setCellularDataEnabled(boolean cellularDataEnabled) {
        CellularDataEnabled = cellularDataEnabled;
    }

    public boolean isAutoConnectEnabled() {
        return AutoConnectEnabled;
    }

    public void setAutoConnectEnabled(boolean autoConnectEnabled) {
        AutoConnectEnabled = autoConnectEnabled;
    }

    public boolean isDomesticRoamingEnabled() {
        return DomesticRoamingEnabled;
    }

    public void setDomesticRoamingEnabled(boolean domesticRoamingEnabled) {
        DomesticRoamingEnabled = domesticRoamingEnabled;
    }

    public boolean isInternationalRoamingEnabled() {
        return InternationalRoamingEnabled;
    }

    public void setInternationalRoamingEnabled(boolean internationalRoamingEnabled) {
        InternationalRoamingEnabled = internationalRoamingEnabled;
    }
}
