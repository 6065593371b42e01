package com.ralbetia.model;

public class DfsParameterDto {
    private String parameterName;
    private String parameterValue;

    public DfsParameterDto() {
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
}
