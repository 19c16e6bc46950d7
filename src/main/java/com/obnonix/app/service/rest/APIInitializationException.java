/*
 * Unchecked exception that only passes its detail message to RuntimeException.
 */
package com.obnonix.app.service.rest;

public class APIInitializationException extends RuntimeException {

    public APIInitializationException(String detailMessage) {
        super(detailMessage);
    }
}
