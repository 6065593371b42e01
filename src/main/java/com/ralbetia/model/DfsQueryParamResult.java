package com.ralbetia.model;

public class DfsQueryParamResult {
    private String value;

    public DfsQueryParamResult() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
