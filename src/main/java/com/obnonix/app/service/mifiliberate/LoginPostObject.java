/*
 * Holds three strings, shaPassword, redirectLocation and inputPassword, set through the full
 * constructor or through setters after the empty one.
 */
package com.obnonix.app.service.mifiliberate;

public class LoginPostObject {

    public LoginPostObject(String shaPassword, String redirectLocation, String inputPassword) {
        this.shaPassword        = shaPassword;
        this.redirectLocation   = redirectLocation;
        this.inputPassword      = inputPassword;
    }
    /**
     * Leaves all three fields null until the setters are called.
     */
    public LoginPostObject() {}

    /**
     * Package-private, so classes in this package can read them without the getters.
     */
    String shaPassword, redirectLocation, inputPassword;

    public String getShaPassword() {
        return shaPassword;
    }

    public void setShaPassword(String shaPassword) {
        this.shaPassword = shaPassword;
    }

    public String getRedirectLocation() {
        return redirectLocation;
    }

    public void setRedirectLocation(String redirectLocation) {
        this.redirectLocation = redirectLocation;
    }

    public String getInputPassword() {
        return inputPassword;
    }

    public void setInputPassword(String inputPassword) {
        this.inputPassword = inputPassword;
    }
}
