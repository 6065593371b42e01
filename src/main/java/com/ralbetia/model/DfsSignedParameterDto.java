/*
 * Mutable carrier for a parameter name and value plus a combination sign and an update timestamp,
 * all stored as strings. It has no JSON annotations, no validation and no logic tying the sign to
 * the other fields; callers fill it through the four-argument constructor or the setters.
 */
package com.ralbetia.model;

public class DfsSignedParameterDto {
    private String parameterName;
    private String parameterValue;
    private String combinationSign;
    /**
     * Kept as a String, so its format is whatever the caller supplies; nothing here parses or
     * checks it.
     */
    private String timeStampUpdated;

    public DfsSignedParameterDto() {
    }

    public DfsSignedParameterDto(String parameterName, String parameterValue, String combinationSign, String timeStampUpdated) {
        this.parameterName = parameterName;
        this.parameterValue = parameterValue;
        this.combinationSign = combinationSign;
        this.timeStampUpdated = timeStampUpdated;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public String getCombinationSign() {
        return combinationSign;
    }

    public void setCombinationSign(String combinationSign) {
        this.combinationSign = combinationSign;
    }

    public String getTimeStampUpdated() {
        return timeStampUpdated;
    }

    public void setTimeStampUpdated(String timeStampUpdated) {
        this.timeStampUpdated = timeStampUpdated;
    }
}
