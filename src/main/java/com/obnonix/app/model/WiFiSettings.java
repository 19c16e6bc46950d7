/*
 * Holds the Wi-Fi configuration fields as plain values with getters and setters, and a nested
 * two-value enum for a coarse security level. No setter checks its input, so any channel, client
 * count or string is stored as given. Fields not yet set keep Java defaults: null strings, 0 for
 * ints and false for booleans.
 */
package com.obnonix.app.model;

public class WiFiSettings {
    String WiFi80211Mode;
    int WiFiChannel;
    boolean WiFiEnabled;
    String WiFiKey;
    int WiFiMaxClients;
    String WiFiPower;
    boolean WiFiPrivacySeparationEnabled;
    /**
     * Free-form string; nothing in this class keeps it consistent with the wiFiSecurity enum
     * field, so callers must update both.
     */
    String WiFiSecurityMode;
    String WiFiSSID;
    boolean WiFiSSIDBroadcastEnabled;
    String WiFiWEPAuthentication;
    /**
     * Starts at 0 like every int field, which cannot be told apart from an explicitly set 0.
     */
    int WiFiWEPIndex;
    boolean WiFiWMMEnabled;

    /**
     * Null until setWiFiSecurity is called, since the constructor sets nothing.
     */
    WiFiSecurity wiFiSecurity;

    public WiFiSettings() {
    }

    public String getWiFi80211Mode() {
        return WiFi80211Mode;
    }

    public void setWiFi80211Mode(String wiFi80211Mode) {
        WiFi80211Mode = wiFi80211Mode;
    }

    public int getWiFiChannel() {
        return WiFiChannel;
    }

    /**
     * Stores any int without range checks; an unset channel reads as 0.
     */
    public void setWiFiChannel(int wiFiChannel) {
        WiFiChannel = wiFiChannel;
    }

    public boolean isWiFiEnabled() {
        return WiFiEnabled;
    }

    public void setWiFiEnabled(boolean wiFiEnabled) {
        WiFiEnabled = wiFiEnabled;
    }

    public String getWiFiKey() {
        return WiFiKey;
    }

    public void setWiFiKey(String wiFiKey) {
        WiFiKey = wiFiKey;
    }

    public int getWiFiMaxClients() {
        return WiFiMaxClients;
    }

    public void setWiFiMaxClients(int wiFiMaxClients) {
        WiFiMaxClients = wiFiMaxClients;
    }

    public String getWiFiPower() {
        return WiFiPower;
    }

    public void setWiFiPower(String wiFiPower) {
        WiFiPower = wiFiPower;
    }

    public boolean isWiFiPrivacySeparationEnabled() {
        return WiFiPrivacySeparationEnabled;
    }

    public void setWiFiPrivacySeparationEnabled(boolean wiFiPrivacySeparationEnabled) {
        WiFiPrivacySeparationEnabled = wiFiPrivacySeparationEnabled;
    }

    public String getWiFiSecurityMode() {
        return WiFiSecurityMode;
    }

    public void setWiFiSecurityMode(String wiFiSecurityMode) {
        WiFiSecurityMode = wiFiSecurityMode;
    }

    public String getWiFiSSID() {
        return WiFiSSID;
    }

    public void setWiFiSSID(String wiFiSSID) {
        WiFiSSID = wiFiSSID;
    }

    public boolean isWiFiSSIDBroadcastEnabled() {
        return WiFiSSIDBroadcastEnabled;
    }

    public void setWiFiSSIDBroadcastEnabled(boolean wiFiSSIDBroadcastEnabled) {
        WiFiSSIDBroadcastEnabled = wiFiSSIDBroadcastEnabled;
    }

    public String getWiFiWEPAuthentication() {
        return WiFiWEPAuthentication;
    }

    public void setWiFiWEPAuthentication(String wiFiWEPAuthentication) {
        WiFiWEPAuthentication = wiFiWEPAuthentication;
    }

    public int getWiFiWEPIndex() {
        return WiFiWEPIndex;
    }

    public void setWiFiWEPIndex(int wiFiWEPIndex) {
        WiFiWEPIndex = wiFiWEPIndex;
    }

    public boolean isWiFiWMMEnabled() {
        return WiFiWMMEnabled;
    }

    public void setWiFiWMMEnabled(boolean wiFiWMMEnabled) {
        WiFiWMMEnabled = wiFiWMMEnabled;
    }

    public WiFiSecurity getWiFiSecurity() {
        return wiFiSecurity;
    }

    public void setWiFiSecurity(WiFiSecurity wiFiSecurity) {
        this.wiFiSecurity = wiFiSecurity;
    }

    /**
     * A two-level summary, coarser than the free-form WiFiSecurityMode string; nothing converts
     * between them.
     */
    public enum WiFiSecurity {
        NONE, SECURE
    }
}
