package com.ralbetia.model;

public class SysTimeResult {
    private String serverTime;

    public SysTimeResult() {
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
