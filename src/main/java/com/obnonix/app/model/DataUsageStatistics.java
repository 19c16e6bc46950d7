/*
 * Holds transmitted and received byte totals; both stay -1 unless set by the two-argument
 * constructor or a setter.
 */
package com.obnonix.app.model;

public class DataUsageStatistics {
    long TotalBytesTransmitted = -1;
    long TotalBytesReceived = -1;

    public DataUsageStatistics() {
    }

    public DataUsageStatistics(long totalBytesTransmitted, long totalBytesReceived) {
        TotalBytesTransmitted = totalBytesTransmitted;
        TotalBytesReceived = totalBytesReceived;
    }

    public long getTotalBytesTransmitted() {
        return TotalBytesTransmitted;
    }

    /**
     * Accepts an int, widened to long when stored, so only int-range values can be set this way.
     */
    public void setTotalBytesTransmitted(int totalBytesTransmitted) {
        TotalBytesTransmitted = totalBytesTransmitted;
    }

    public long getTotalBytesReceived() {
        return TotalBytesReceived;
    }

    /**
     * A null argument throws NullPointerException from intValue().
     */
    public void setTotalBytesReceived(Integer totalBytesReceived) {
        TotalBytesReceived = totalBytesReceived.intValue();
    }
}
