/*
 * Data usage cap with a unit string, a Double limit and an Integer plan start date. It can be
 * built empty and filled in through setters, or built with all three values at once. All three
 * fields are boxed, so each can be null.
 */
package com.obnonix.app.model;

public class DataUsageLimit {

    String DataUsageLimitUnit;

    Double DataUsageLimit;

    Integer DataUsagePlanStartDate;

    /**
     * Leaves all three fields null until their setters run.
     */
    public DataUsageLimit() {
    }

    /**
     * Argument order is unit, limit, start date; the limit is stored in the unit given, with no
     * conversion.
     */
    public DataUsageLimit(String dataUsageLimitUnit, Double dataUsageLimit, Integer dataUsagePlanStartDate) {
        DataUsageLimitUnit = dataUsageLimitUnit;
        DataUsageLimit = dataUsageLimit;
        DataUsagePlanStartDate = dataUsagePlanStartDate;
    }

    public String getDataUsageLimitUnit() {
        return DataUsageLimitUnit;
    }

    public void setDataUsageLimitUnit(String dataUsageLimitUnit) {
        DataUsageLimitUnit = dataUsageLimitUnit;
    }

    public Double getDataUsageLimit() {
        return DataUsageLimit;
    }

    public void setDataUsageLimit(Double dataUsageLimit) {
        DataUsageLimit = dataUsageLimit;
    }

    public Integer getDataUsagePlanStartDate() {
        return DataUsagePlanStartDate;
    }

    public void setDataUsagePlanStartDate(Integer dataUsagePlanStartDate) {
        DataUsagePlanStartDate = dataUsagePlanStartDate;
    }
}
