/*
 * Stores identity and version strings reported for one device, plus two Integer version numbers
 * and an OS version. Values come in through one long positional constructor. Each can be read or
 * replaced later through its getter and setter pair. No field is validated or normalized, so
 * whatever the caller passes, including null, is stored as is. The model number is outside the
 * constructor and must be set separately.
 */
package com.obnonix.app.model;

public class DeviceInfo {
    /**
     * Not assigned by the constructor, so it is null on every new instance until
     * setDeviceInfoModelNumber is called.
     */
    private String DeviceInfoModelNumber;
    private String DeviceInfoManufacturerName;
    private String DeviceInfoMacAddress;
    private String DeviceInfoIPv6LocalLinkAddress;
    private String DeviceInfoIMEI;
    private String DeviceInfoIMEISV;
    private String DeviceInfoMEID;
    private String DeviceInfoESN;
    private String DeviceInfoHwVersion;
    private String DeviceInfoSwVersion;
    private String DeviceInfoModemFwVersion;
    private String DeviceInfoWiFiFwVesion;
    private String DeviceInfoWebUISwVersion;
    private String DeviceInfoDeviceUISwVersion;
    /**
     * Boxed Integer, so it may be null; unboxing the getter result into an int would then throw
     * NullPointerException.
     */
    private Integer DeviceInfoPRIVersion;
    private String DeviceInfoPRIVersionDetailed;
    /**
     * Also a nullable Integer, while the detailed PRI form and the REST API version are kept as
     * strings.
     */
    private Integer DeviceInfoERIVersion;
    private String DeviceInfoRESTAPIVersion;

    /**
     * Sixteen of the eighteen parameters are Strings passed by position, so swapping two of them
     * still compiles and stores values in the wrong fields. Arguments map one-to-one to fields in
     * the order listed, starting with the manufacturer name and ending with OSVer; the model
     * number is not among them.
     */
    public DeviceInfo(String deviceInfoManufacturerName, String deviceInfoMacAddress, String deviceInfoIPv6LocalLinkAddress, String deviceInfoIMEI, String deviceInfoIMEISV, String deviceInfoMEID, String deviceInfoESN, String deviceInfoHwVersion, String deviceInfoSwVersion, String deviceInfoModemFwVersion, String deviceInfoWiFiFwVesion, String deviceInfoWebUISwVersion, String deviceInfoDeviceUISwVersion, Integer deviceInfoPRIVersion, String deviceInfoPRIVersionDetailed, Integer deviceInfoERIVersion, String deviceInfoRESTAPIVersion, String OSVer) {
        DeviceInfoManufacturerName = deviceInfoManufacturerName;
        DeviceInfoMacAddress = deviceInfoMacAddress;
        DeviceInfoIPv6LocalLinkAddress = deviceInfoIPv6LocalLinkAddress;
        DeviceInfoIMEI = deviceInfoIMEI;
        DeviceInfoIMEISV = deviceInfoIMEISV;
        DeviceInfoMEID = deviceInfoMEID;
        DeviceInfoESN = deviceInfoESN;
        DeviceInfoHwVersion = deviceInfoHwVersion;
        DeviceInfoSwVersion = deviceInfoSwVersion;
        DeviceInfoModemFwVersion = deviceInfoModemFwVersion;
        DeviceInfoWiFiFwVesion = deviceInfoWiFiFwVesion;
        DeviceInfoWebUISwVersion = deviceInfoWebUISwVersion;
        DeviceInfoDeviceUISwVersion = deviceInfoDeviceUISwVersion;
        DeviceInfoPRIVersion = deviceInfoPRIVersion;
        DeviceInfoPRIVersionDetailed = deviceInfoPRIVersionDetailed;
        DeviceInfoERIVersion = deviceInfoERIVersion;
        DeviceInfoRESTAPIVersion = deviceInfoRESTAPIVersion;
        // this. is needed because the parameter name OSVer shadows the field.
        this.OSVer = OSVer;
    }

    /**
     * Declared after the constructor, but field order does not matter: it is still null before the
     * constructor body assigns it.
     */
    private String OSVer;

    public String getDeviceInfoModelNumber() {
        return DeviceInfoModelNumber;
    }

    /**
     * The only way to give an instance a model number.
     */
    public void setDeviceInfoModelNumber(String deviceInfoModelNumber) {
        DeviceInfoModelNumber = deviceInfoModelNumber;
    }

    public String getDeviceInfoManufacturerName() {
        return DeviceInfoManufacturerName;
    }

    public void setDeviceInfoManufacturerName(String deviceInfoManufacturerName) {
        DeviceInfoManufacturerName = deviceInfoManufacturerName;
    }

    public String getDeviceInfoMacAddress() {
        return DeviceInfoMacAddress;
    }

