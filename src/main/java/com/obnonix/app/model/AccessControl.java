/*
 * Holds a session identifier and a secure token. Both start as empty strings, so the getters
 * return non-null until a setter is given null.
 */
package com.obnonix.app.model;

public class AccessControl {

    String SessionIdentifier = "";
    String SecureToken = "";

    public String getSecureToken() {
        return SecureToken;
    }

    public void setSecureToken(String secureToken) {
        SecureToken = secureToken;
    }

    public String getSessionIdentifier() {
        return SessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        SessionIdentifier = sessionIdentifier;
    }
}
