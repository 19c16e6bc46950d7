package com.obnonix.app.service.rest;

/**
 * An error body of the REST API, read by Gson, or made from a message when there is none.
 */
public class APIErrorResponse {

    String error;

    int status;

    public APIErrorResponse() {}

    public APIErrorResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