    /**
     * Stored as given; there is no format check on the MAC address text.
     */
    public void setDeviceInfoMacAddress(String deviceInfoMacAddress) {
        DeviceInfoMacAddress = deviceInfoMacAddress;
    }

    public String getDeviceInfoIPv6LocalLinkAddress() {
        return DeviceInfoIPv6LocalLinkAddress;
    }

    public void setDeviceInfoIPv6LocalLinkAddress(String deviceInfoIPv6LocalLinkAddress) {
        DeviceInfoIPv6LocalLinkAddress = deviceInfoIPv6LocalLinkAddress;
    }

    public String getDeviceInfoIMEI() {
        return DeviceInfoIMEI;
    }

    /**
     * Kept as a String, so leading zeros and any formatting survive unchanged.
     */
    public void setDeviceInfoIMEI(String deviceInfoIMEI) {
        DeviceInfoIMEI = deviceInfoIMEI;
    }

    public String getDeviceInfoIMEISV() {
        return DeviceInfoIMEISV;
    }

    public void setDeviceInfoIMEISV(String deviceInfoIMEISV) {
        DeviceInfoIMEISV = deviceInfoIMEISV;
    }

    public String getDeviceInfoMEID() {
        return DeviceInfoMEID;
    }

    public void setDeviceInfoMEID(String deviceInfoMEID) {
        DeviceInfoMEID = deviceInfoMEID;
    }

    public String getDeviceInfoESN() {
        return DeviceInfoESN;
    }

    public void setDeviceInfoESN(String deviceInfoESN) {
        DeviceInfoESN = deviceInfoESN;
    }

    public String getDeviceInfoHwVersion() {
        return DeviceInfoHwVersion;
    }

    public void setDeviceInfoHwVersion(String deviceInfoHwVersion) {
        DeviceInfoHwVersion = deviceInfoHwVersion;
    }

    public String getDeviceInfoSwVersion() {
        return DeviceInfoSwVersion;
    }

    public void setDeviceInfoSwVersion(String deviceInfoSwVersion) {
        DeviceInfoSwVersion = deviceInfoSwVersion;
    }

    public String getDeviceInfoModemFwVersion() {
        return DeviceInfoModemFwVersion;
    }

    public void setDeviceInfoModemFwVersion(String deviceInfoModemFwVersion) {
        DeviceInfoModemFwVersion = deviceInfoModemFwVersion;
    }

    public String getDeviceInfoWiFiFwVesion() {
        return DeviceInfoWiFiFwVesion;
    }

    public void setDeviceInfoWiFiFwVesion(String deviceInfoWiFiFwVesion) {
        DeviceInfoWiFiFwVesion = deviceInfoWiFiFwVesion;
    }

    public String getDeviceInfoWebUISwVersion() {
        return DeviceInfoWebUISwVersion;
    }

    public void setDeviceInfoWebUISwVersion(String deviceInfoWebUISwVersion) {
        DeviceInfoWebUISwVersion = deviceInfoWebUISwVersion;
    }

    public String getDeviceInfoDeviceUISwVersion() {
        return DeviceInfoDeviceUISwVersion;
    }

    public void setDeviceInfoDeviceUISwVersion(String deviceInfoDeviceUISwVersion) {
        DeviceInfoDeviceUISwVersion = deviceInfoDeviceUISwVersion;
    }

    /**
     * Returns the stored Integer, which is null if none was given.
     */
    public Integer getDeviceInfoPRIVersion() {
        return DeviceInfoPRIVersion;
    }

    /**
     * Accepts null, which clears the PRI version.
     */
    public void setDeviceInfoPRIVersion(Integer deviceInfoPRIVersion) {
        DeviceInfoPRIVersion = deviceInfoPRIVersion;
    }

    public String getDeviceInfoPRIVersionDetailed() {
        return DeviceInfoPRIVersionDetailed;
    }

    public void setDeviceInfoPRIVersionDetailed(String deviceInfoPRIVersionDetailed) {
        DeviceInfoPRIVersionDetailed = deviceInfoPRIVersionDetailed;
    }

    public Integer getDeviceInfoERIVersion() {
        return DeviceInfoERIVersion;
    }

    /**
     * Accepts null as well; the getter then returns null.
     */
    public void setDeviceInfoERIVersion(Integer deviceInfoERIVersion) {
        DeviceInfoERIVersion = deviceInfoERIVersion;
    }

    public String getDeviceInfoRESTAPIVersion() {
        return DeviceInfoRESTAPIVersion;
    }

    public void setDeviceInfoRESTAPIVersion(String deviceInfoRESTAPIVersion) {
        DeviceInfoRESTAPIVersion = deviceInfoRESTAPIVersion;
    }

    /**
     * Holds the OS version passed last to the constructor; the setter can replace it, including
     * with null.
     */
    public String getOSVer() {
        return OSVer;
    }

    public void setOSVer(String OSVer) {
        this.OSVer = OSVer;
    }
}
