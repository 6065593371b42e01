package com.ralbetia.model;

public class OptResult {
    private boolean status;

    public OptResult() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
