package com.obnonix.app.model;

/**
 * A failed request's status code and message, posted on the bus for the screens. The message
 * starts empty, not null, because screens log it unchecked.
 */
public class ErrorMessageForEventBus {

    int code;

    String message = "";

    boolean noDataUsageMessage;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isNoDataUsageMessage() {
        return noDataUsageMessage;
    }

    public void setNoDataUsageMessage(boolean noDataUsageMessage) {
        this.noDataUsageMessage = noDataUsageMessage;
    }
}
