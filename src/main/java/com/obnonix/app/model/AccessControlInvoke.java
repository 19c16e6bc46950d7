/*
 * Carries a session identifier and a secure token with no initial values, so each getter returns
 * null until it is set. NotificationsActivity treats an empty token as unauthorized.
 */
package com.obnonix.app.model;

public class AccessControlInvoke {

    String SessionIdentifier;

    String SecureToken;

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
