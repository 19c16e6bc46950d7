/*
 * Unchecked exception whose message and status are read from the wrapped APIErrorResponse, so that
 * response must not be null when either is called.
 */
package com.obnonix.app.service.rest;

public class APIException extends RuntimeException {

    private APIErrorResponse apiErrorResponse;

    public APIException(APIErrorResponse apiErrorResponse) {
        this.apiErrorResponse = apiErrorResponse;
    }

    @Override
    public String getMessage() {
        return apiErrorResponse.getError();
    }

    public int getStatus() {
        return apiErrorResponse.getStatus();
    }

    public APIErrorResponse getApiErrorResponse() {
        return apiErrorResponse;
    }
}
