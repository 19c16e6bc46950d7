/*
 * Holds a password plus an Action fixed at "Invoke", with no accessor for Action.
 */
package com.obnonix.app.model;

public class InvokeAccessControlPayload {
    String Password;
    String Action = "Invoke";

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
