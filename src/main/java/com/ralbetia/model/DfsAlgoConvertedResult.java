package com.ralbetia.model;

public class DfsAlgoConvertedResult {
    private String dgst;

    public DfsAlgoConvertedResult() {
    }

    public String getDgst() {
        return dgst;
    }

    public void setDgst(String dgst) {
        this.dgst = dgst;
    }
}
