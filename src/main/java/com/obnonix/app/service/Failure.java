/*
 * Reasons a discovery or authentication attempt can fail.
 */
package com.obnonix.app.service;

public enum Failure {
    WrongPassword,
    Unreachable,
    Timeout,
    ServerError,
    Other
}
