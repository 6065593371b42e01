package com.ralbetia.model;

import java.util.Map;

public class SysPAddressResult {
    /**
     * pnode-id to pnode address
     */
    private Map<String, String> addresses;

    public SysPAddressResult() {
    }

    public Map<String, String> getAddresses() {
        return addresses;
    }

    public void setAddresses(Map<String, String> addresses) {
        this.addresses = addresses;
    }
}
