/*
 * Holds five identifier strings for a SIM and its line, all set together by the constructor and
 * each replaceable through its own setter. No value is checked or normalized, so anything passed
 * in, including null, is returned unchanged by its getter.
 */
package com.obnonix.app.model;

public class AccountInfo {

    private String AccountInfoSimIMSI;
    private String AccountInfoSimICCID;
    private String AccountInfoMDN;
    private String AccountInfoMIN;
    private String AccountInfoHomeSID;

    /**
     * Arguments go in the order IMSI, ICCID, MDN, MIN, HomeSID. Because all five are Strings,
     * passing two of them in swapped positions still compiles and silently stores each value in
     * the wrong field.
     */
    public AccountInfo(String accountInfoSimIMSI, String accountInfoSimICCID, String accountInfoMDN, String accountInfoMIN, String accountInfoHomeSID) {
        AccountInfoSimIMSI = accountInfoSimIMSI;
        AccountInfoSimICCID = accountInfoSimICCID;
        AccountInfoMDN = accountInfoMDN;
        AccountInfoMIN = accountInfoMIN;
        AccountInfoHomeSID = accountInfoHomeSID;
    }

    public String getAccountInfoSimIMSI() {
        return AccountInfoSimIMSI;
    }

    public void setAccountInfoSimIMSI(String accountInfoSimIMSI) {
        AccountInfoSimIMSI = accountInfoSimIMSI;
    }

    public String getAccountInfoSimICCID() {
        return AccountInfoSimICCID;
    }

    public void setAccountInfoSimICCID(String accountInfoSimICCID) {
        AccountInfoSimICCID = accountInfoSimICCID;
    }

    public String getAccountInfoMDN() {
        return AccountInfoMDN;
    }

    public void setAccountInfoMDN(String accountInfoMDN) {
        AccountInfoMDN = accountInfoMDN;
    }

    public String getAccountInfoMIN() {
        return AccountInfoMIN;
    }

    public void setAccountInfoMIN(String accountInfoMIN) {
        AccountInfoMIN = accountInfoMIN;
    }

    public String getAccountInfoHomeSID() {
        return AccountInfoHomeSID;
    }

    public void setAccountInfoHomeSID(String accountInfoHomeSID) {
        AccountInfoHomeSID = accountInfoHomeSID;
    }
}
