/*
 * Snapshot of the current cellular connection: technology, service and roaming state, carrier name
 * and several signal readings. The int and boolean fields default to 0 and false, and the String
 * fields default to null. Values are stored as given, with no unit conversion or range check.
 */
package com.obnonix.app.model;

public class CellularServiceStatus {

    String CurrentWirelessTechnology;
    /**
     * An int with a default of 0, so an unset SID cannot be told apart from a real zero.
     */
    int CurrentSID;
    String CurrentServiceStatus;
    String CurrentRoamingState;
    String CurrentRoamingIconEffect;
    /**
     * This and the four readings after it are plain ints; a missing reading shows up as 0, which
     * is indistinguishable from a measured zero.
     */
    int CurrentSignalStrengthInBars;
    int CurrentSignalStrengthInRSRP;
    int CurrentSignalStrengthInRSSI;
    int CurrentSignalToNoiseLevelInEcIo;
    int CurrentSignalToNoiseLevelInSNR;
    /**
     * Defaults to false, so a status that never set this field reads as not connected.
     */
    boolean CurrentConnectionToFemtoCell;
    String CurrentCarrierNetworkName;

    public String getCurrentCarrierNetworkName() {
        return CurrentCarrierNetworkName;
    }

    public void setCurrentCarrierNetworkName(String currentCarrierNetworkName) {
        CurrentCarrierNetworkName = currentCarrierNetworkName;
    }

    public boolean isCurrentConnectionToFemtoCell() {
        return CurrentConnectionToFemtoCell;
    }

    public void setCurrentConnectionToFemtoCell(boolean currentConnectionToFemtoCell) {
        CurrentConnectionToFemtoCell = currentConnectionToFemtoCell;
    }

    public String getCurrentRoamingIconEffect() {
        return CurrentRoamingIconEffect;
    }

    public void setCurrentRoamingIconEffect(String currentRoamingIconEffect) {
        CurrentRoamingIconEffect = currentRoamingIconEffect;
    }

    public String getCurrentRoamingState() {
        return CurrentRoamingState;
    }

    public void setCurrentRoamingState(String currentRoamingState) {
        CurrentRoamingState = currentRoamingState;
    }

    public String getCurrentServiceStatus() {
        return CurrentServiceStatus;
    }

    public void setCurrentServiceStatus(String currentServiceStatus) {
        CurrentServiceStatus = currentServiceStatus;
    }

    public int getCurrentSID() {
        return CurrentSID;
    }

    public void setCurrentSID(int currentSID) {
        CurrentSID = currentSID;
    }

    public int getCurrentSignalStrengthInBars() {
        return CurrentSignalStrengthInBars;
    }

    public void setCurrentSignalStrengthInBars(int currentSignalStrengthInBars) {
        CurrentSignalStrengthInBars = currentSignalStrengthInBars;
    }

    public int getCurrentSignalStrengthInRSRP() {
        return CurrentSignalStrengthInRSRP;
    }

    public void setCurrentSignalStrengthInRSRP(int currentSignalStrengthInRSRP) {
        CurrentSignalStrengthInRSRP = currentSignalStrengthInRSRP;
    }

    public int getCurrentSignalStrengthInRSSI() {
        return CurrentSignalStrengthInRSSI;
    }

    public void setCurrentSignalStrengthInRSSI(int currentSignalStrengthInRSSI) {
        CurrentSignalStrengthInRSSI = currentSignalStrengthInRSSI;
    }

    public int getCurrentSignalToNoiseLevelInEcIo() {
        return CurrentSignalToNoiseLevelInEcIo;
    }

    public void setCurrentSignalToNoiseLevelInEcIo(int currentSignalToNoiseLevelInEcIo) {
        CurrentSignalToNoiseLevelInEcIo = currentSignalToNoiseLevelInEcIo;
    }

    public int getCurrentSignalToNoiseLevelInSNR() {
        return CurrentSignalToNoiseLevelInSNR;
    }

    public void setCurrentSignalToNoiseLevelInSNR(int currentSignalToNoiseLevelInSNR) {
        CurrentSignalToNoiseLevelInSNR = currentSignalToNoiseLevelInSNR;
    }

    public String getCurrentWirelessTechnology() {
        return CurrentWirelessTechnology;
    }

    public void setCurrentWirelessTechnology(String currentWirelessTechnology) {
        CurrentWirelessTechnology = currentWirelessTechnology;
    }
}
